/*
 * A chart marker that adds nothing to MarkerView; its look comes entirely from the layout resource
 * passed in.
 */
package com.altatro.recite.view;

import android.content.Context;

import com.github.mikephil.charting.utils.MarkerView;

/**
 * The chart's marker, drawn from the given layout.
 */
public class CustomMarkerView extends MarkerView {
    public CustomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }
}
