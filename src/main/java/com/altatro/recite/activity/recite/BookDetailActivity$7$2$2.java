/*
 * Confirm callback for the login-needed dialog after a custom book download fails. Confirming
 * shows the login dialog over the book detail screen; cancelling does nothing.
 */
package com.altatro.recite.activity.recite;

import com.altatro.recite.util.DialogCallback;
import com.altatro.recite.util.DialogUtils;

final class BookDetailActivity$7$2$2
        implements DialogCallback {
    BookDetailActivity$7$2$2(BookDetailActivity$7$2 outer) {
        this.outer = outer;
    }

    private BookDetailActivity$7$2 outer;

    @Override
    public final void onConfirm() {
        DialogUtils.showLogin(
                this.outer.outer.outer);
    }

    @Override
    public final void onCancel() {
    }
}
