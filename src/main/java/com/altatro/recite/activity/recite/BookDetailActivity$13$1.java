/*
 * Background job started after a successful share. It asks DailyLimitChecker for the share reward;
 * only when the reward is granted does it show a toast with the amount and record the share time,
 * both on the UI thread.
 */
package com.altatro.recite.activity.recite;

import com.altatro.recite.R.string;
import com.altatro.recite.support.DailyLimitChecker;
import com.altatro.recite.util.AppPreferences;
import com.altatro.recite.view.ToastUtils;

final class BookDetailActivity$13$1
implements Runnable {
    BookDetailActivity$13$1(BookDetailActivity$13 outer) {
        this.outer = outer;
    }

    final BookDetailActivity$13 outer;

    @Override
    public final void run() {
        try {
            // The same amount 2 passed here is what the toast below formats into the gold message.
            if (DailyLimitChecker.checkAndReward(2, 3)) {
                this.outer.outer.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        ToastUtils.showSuccess(outer.outer.getApplicationContext(),
                                    String.format(outer.outer.getString(string.usergold_toast_format),
                                        2));
                        // The share listener reads this value, so later shares on the same day
                        // skip the reward attempt. The value is not stored when no reward was
                        // granted.
                        AppPreferences.getInstance().putValue("last_share",
                                    System.currentTimeMillis());
                    }
                });
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
