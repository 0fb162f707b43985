/*
 * Tests of the detail screen's share flow: the gold it rewards and the text it shares. Clicking
 * book_start_review_layout starts a chooser for a result, and receiveResult feeds the outcome back
 * to the activity, which grants gold through the daily limit and records score and last_share in
 * AppPreferences. This class does not extend WithServer, so no HTTP server runs here.
 * getShareContent picks one of several formats on each call, so shareTextFormats samples it many
 * times.
 */
package com.altatro.recite.activity.recite;

import static com.altatro.recite.activity.recite.Screens.book;
import static com.altatro.recite.activity.recite.Screens.open;
import static com.altatro.recite.activity.recite.Screens.toastShown;
import static com.altatro.recite.activity.recite.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.altatro.recite.R.id;
import com.altatro.recite.support.DailyLimitChecker;
import com.altatro.recite.util.AppPreferences;
import com.altatro.recite.view.TextViewWithCircleProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Sets the value text of a TextViewWithCircleProgress directly, so a test can fix the counts
     * that the share text reads without loading them.
     */
    static void setValue(BookDetailActivity activity, int viewId, String value) {
        ((TextViewWithCircleProgress) activity.findViewById(viewId)).setValueText(value);
    }

    static Intent share(BookDetailActivity activity) {
        activity.findViewById(id.book_start_review_layout).performClick();
        // getNextStartedActivityForResult takes the next recorded start, so each call to share
        // returns a fresh chooser.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** A share that comes back OK gives 2 gold once a day, with a toast. */
    @Test
    public void shareEarnsGold() throws Exception {
        BookDetailActivity activity = open(book("1001", false)).get();
        Intent chooser = share(activity);
        // The chooser carries the actual ACTION_SEND intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" http://127.0.0.1:8765/app"));
        // RESULT_OK on the chooser's request counts as a completed share and triggers the reward.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        waitFor(() -> toastShown("Gold +2"));
        assertEquals(2, AppPreferences.getInstance().getUserScore());
        // A last_share above zero marks the time of today's reward.
        assertTrue(AppPreferences.getInstance().getLong("last_share") > 0);

        // A second completed share on the same day must give nothing.
        shadowOf(activity).receiveResult(share(activity), Activity.RESULT_OK, null);
        // Idle, sleep so background work can finish, then idle again to run what it posted, before
        // checking that the score is still 2.
        waitFor(() -> true);
        Thread.sleep(200);
        waitFor(() -> true);
        assertEquals(2, AppPreferences.getInstance().getUserScore());
    }

    /** A share that was not completed, or a day's limit of rewards reached, gives no gold. */
    @Test
    public void noRewardWithoutOkOrOverTheLimit() throws Exception {
        BookDetailActivity activity = open(book("1001", false)).get();
        // A cancelled chooser must give no gold.
        shadowOf(activity).receiveResult(share(activity), Activity.RESULT_CANCELED, null);
        Thread.sleep(200);
        waitFor(() -> true);
        assertEquals(0, AppPreferences.getInstance().getUserScore());

        boolean[] rewarded = new boolean[4];
        for (int i = 0; i < 4; i++) {
            // The score ends at 6 = 3 × 2, so the first argument is the gold per reward and the
            // second caps rewards at 3; the fourth call is refused.
            rewarded[i] = DailyLimitChecker.checkAndReward(2, 3);
        }
        assertTrue(rewarded[0] && rewarded[1] && rewarded[2]);
        assertFalse(rewarded[3]);
        assertEquals(6, AppPreferences.getInstance().getUserScore());
        // Still 0: neither the cancelled share nor these direct calls wrote last_share.
        assertEquals(0L, AppPreferences.getInstance().getLong("last_share"));
    }

    /** The book-name text before the counts load; after, each of the six formats with its own arguments. */
    @Test
    public void shareTextFormats() {
        BookDetailActivity activity = open(book("1001", false)).get();
        // With the unit text empty, the counts count as not loaded and the book-name text is used.
        setValue(activity, id.book_detail_unit_text, "");
        assertEquals("I am learning Book 1001", activity.getShareContent());

        // Expected values: 9 gold from USER_SCORE, 7 from today's count, and 5 as the learned
        // count, the part of "5/6" before the slash.
        AppPreferences.getInstance().putValue(AppPreferences.USER_SCORE, 9);
        setValue(activity, id.book_detail_today_learn_text, "7");
        setValue(activity, id.book_detail_total_learn_text, "5/6");
        setValue(activity, id.book_detail_unit_text, "2/2");
        Set<String> texts = new HashSet<>();
        // 300 draws make it practically certain every format appears if one of six is chosen at
        // random; the chance of missing one is about 6 × (5/6)^300.
        for (int i = 0; i < 300; i++) {
            // The link suffix is removed so only the format is compared.
            texts.add(activity.getShareContent().replace(" http://127.0.0.1:8765/app", ""));
        }
        assertEquals(Set.of("With Recite I have 9 gold and 5 cards learned.",
                "7 cards reviewed today with Recite, 9 gold earned.",
                "Recite gave me 9 gold for 5 learned cards.",
                "Recite: 5 cards learned, 9 gold.",
                "Recite: 9 gold, 7 cards today.",
                "Recite: 7 cards today, 9 gold."), texts);
    }
}
