/*
 * Robolectric tests of the detail screen's resource download section and of the status that
 * DownloadService reports. The two screen tests open BookDetailActivity through Screens.open,
 * click views found by id and poll with Screens.waitFor, which idles the main looper, so UI
 * changes posted by background work only appear inside waitFor. Extending WithServer starts the
 * HTTP server before each test and stops it after, so downloads have something to fetch from.
 * statusFollowsTheDownload skips the screen and observes the DownloadService singleton directly,
 * removing its listener in a finally block so it never stays on the shared instance after a failed
 * assertion.
 */
package com.altatro.recite.activity.recite;

import static com.altatro.recite.activity.recite.Screens.book;
import static com.altatro.recite.activity.recite.Screens.file;
import static com.altatro.recite.activity.recite.Screens.open;
import static com.altatro.recite.activity.recite.Screens.waitFor;
import static com.altatro.recite.activity.recite.Screens.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.altatro.recite.R.id;
import com.altatro.recite.support.entities.BookEntity;
import com.altatro.recite.support.service.download.DownloadListener;
import com.altatro.recite.support.service.download.DownloadService;
import com.altatro.recite.support.service.download.DownloadTask;
import com.altatro.recite.util.BookUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResourceDownloadTest extends Screens.WithServer {
    /**
     * True only for VISIBLE, so INVISIBLE and GONE both count as hidden; an id missing from the
     * layout makes findViewById return null and this throws a NullPointerException.
     */
    static boolean shown(BookDetailActivity activity, int viewId) {
        return activity.findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    /** Download the resources, see the cache, delete it, and the section offers the download again. */
    @Test
    public void resourcesDownloadAndDelete() throws Exception {
        // The book's file is written before the screen opens, so it already exists when the screen
        // loads.
        write("books/1001.json", "{\"cards\":[]}");
        // Collects the progress text seen at every poll, so a value such as "100%" counts even if
        // it shows for only one poll.
        List<String> progress = new ArrayList<>();
        BookDetailActivity activity = open(book("1001", false)).get();
        // The download section appears only once the screen has loaded, so the test waits instead
        // of asserting at once.
        waitFor(() -> shown(activity, id.book_detail_download_layout));
        activity.findViewById(id.book_detail_download_bt).performClick();
        // Asserted with no looper idle, so the switch to the downloading layout must happen within
        // the click itself.
        assertTrue(shown(activity, id.book_detail_downloading_layout));
        // The text is recorded before the finished layout is checked, so the last progress value
        // before completion is kept too.
        waitFor(() -> {
            progress.add(((TextView) activity.findViewById(id.book_detail_downloading_progress_tx)).getText().toString());
            return shown(activity, id.book_detail_downloaded_layout);
        });
        // Only requires that 100% appeared at some poll; the values in between depend on timing.
        assertTrue(progress.contains("100%"));
        assertEquals("Cache management", ((TextView) activity.findViewById(id.book_detail_downloaded_title_txt)).getText());
        // Only the "3 files, " prefix is pinned; the rest of the description is not checked.
        assertTrue(((TextView) activity.findViewById(id.book_detail_downloaded_desc_txt)).getText().toString().startsWith("3 files, "));

        // Clicking the finished section and confirming the dialog must remove the cache: the
        // section returns to the download layout and res/1001 no longer exists under the files
        // dir.
        activity.findViewById(id.book_detail_downloaded_layout).performClick();
        PurchaseAndDownloadTest.confirm();
        waitFor(() -> shown(activity, id.book_detail_download_layout));
        assertFalse(file("res/1001").exists());
    }

    /** A custom book's resources can't be downloaded; a failed download offers it again; a closed screen stops listening. */
    @Test
    public void downloadSectionEdges() throws Exception {
        // The flag must be set before open, because open puts the book into the intent at that
        // moment.
        BookEntity custom = book("1001", false);
        custom.custom = true;
        write("books/1001.json", "{\"cards\":[]}");
        write("books/1002.json", "{\"cards\":[]}");
        BookDetailActivity customScreen = open(custom).get();
        waitFor(() -> shown(customScreen, id.book_detail_download_layout));
        customScreen.findViewById(id.book_detail_download_bt).performClick();
        // The refusal comes as an alert dialog, read through the latest AlertDialog's shadow, and
        // no download starts, so the downloading layout stays hidden.
        assertEquals("Resources of custom books cannot be downloaded",
                org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(shown(customScreen, id.book_detail_downloading_layout));

        // The baseline is taken first because the DownloadService singleton may already hold
        // observers, such as the one from customScreen.
        int observers = DownloadService.getInstance().countObservers();
        // The controller is kept so the activity can be driven through pause, stop and destroy at
        // the end.
        ActivityController<BookDetailActivity> controller = open(book("1002", false));
        BookDetailActivity activity = controller.get();
        waitFor(() -> shown(activity, id.book_detail_download_layout));
        activity.findViewById(id.book_detail_download_bt).performClick();
        // Waiting for the download layout again means the download ended in failure, since success
        // would show the downloaded layout instead.
        waitFor(() -> shown(activity, id.book_detail_download_layout));
        // Exactly one more observer: this screen registered one listener on the shared service.
        assertEquals(observers + 1, DownloadService.getInstance().countObservers());
        // Destroying the activity must remove the one observer it added, bringing the count back
        // to the baseline.
        controller.pause().stop().destroy();
        assertEquals(observers, DownloadService.getInstance().countObservers());
    }

    /** Status: waiting, downloading, then done with the cache on the device or failed without it. */
    @Test
    public void statusFollowsTheDownload() {
        List<Integer> statuses = new ArrayList<>();
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onDownloadUpdate(DownloadTask task) {
                statuses.add(BookUtils.getDownloadStatus(task.getBookId()));
            }
        };
        DownloadService.getInstance().addObserver(listener);
        try {
            // The statuses are read right after download returns, with no waiting, so the listener
            // must be called before download returns.
            DownloadService.getInstance().download("1001");
            assertEquals(Integer.valueOf(1), statuses.get(0));
            assertEquals(Integer.valueOf(2), statuses.get(1));
            // Only the first two statuses and the last are pinned; status 2 may repeat in between
            // as progress updates arrive.
            assertEquals(Integer.valueOf(3), statuses.get(statuses.size() - 1));
            // After success, the status read for book 1001 stays 3 (done).
            assertEquals(3, BookUtils.getDownloadStatus("1001"));
            statuses.clear();
            DownloadService.getInstance().download("1002");
            // Book 1002 goes straight from waiting (1) to failed (4), and afterwards its status
            // reads 0, so a failed download leaves no cache status behind.
            assertEquals(List.of(1, 4), statuses);
            assertEquals(0, BookUtils.getDownloadStatus("1002"));
        } finally {
            DownloadService.getInstance().deleteObserver(listener);
        }
    }
}
