/*
 * Robolectric checks of BookDetailActivity's purchase and download flows, run against the local
 * HTTP server of Screens.WithServer and the billing answer set on BillingStandIn. Helpers press
 * the latest dialog's positive button, read its title and pop the next started activity. Toasts
 * are awaited with waitFor because downloads finish on worker threads. Each test covers one path:
 * review of a downloaded book, paying before download, free, local and card-list downloads,
 * failure codes, cancelling, custom books and payHandler messages.
 */
package com.altatro.recite.activity.recite;

import static com.altatro.recite.activity.recite.Screens.book;
import static com.altatro.recite.activity.recite.Screens.file;
import static com.altatro.recite.activity.recite.Screens.open;
import static com.altatro.recite.activity.recite.Screens.toastShown;
import static com.altatro.recite.activity.recite.Screens.waitFor;
import static com.altatro.recite.activity.recite.Screens.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.altatro.recite.R.id;
import com.altatro.recite.activity.user.BuyGoldActivity;
import com.altatro.recite.activity.user.LoginActivity;
import com.altatro.recite.support.entities.BookEntity;
import com.altatro.recite.util.AppPreferences;
import com.altatro.recite.util.BookDownloadCallback;
import com.altatro.recite.util.BookDownloader;
import com.altatro.recite.util.pay.PayResultParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import billing.BillingStandIn;

@RunWith(RobolectricTestRunner.class)
public class PurchaseAndDownloadTest extends Screens.WithServer {
    @After
    public void payNoMore() {
        // Billing goes back to answering unpaid, so a paid answer never leaks into the next test.
        BillingStandIn.setAnswerPaid(false);
    }

