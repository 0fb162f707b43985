/*
 * UI-thread step after a custom book download completes through payHandler. It closes the progress
 * dialog and opens the recite screen.
 */
package com.altatro.recite.activity.recite;

final class BookDetailActivity$8$2
implements Runnable {
    BookDetailActivity$8$2(BookDetailActivity$8 outer) {
        this.outer = outer;
    }

    private BookDetailActivity$8 outer;

    @Override
    public final void run() {
        this.outer.outer.dismissProgressDialog();
        this.outer.outer.openRecite();
    }
}
