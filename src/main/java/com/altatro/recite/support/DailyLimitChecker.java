/*
 * Grants gold at most dailyLimit times per local day, keeping the day's count and the last reward
 * time in AppPreferences.
 */
package com.altatro.recite.support;

import android.text.format.DateUtils;

import com.altatro.recite.util.AppPreferences;

/**
 * Gold rewards with a limit on how many are given a day.
 */
public final class DailyLimitChecker {
    private DailyLimitChecker() {
    }

    /** Adds gold to the user's score unless dailyLimit rewards were given today; true when it did. */
    public static synchronized boolean checkAndReward(int gold, int dailyLimit) {
        // The method is synchronized, so two rewards at once can't both read the same count.
        AppPreferences prefs = AppPreferences.getInstance();
        // A count from an earlier day is treated as 0, so the limit resets at midnight. With
        // dailyLimit 3, calls on the same day return true three times and false from the fourth.
        int count = DateUtils.isToday(prefs.getLong("reward_time")) ? prefs.getInt("reward_count") : 0;
        if (count >= dailyLimit) {
            return false;
        }
        prefs.putValue(AppPreferences.USER_SCORE, prefs.getUserScore() + gold);
        // count + 1 is boxed as Integer and currentTimeMillis as Long, so they are stored as int
        // and long, matching getInt and getLong above.
        prefs.putValue("reward_count", count + 1);
        prefs.putValue("reward_time", System.currentTimeMillis());
        return true;
    }
}
