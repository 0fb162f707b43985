/*
 * Only stored; the library's chart draws these labels.
 */
package com.github.mikephil.charting.utils;

/**
 * Stand-in for the chart library's x axis label settings (not served).
 */
public class XLabels {
    public enum XLabelPosition {
        BOTTOM
    }

    private XLabelPosition position;
    private int textColor;

    public void setPosition(XLabelPosition position) {
        this.position = position;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
