/*
 * UI-thread step for the start of a regular book download. It shows the progress dialog with the
 * download title and a cancel listener that marks the activity's payment as cancelled.
 */
package com.altatro.recite.activity.recite;

import com.altatro.recite.R.string;

final class BookDetailActivity$6$1
implements Runnable {
    BookDetailActivity$6$1(BookDetailActivity$6 outer) {
        this.outer = outer;
    }

    final BookDetailActivity$6 outer;

    @Override
    public final void run() {
        String title = this.outer.outer.getString(string.download_book_title);
        this.outer.outer.getString(string.download_book_msg);
        this.outer.outer.showProgressDialog(
                title,
              new BookDetailActivity$6$1$1(this));
    }
}
