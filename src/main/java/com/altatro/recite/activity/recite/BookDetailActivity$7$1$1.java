/*
 * Cancel listener for the custom book's progress dialog. It sets payCancelled and payStopped on
 * the activity; while payStopped is set, startWithPurchaseCheck does nothing.
 */
package com.altatro.recite.activity.recite;

import android.content.DialogInterface;

final class BookDetailActivity$7$1$1
        implements DialogInterface.OnCancelListener {
    BookDetailActivity$7$1$1(BookDetailActivity$7$1 outer) {
        this.outer = outer;
    }

    private BookDetailActivity$7$1 outer;

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.outer.outer.outer.payCancelled = true;
        this.outer.outer.outer.payStopped = true;
    }
}
