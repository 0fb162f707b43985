package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Stand-in for the chart library's line chart (not served): it draws the entries as one simple
 * line across the x labels, from zero at the bottom to the highest value at the top.
 */
public class LineChart extends BarLineChartBase {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF4DB6AC);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getDataSet().getYVals().isEmpty()) {
            return;
        }
        List<Entry> entries = data.getDataSet().getYVals();
        // The y scale always runs from zero to the largest value, at least 1; the grid, axes,
        // circles and legend that the library draws are left out.
        float max = 1f;
        for (Entry entry : entries) {
            max = Math.max(max, entry.getVal());
        }
        float step = getWidth() / (float) Math.max(1, data.getXVals().size() - 1);
        Path line = new Path();
        for (Entry entry : entries) {
            float x = entry.getXIndex() * step;
            float y = getHeight() * (1f - entry.getVal() / max);
            if (line.isEmpty()) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
        }
        paint.setStrokeWidth(data.getDataSet().getLineWidth() * getResources().getDisplayMetrics().density);
        canvas.drawPath(line, paint);
    }
}
