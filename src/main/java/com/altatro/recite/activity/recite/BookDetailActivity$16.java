/*
 * Background task that builds the book's progress line chart. It loads stored chart entries from
 * BookManager and uses the empty default series when none come back. It then gives the LineData to
 * setChartData, which applies it on the UI thread.
 */
package com.altatro.recite.activity.recite;

import com.altatro.dict.util.ListUtils;
import com.altatro.recite.support.BookManager;
import com.altatro.recite.util.async.task.BackgroundTask;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

final class BookDetailActivity$16
implements BackgroundTask {
    private BookDetailActivity activity;
    private String label;
    private ArrayList<Entry> entries;
    private ArrayList<String> labels;
    BookDetailActivity$16(BookDetailActivity act_,
                          String legendLable,
                          ArrayList<Entry> defaultValuesY,
                          ArrayList<String> defaultValuesX) {
        this.activity = act_;
        this.label = legendLable;
        this.entries = defaultValuesY;
        this.labels = defaultValuesX;
    }

    @Override
    public final Object runInBackground() {
        ArrayList<Entry> values = BookManager.getInstance().getChartEntries(this.activity.book.id);
        LineDataSet lineDataSet;
        // When no stored entries exist, the chart keeps the empty default series but still gets
        // the same line styling.
        if (ListUtils.isNotEmpty(values)) {
            lineDataSet = new LineDataSet(values, this.label);
        } else {
            lineDataSet = new LineDataSet(this.entries, this.label);
        }
        lineDataSet.setLineWidth(1.0f);
        lineDataSet.setCircleSize(2.5f);
        lineDataSet.setDrawFilled(true);
        // The x labels are the fixed 30 default labels "1" to "30", so stored entries are drawn
        // against that axis.
        return new LineData(this.labels, lineDataSet);
    }

    @Override
    public final void onBackgroundDone(Object result) {
        if (result != null) {
            this.activity.setChartData((LineData) result);
        }
    }
}
