/*
 * Callback for the missing-file dialog shown at start-up. Confirming runs the purchase check with
 * download type 1, which requests learning info and opens the card list after a successful
 * download.
 */
package com.altatro.recite.activity.recite;

import com.altatro.recite.util.DialogCallback;

final class BookDetailActivity$15
implements DialogCallback {
    BookDetailActivity$15(BookDetailActivity act_) {
        this.activity = act_;
    }

    private BookDetailActivity activity;

    @Override
    public final void onConfirm() {
        this.activity.startWithPurchaseCheck(1);
    }

    @Override
    public final void onCancel() {
    }
}
