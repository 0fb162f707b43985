/*
 * Confirm callback for the login-needed dialog after a regular download fails. Confirming shows
 * the login dialog over the book detail screen; cancelling does nothing.
 */
package com.altatro.recite.activity.recite;

import com.altatro.recite.util.DialogCallback;
import com.altatro.recite.util.DialogUtils;

final class BookDetailActivity$6$4$2
implements DialogCallback {
    BookDetailActivity$6$4$2(BookDetailActivity$6$4 outer) {
        this.outer = outer;
    }

    private BookDetailActivity$6$4 outer;

    @Override
    public final void onConfirm() {
        DialogUtils.showLogin(
                this.outer.outer.outer);
    }

    @Override
    public final void onCancel() {
    }
}
