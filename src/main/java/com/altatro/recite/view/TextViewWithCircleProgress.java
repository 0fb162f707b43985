/*
 * A TextView whose value text, for example "3/6", is set and read back as a plain string.
 */
package com.altatro.recite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows one count of the detail screen, such as "12/300".
 */
public class TextViewWithCircleProgress extends TextView {
    public TextViewWithCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getValueText() {
        // Returns the text as now shown, not a parsed number.
        return getText().toString();
    }

    public void setValueText(String value) {
        setText(value);
    }
}
