/*
 * Cancel listener for the regular download's progress dialog. It sets payCancelled, which the
 * downloader reads through isPayCancelled, and payStopped, which blocks startWithPurchaseCheck
 * until onDownloadFinished clears both flags.
 */
package com.altatro.recite.activity.recite;

import android.content.DialogInterface;

final class BookDetailActivity$6$1$1
implements DialogInterface.OnCancelListener {
    BookDetailActivity$6$1$1(BookDetailActivity$6$1 outer) {
        this.outer = outer;
    }

    private BookDetailActivity$6$1 outer;

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.outer.outer.outer.payCancelled = true;
        this.outer.outer.outer.payStopped = true;
    }
}
