/*
 * Tests of the detail screen's sync action and its overflow menu. Sync needs a login: without one,
 * the refresh click starts LoginActivity; the test then fills that screen's form, found by child
 * index under android.R.id.content, and clicks again. A logged-in refresh shows its progress in
 * activity.progressDialog and ends with a "Sync complete" toast, and the fetched data lands under
 * the files dir, where a reopened screen reads it. BookManager.sync can also be called directly
 * with an observer that receives SyncProgress reports. The class extends WithServer, so the server
 * supplying the records runs during each test.
 */
package com.altatro.recite.activity.recite;

import static com.altatro.recite.activity.recite.BookDetailActivityTest.value;
import static com.altatro.recite.activity.recite.PurchaseAndDownloadTest.started;
import static com.altatro.recite.activity.recite.Screens.book;
import static com.altatro.recite.activity.recite.Screens.file;
import static com.altatro.recite.activity.recite.Screens.open;
import static com.altatro.recite.activity.recite.Screens.toastShown;
import static com.altatro.recite.activity.recite.Screens.waitFor;
import static com.altatro.recite.activity.recite.Screens.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.altatro.recite.R.id;
import com.altatro.recite.activity.user.LoginActivity;
import com.altatro.recite.support.BookManager;
import com.altatro.recite.support.entities.BookEntity;
import com.altatro.recite.support.sync.SyncManager;
import com.altatro.recite.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SyncAndMenuTest extends Screens.WithServer {
    /** Sync needs a login; then it fetches the records with progress, and the reopened screen counts them. */
    @Test
    public void syncFetchesRecords() throws Exception {
        write("books/1001.json", "{\"cards\":[]}");
        BookEntity book = book("1001", false);
        book.custom = true;
        BookDetailActivity activity = open(book).get();
        activity.findViewById(id.book_detail_refresh_layout).performClick();
        // No one is logged in yet, so the refresh click opens LoginActivity instead of syncing.
        assertEquals(LoginActivity.class.getName(), started(activity));

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Child 0 of the content frame is the form; within it, child 0 is the name field and child
        // 1 the button, so a layout change in LoginActivity breaks these indexes.
        ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        form.getChildAt(1).performClick();
        // Clicking with an empty name is refused with a toast and leaves the user logged out.
        waitFor(() -> toastShown("Please enter a user name"));
        assertFalse(AppPreferences.isLoggedIn());
        ((EditText) form.getChildAt(0)).setText("ann");
        form.getChildAt(1).performClick();
        // Login completes within the click, so it is asserted without waiting.
        assertTrue(AppPreferences.isLoggedIn());

        List<String> messages = new ArrayList<>();
        activity.findViewById(id.book_detail_refresh_layout).performClick();
        waitFor(() -> {
            // The dialog's message is sampled at every poll; String.valueOf turns a missing
            // message into "null" instead of throwing.
            messages.add(String.valueOf(shadowOf(activity.progressDialog).getMessage()));
            return toastShown("Sync complete");
        });
        // "1/1" because one book is synced.
        assertTrue(messages.contains("Syncing learning records 1/1"));
        assertFalse(activity.progressDialog.isShowing());
        // books/1001.json started as the 12-byte empty card list; growing past 20 bytes shows the
        // synced data was written.
        waitFor(() -> file("books/1001.json").length() > 20);

        BookDetailActivity reopened = open(book).get();
        // Loading is asynchronous, so the test waits for the total to read 4 of 6 before checking
        // the other counts.
        waitFor(() -> "4/6".equals(value(reopened, id.book_detail_total_learn_text)));
        assertEquals("2/6", value(reopened, id.book_detail_mature_text));
        assertEquals("2/2", value(reopened, id.book_detail_unit_text));
    }

    /** Sync reports each book in order, then the end; a book without records on the server keeps its own. */
    @Test
    public void syncProgressAndMissingRecords() throws Exception {
        write("books/1001.json", "{}");
        write("books/1002.json", "{}");
        // Book 1002 already has local records, an empty list, which the sync must keep.
        write("records/1002.json", "[]");
        List<String> reports = new ArrayList<>();
        BookManager.getInstance().sync(SyncManager.SyncType.SYNC_MANUAL, (o, data) -> {
            SyncManager.SyncProgress p = (SyncManager.SyncProgress) data;
            reports.add(p.inProgress + " " + p.current + "/" + p.total);
        });
        // Two books give three reports: one per book plus a final one.
        waitFor(() -> reports.size() == 3);
        // The books are reported in order with inProgress true; the final report has inProgress
        // false and keeps the last count, 2/2.
        assertEquals(List.of("true 1/2", "true 2/2", "false 2/2"), reports);
        // Unchanged, since the server has no records for book 1002.
        assertEquals("[]", new String(Files.readAllBytes(file("records/1002.json").toPath())));
        // Book 1001's records were fetched from the server and written locally.
        assertTrue(file("records/1001.json").length() > 20);
    }

    /** The menu's items do what the share, sync and card list buttons do. */
    @Test
    public void menuRunsTheScreensActions() throws Exception {
        // One card, so the card list shows exactly one item.
        write("books/1001.json", "{\"cards\":[{\"word\":\"sea\",\"meaning\":\"salt water\"}]}");
        BookDetailActivity activity = open(book("1001", false)).get();
        // Opens the menu three times and clicks items 0, 1 and 2 in turn; waitFor with a true
        // condition just idles the looper once after each.
        for (int item = 0; item < 3; item++) {
            activity.findViewById(id.book_detail_right_rootview).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            waitFor(() -> true);
        }
        // Each action is checked where it leaves its trace: LoginActivity from sync without a
        // login, the chooser from share, and the card list as the newest dialog.
        assertEquals(LoginActivity.class.getName(), started(activity));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("sea - salt water", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
    }
}
