package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.MarkerView;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

/**
 * Stand-in for the chart library's chart base (not served): it keeps the settings and data it is
 * given; LineChart draws the data.
 */
public abstract class BarLineChartBase extends View {
    public enum BorderPosition {
        LEFT, RIGHT, TOP, BOTTOM
    }

    private final XLabels xLabels = new XLabels();
    private final YLabels yLabels = new YLabels();
    private final Legend legend = new Legend();
    private boolean startAtZero;
    private boolean drawYValues;
    private boolean drawBorder;
    private BorderPosition[] borderPositions;
    private String description;
    private String noDataTextDescription;
    private boolean drawGridBackground;
    private boolean highlightEnabled;
    private boolean touchEnabled;
    private boolean dragEnabled;
    private boolean scaleEnabled;
    private boolean pinchZoom;
    private boolean highlightIndicatorEnabled;
    private MarkerView markerView;
    protected LineData data;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XLabels getXLabels() {
        return xLabels;
    }

    public YLabels getYLabels() {
        return yLabels;
    }

    public Legend getLegend() {
        return legend;
    }

    public LineData getData() {
        return data;
    }

    /**
     * Only stores the data; the library's setData also computes the value range and prepares the
     * chart.
     */
    public void setData(LineData data) {
        this.data = data;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public void setDrawYValues(boolean drawYValues) {
        this.drawYValues = drawYValues;
    }

    public void setDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }

    public void setBorderPositions(BorderPosition[] borderPositions) {
        this.borderPositions = borderPositions;
    }

    /**
     * Stored only; nothing draws the description or the no-data text, both of which the library's
     * chart draws.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataTextDescription(String noDataTextDescription) {
        this.noDataTextDescription = noDataTextDescription;
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    /**
     * These flags are only stored and there is no touch handling, so dragging, zooming and
     * highlighting never happen, unlike in the library's chart.
     */
    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public void setPinchZoom(boolean pinchZoom) {
        this.pinchZoom = pinchZoom;
    }

    public void setHighlightIndicatorEnabled(boolean highlightIndicatorEnabled) {
        this.highlightIndicatorEnabled = highlightIndicatorEnabled;
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }
}
