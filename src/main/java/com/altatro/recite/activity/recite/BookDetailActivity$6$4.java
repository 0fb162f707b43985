/*
 * UI-thread step after a regular book download fails. It closes the progress dialog, then picks a
 * reaction from the failure code. FAIL_GOLD_NOT_ENOUGH offers to buy gold, FAIL_NEED_LOGIN offers
 * to log in, and any other code shows an error toast.
 */
package com.altatro.recite.activity.recite;

import com.altatro.recite.R.string;
import com.altatro.recite.util.BookDownloader;
import com.altatro.recite.util.DialogUtils;
import com.altatro.recite.view.ToastUtils;

final class BookDetailActivity$6$4
        implements Runnable {
    final BookDetailActivity$6 outer;

    BookDetailActivity$6$4(BookDetailActivity$6 outer, int code) {
        this.outer = outer;
        this.code = code;
    }

    private int code;

    @Override
    public final void run() {
        // The dialog is closed before the branches run, so it closes for every failure code,
        // including unknown ones.
        this.outer.outer.dismissProgressDialog();
        if (this.code == BookDownloader.FAIL_GOLD_NOT_ENOUGH) {
            DialogUtils.showConfirmDialog(
                    this.outer.outer,
                    this.outer.outer.getString(string.gold_not_enough_title),
                    this.outer.outer.getString(string.gold_not_enough_msg),
                    new BookDetailActivity$6$4$1(this));
        } else if (this.code == BookDownloader.FAIL_NEED_LOGIN) {
            DialogUtils.showConfirmDialog(
                    this.outer.outer,
                    this.outer.outer.getString(string.download_needlogin_title),
                    this.outer.outer.getString(string.download_needlogin_msg),
                    new BookDetailActivity$6$4$2(this));
        } else {
            ToastUtils.showError(
                    this.outer.outer.getApplicationContext(),
                    this.outer.outer.getString(string.download_book_fail));
        }
    }
}
