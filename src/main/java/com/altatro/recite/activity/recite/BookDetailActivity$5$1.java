/*
 * Runnable that the purchase dialog runs on a new thread to start payment for the prepared
 * request. The result returns to the activity's payHandler.
 */
package com.altatro.recite.activity.recite;

import com.altatro.recite.util.pay.PayHelper;
import com.altatro.recite.util.pay.PayRequest;

final class BookDetailActivity$5$1
implements Runnable {
    private PayRequest request;
    BookDetailActivity$5$1(BookDetailActivity$5 outer, PayRequest request) {
        this.outer = outer;
        this.request = request;
    }

    private BookDetailActivity$5 outer;

    @Override
    public final void run() {
        PayHelper.pay(this.outer.outer, this.request, this.outer.outer.payHandler);
    }
}
