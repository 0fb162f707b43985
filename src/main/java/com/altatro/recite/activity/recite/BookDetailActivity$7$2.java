/*
 * UI-thread step after a custom book download fails. It closes the progress dialog, then offers to
 * buy gold for FAIL_GOLD_NOT_ENOUGH or to log in for FAIL_NEED_LOGIN. Any other code only closes
 * the dialog, with no toast, unlike the failure step for regular downloads.
 */
package com.altatro.recite.activity.recite;

import com.altatro.recite.R.string;
import com.altatro.recite.util.BookDownloader;
import com.altatro.recite.util.DialogUtils;

final class BookDetailActivity$7$2
        implements Runnable {
    final BookDetailActivity$7 outer;

    BookDetailActivity$7$2(BookDetailActivity$7 outer, int code) {
        this.outer = outer;
        this.code = code;
    }

    private int code;

    @Override
    public final void run() {
        this.outer.outer.dismissProgressDialog();
        if (this.code == BookDownloader.FAIL_GOLD_NOT_ENOUGH) {
            DialogUtils.showConfirmDialog(
                    this.outer.outer,
                    this.outer.outer.getString(string.gold_not_enough_title),
                    this.outer.outer.getString(string.gold_not_enough_msg),
                    new BookDetailActivity$7$2$1(this));
        } else if (this.code == BookDownloader.FAIL_NEED_LOGIN) {
            DialogUtils.showConfirmDialog(
                    this.outer.outer,
                    this.outer.outer.getString(string.download_needlogin_title),
                    this.outer.outer.getString(string.download_needlogin_msg),
                    new BookDetailActivity$7$2$2(this));
        }
    }
}
