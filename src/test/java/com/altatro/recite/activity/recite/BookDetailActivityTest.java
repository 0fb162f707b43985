/*
 * Robolectric checks of what BookDetailActivity shows for a local or an online book, when the
 * screen closes itself, and the double-tap description popup. Books and records are written as
 * JSON files with Screens.write before opening. Screens.waitFor then polls until the asynchronous
 * loading has filled the views.
 */
package com.altatro.recite.activity.recite;

import static com.altatro.recite.activity.recite.Screens.book;
import static com.altatro.recite.activity.recite.Screens.open;
import static com.altatro.recite.activity.recite.Screens.waitFor;
import static com.altatro.recite.activity.recite.Screens.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.altatro.recite.R.id;
import com.altatro.recite.support.entities.BookEntity;
import com.altatro.recite.view.TextViewWithCircleProgress;
import com.altatro.recite.view.dialog.TipDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {
    /**
     * Reads a count view as the text it shows, such as "3/6".
     */
    static String value(BookDetailActivity activity, int viewId) {
        return ((TextViewWithCircleProgress) activity.findViewById(viewId)).getValueText();
    }

    /** A local book shows its title, description, counts, chart, share button with tip, and resource status. */
    @Test
    public void localBookShowsItsLearning() throws Exception {
        long now = System.currentTimeMillis();
        // The book file only has to exist; it holds no cards.
        write("books/1001.json", "{\"cards\":[]}");
        // Three records: a and b learned today in units 1 and 2, and c learned five days ago in
        // unit 1 at level 6.
        write("records/1001.json", "[{\"word\":\"a\",\"unit\":1,\"level\":5,\"time\":" + now + "},"
                + "{\"word\":\"b\",\"unit\":2,\"level\":2,\"time\":" + now + "},"
                + "{\"word\":\"c\",\"unit\":1,\"level\":6,\"time\":" + (now - 5 * 86400000L) + "}]");
        BookDetailActivity activity = open(book("1001", false)).get();
        // Loading runs off the main thread, so wait until the unit count, all 30 chart points and
        // the resource row are in place.
        waitFor(() -> !value(activity, id.book_detail_unit_text).isEmpty()
                && ((LineChart) activity.findViewById(id.book_detail_line_chart)).getData().getDataSet().getYVals().size() == 30
                && activity.findViewById(id.book_detail_download_layout).getVisibility() == View.VISIBLE);

        assertEquals("Book 1001", ((TextView) activity.findViewById(id.top_center_view)).getText().toString());
        assertEquals("About book 1001", ((ExpandableTextView) activity.findViewById(id.expand_text_view)).getText().toString());
        // Today counts a and b, the two records stamped now. Total counts all 3 records. Mature
        // counts a and c, at levels 5 and 6, but not b at level 2. Units 1 and 2 both appear.
        assertEquals("2", value(activity, id.book_detail_today_learn_text));
        assertEquals("3/6", value(activity, id.book_detail_total_learn_text));
        assertEquals("2/6", value(activity, id.book_detail_mature_text));
        assertEquals("2/2", value(activity, id.book_detail_unit_text));
        List<Entry> entries = ((LineChart) activity.findViewById(id.book_detail_line_chart)).getData().getDataSet().getYVals();
        // The last of the 30 points is today, with 2 records; c, five days back, falls on point 29
        // - 5 = 24.
        assertEquals(2f, entries.get(29).getVal(), 0f);
        assertEquals(1f, entries.get(24).getVal(), 0f);
        assertEquals("Share", ((TextView) activity.findViewById(id.book_detail_bt_text)).getText().toString());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipDialog && tip.isShowing());

        // Opening the same book again shows no new tip: the latest dialog is still the first one.
        open(book("1001", false));
        assertSame(tip, ShadowDialog.getLatestDialog());
    }

    /** An online book offers review, hides the local sections and shows the back button. */
    @Test
    public void onlineBookOffersReview() {
        BookDetailActivity activity = open(book("1002", true)).get();
        assertEquals("Start review", ((TextView) activity.findViewById(id.book_detail_bt_text)).getText().toString());
        for (int gone : new int[] {id.book_detail_showCardList_layout, id.book_detail_refresh_layout,
                id.refresh_layout, id.book_download_res_layout}) {
            assertEquals(View.GONE, activity.findViewById(gone).getVisibility());
        }
        assertEquals(View.VISIBLE, activity.findViewById(id.top_left_view).getVisibility());
        // No buttons are added to the top right for an online book.
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(id.top_right_layout)).getChildCount());
    }

    /** A book that can't be shown closes the screen. */
    @Test
    public void unusableBookClosesTheScreen() {
        BookEntity noId = book("", false);
        BookEntity dash = book("-", false);
        // An empty id, a "-" id and a null book each make the screen finish at once.
        for (BookEntity book : new BookEntity[] {noId, dash, null}) {
            assertTrue(open(book).get().isFinishing());
        }
    }

    /** A double tap on the description shows it whole; an empty one shows nothing. */
    @Test
    public void doubleTapShowsTheDescription() throws Exception {
        BookEntity book = book("1002", true);
        BookDetailActivity activity = open(book).get();
        // Two taps 100 ms apart on the description raise a popup with the description text.
        doubleTap(activity.findViewById(id.book_detail_desc_layout));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("About book 1002", ((TextView) popup.findViewById(id.poptext)).getText().toString());

        // The same entity now has an empty description: its double tap opens nothing, so the
        // latest dialog is still the earlier popup.
        book.desc = "";
        BookDetailActivity empty = open(book).get();
        doubleTap(empty.findViewById(id.book_detail_desc_layout));
        assertSame(popup, ShadowDialog.getLatestDialog());
    }

    private static void doubleTap(View view) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Each tap is a down at time at and an up 20 ms later at the same point, both built with
        // that tap's down time.
        for (long at : new long[] {t, t + 100}) {
            view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 10, 10, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        waitFor(() -> true);
    }
}