    static void confirm() {
        // Idling the main looper then runs whatever the click posted before the test goes on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String title() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns an empty string when no dialog exists yet, so waitFor can compare titles before
        // the first dialog appears.
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getTitle());
    }

    static String started(BookDetailActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start,
        // or null when none is left.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static void logIn() {
        // A stored user name is what lets the purchase flow skip the login screen in these tests.
        AppPreferences.getInstance().putValue(AppPreferences.USER_NAME, "ann");
    }

    /** A downloaded online book stores the current book, announces it and opens review. */
    @Test
    public void reviewOpensForADownloadedBook() throws Exception {
        // The book file is already there, so review needs no download.
        write("books/1002.json", "{\"cards\":[]}");
        List<Intent> changes = new ArrayList<>();
        // Records each book-change broadcast; its arrival marks the end of starting the review.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes.add(intent);
            }
        }, new IntentFilter("com.altatro.book.change"));
        BookDetailActivity activity = open(book("1002", true)).get();
        activity.findViewById(id.book_start_review_layout).performClick();
        waitFor(() -> !changes.isEmpty());
        // Besides opening ReciteActivity, the book id is saved as current_book_id in the "recite"
        // preferences.
        assertEquals(ReciteActivity.class.getName(), started(activity));
        assertEquals("1002", RuntimeEnvironment.getApplication().getSharedPreferences("recite", 0)
                .getString("current_book_id", null));
    }

    /** A book to buy needs login, then a confirmed order; unpaid it is not downloaded, paid or free it is. */
    @Test
    public void purchaseComesBeforeDownload() throws Exception {
        BookEntity book = book("1002", true);
        // The book is not purchased and costs 3, so paying is required.
        book.purchased = false;
        book.price = 3f;
        BookDetailActivity activity = open(book).get();
        activity.findViewById(id.book_start_review_layout).performClick();
        // Logged out, the click goes to LoginActivity instead of a payment.
        assertEquals(LoginActivity.class.getName(), started(activity));

        logIn();
        activity.findViewById(id.book_start_review_layout).performClick();
        // Billing answers unpaid here, so only the payment-not-completed toast appears and no book
        // file is written.
        confirm();
        waitFor(() -> toastShown("Payment not completed"));
        assertFalse(file("books/1002.json").exists());

        // With a paid answer, the same steps end in payment and download toasts, review, and the
        // book file.
        BillingStandIn.setAnswerPaid(true);
        activity.findViewById(id.book_start_review_layout).performClick();
        confirm();
        waitFor(() -> toastShown("Payment succeeded") && toastShown("Book downloaded"));
        assertEquals(ReciteActivity.class.getName(), started(activity));
        assertTrue(file("books/1002.json").exists());
    }

    /** A free book downloads with a progress dialog, then review opens (type 2). */
    @Test
    public void freeBookDownloadsThenReviewOpens() throws Exception {
        BookEntity book = book("1002", true);
        // No price is set, and the flow goes to a download without payment.
        book.purchased = false;
        logIn();
        BookDetailActivity activity = open(book).get();
        activity.findViewById(id.book_start_review_layout).performClick();
        confirm();
        waitFor(() -> toastShown("Book downloaded"));
        // The progress dialog carried the download message and is closed once the book has
        // arrived.
        assertEquals("Downloading book", shadowOf(activity.progressDialog).getMessage().toString());
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(ReciteActivity.class.getName(), started(activity));
    }

    /** A local book without its file offers the download (type 1): counts reload, then the card list. */
    @Test
    public void missingLocalBookDownloadsThenListsCards() throws Exception {
        BookDetailActivity activity = open(book("1001", false)).get();
        // This record is written after opening but before confirming, so the counts that reload
        // after the download see it.
        write("records/1001.json", "[{\"word\":\"door\",\"unit\":2,\"level\":1,\"time\":1}]");
        // Opening a local book without its file already shows the download offer; no click is
        // needed.
        confirm();
        waitFor(() -> "Book 1001".equals(title()));
        CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        // The served book has 6 cards, listed as word - meaning in book order.
        assertEquals(6, items.length);
        assertEquals("apple - a round fruit", items[0].toString());
        waitFor(() -> "2/2".equals(BookDetailActivityTest.value(activity, id.book_detail_unit_text)));
    }

    /** The card list of a book not yet downloaded downloads it first (type 3). */
    @Test
    public void cardListDownloadsAMissingBook() throws Exception {
        BookDetailActivity activity = open(book("1002", false)).get();
        activity.findViewById(id.book_detail_showCardList_layout).performClick();
        // A non-null getListView marks an item list rather than a message dialog.
        waitFor(() -> toastShown("Book downloaded") && ShadowAlertDialog.getLatestAlertDialog().getListView() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length == 3);
    }

    /** Failure codes: 402 asks to buy gold, 401 to log in, any other shows the failure toast. */
    @Test
    public void downloadFailuresSayWhy() throws Exception {
        server.createContext("/books/402.json", exchange -> {
            // -1 sends the status with no response body.
            exchange.sendResponseHeaders(402, -1);
            exchange.close();
        });
        server.createContext("/books/401.json", exchange -> {
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        // Index 0 pairs code 402 with BuyGoldActivity and its title; index 1 pairs code 401 with
        // LoginActivity.
        String[] screens = {BuyGoldActivity.class.getName(), LoginActivity.class.getName()};
        String[] titles = {"Not enough gold", "Login needed"};
        for (int i = 0; i < 2; i++) {
            BookDetailActivity activity = open(book(i == 0 ? "402" : "401", true)).get();
            activity.findViewById(id.book_start_review_layout).performClick();
            String title = titles[i];
            waitFor(() -> title.equals(title()));
            // The dialog's OK opens the screen matching the code.
            confirm();
            assertEquals(screens[i], started(activity));
        }
        // Book 9999 is given neither 401 nor 402 here, so it takes the generic failure toast.
        open(book("9999", true)).get().findViewById(id.book_start_review_layout).performClick();
        waitFor(() -> toastShown("Book download failed"));
    }

    /** Cancel: the download stops before success and purchase checks wait until it has finished. */
    @Test
    public void cancelledDownloadStops() throws Exception {
        List<String> events = new ArrayList<>();
        new BookDownloader().download("1001", false, new BookDownloadCallback() {
            public void showDownloadStart() { }
            public void onDownloadSuccess() { events.add("success"); }
            public void onDownloadProgress(int progress) { events.add("progress"); }
            public void onDownloadFailed(int code) { events.add("failed"); }
            public void onDownloadFinished() { events.add("finished"); }
            // A cancelled payment makes download report only onDownloadFinished: no progress,
            // success or failure.
            public boolean isPayCancelled() { return true; }
        });
        waitFor(() -> events.contains("finished"));
        assertEquals(List.of("finished"), events);
        assertFalse(file("books/1001.json").exists());

        BookDetailActivity activity = open(book("1001", false)).get();
        // Opening local 1001 without its file raises a dialog; reset clears it, so the null check
        // below sees only what the click does.
        ShadowAlertDialog.reset();
        // With payStopped set, the card-list click starts neither a confirm dialog nor a progress
        // dialog.
        activity.payStopped = true;
        activity.findViewById(id.book_detail_showCardList_layout).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(activity.progressDialog);
    }

    /** A custom book is prepared and downloaded through payHandler, then reviewed. */
    @Test
    public void customBookDownloadsThenReviewOpens() throws Exception {
        BookEntity book = book("1002", true);
        book.custom = true;
        // The file starts with no cards; 3 cards afterwards prove the download replaced it.
        write("books/1002.json", "{\"cards\":[]}");
        BookDetailActivity activity = open(book).get();
        activity.findViewById(id.book_start_review_layout).performClick();
        waitFor(() -> toastShown("Book downloaded"));
        assertEquals(ReciteActivity.class.getName(), started(activity));
        assertEquals(3, new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(
                file("books/1002.json").toPath()))).getJSONArray("cards").length());
    }

    /** payHandler: 20 shows the payment result or, unreadable, pay_info_invalid; 30 the purchase error. */
    @Test
    public void payHandlerShowsResults() throws Exception {
        BookDetailActivity activity = open(book("1002", true)).get();
        // "garbage" parses to STATUS_INVALID and gets the unreadable-result toast; code 30 gets
        // the purchase-failure toast.
        activity.payHandler.sendMessage(Message.obtain(null, 20, "garbage"));
        activity.payHandler.sendEmptyMessage(30);
        waitFor(() -> toastShown("The payment result could not be read") && toastShown("The book could not be bought"));
        // Parser cases: a paid pair, an unpaid pair and null input.
        int[] statuses = {new PayResultParser("result=paid;order=x").getStatus(),
                new PayResultParser("result=unpaid;order=x").getStatus(),
                new PayResultParser(null).getStatus()};
        assertArrayEquals(new int[] {PayResultParser.STATUS_PAID, PayResultParser.STATUS_UNPAID,
                PayResultParser.STATUS_INVALID}, statuses);
    }
}
