/*
 * Confirm callback for the not-enough-gold dialog after a regular download fails. Confirming opens
 * BuyGoldActivity from the book detail screen; cancelling does nothing.
 */
package com.altatro.recite.activity.recite;

import com.altatro.recite.activity.user.BuyGoldActivity;
import com.altatro.recite.util.DialogCallback;

final class BookDetailActivity$6$4$1
implements DialogCallback {
    BookDetailActivity$6$4$1(BookDetailActivity$6$4 outer) {
        this.outer = outer;
    }

    private BookDetailActivity$6$4 outer;

    @Override
    public final void onConfirm() {
        BuyGoldActivity.start(
                this.outer.outer.outer);
    }

    @Override
    public final void onCancel() {
    }
}
