/*
 * UI-thread step for the start of a custom book download. It shows the progress dialog with the
 * download title and a cancel listener that sets the activity's payment flags.
 */
package com.altatro.recite.activity.recite;

import com.altatro.recite.R.string;

final class BookDetailActivity$7$1
        implements Runnable {
    final BookDetailActivity$7 outer;

    BookDetailActivity$7$1(BookDetailActivity$7 outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        String title = this.outer.outer.getString(string.download_book_title);
        this.outer.outer.getString(string.download_book_msg);
        this.outer.outer.showProgressDialog(
                title,
                new BookDetailActivity$7$1$1(this));
    }
}
