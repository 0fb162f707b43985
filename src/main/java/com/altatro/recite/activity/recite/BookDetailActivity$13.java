/*
 * Share result listener that the share button installs. When the result code is 200 and no share
 * has been recorded today, it starts BookDetailActivity$13$1 on a new thread to try the daily
 * reward.
 */
package com.altatro.recite.activity.recite;

import android.text.format.DateUtils;

import com.altatro.recite.util.AppPreferences;
import com.umeng.socialize.bean.n;
import com.umeng.socialize.controller.listener.SocializeListeners;

final class BookDetailActivity$13
implements SocializeListeners.SnsPostListener {
    BookDetailActivity$13(BookDetailActivity act_) {
        this.outer = act_;
    }

    final BookDetailActivity outer;

    @Override
    public final void a() {
    }

    @Override
    public final void a(int i, n response) {
        if (i == 200) {
            long lastShare = AppPreferences.getInstance().getLong("last_share");
            // A stored value of 0 means no share has been recorded yet.
            if (lastShare == 0 || !DateUtils.isToday(lastShare)) {
                new Thread(new BookDetailActivity$13$1(this)).start();
            }
        }
    }
}
