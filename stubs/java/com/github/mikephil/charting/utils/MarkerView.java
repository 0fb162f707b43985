package com.github.mikephil.charting.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * Stand-in for the chart library's marker (not served): a view made from a layout, measured at
 * once so that its size can set its offsets.
 */
public abstract class MarkerView extends RelativeLayout {
    private float xOffset;
    private float yOffset;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Only stored; no chart here ever draws the marker, which the library shows over a highlighted
     * value.
     */
    public void setOffsets(float xOffset, float yOffset) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }
}
