/*
 * Only stored; the library's chart draws its legend.
 */
package com.github.mikephil.charting.utils;

/**
 * Stand-in for the chart library's legend settings (not served).
 */
public class Legend {
    public enum LegendForm {
        LINE
    }

    private LegendForm form;
    private int textColor;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
