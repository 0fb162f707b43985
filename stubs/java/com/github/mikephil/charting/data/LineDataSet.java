package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for the chart library's line (not served): its entries, label and style.
 */
public class LineDataSet {
    private final List<Entry> yVals;
    private final String label;
    private float lineWidth = 1f;
    private float circleSize;
    private boolean drawFilled;

    public LineDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /**
     * Only stored; LineChart never draws circles or a fill, which the library's line chart does.
     */
    public void setCircleSize(float circleSize) {
        this.circleSize = circleSize;
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }
}
