/*
 * Only stored; the library draws y labels.
 */
package com.github.mikephil.charting.utils;

/**
 * Stand-in for the chart library's y axis label settings (not served).
 */
public class YLabels {
    private int textColor;
    private int labelCount;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setLabelCount(int labelCount) {
        this.labelCount = labelCount;
    }
}
