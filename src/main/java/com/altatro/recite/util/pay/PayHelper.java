/*
 * Passes a PayRequest to BillingStandIn.pay and hands the raw answer to the caller's Handler.
 * getResultMessage later turns that answer into a paid or unpaid text via PayResultParser.
 */
package com.altatro.recite.util.pay;

import android.app.Activity;
import android.os.Handler;

import com.altatro.recite.R.string;
import com.altatro.recite.ReciteApplication;

import billing.BillingStandIn;

/**
 * Hands orders to the billing service (here the stand-in of stubs/java/billing).
 */
public final class PayHelper {
    public static final int MSG_PAY_RESULT = 20;

    private PayHelper() {
    }

    /** Blocks until billing answers, then sends handler message 20 with the raw result. */
    public static void pay(Activity activity, PayRequest request, Handler handler) {
        String raw = BillingStandIn.pay(request.subject, request.price, request.body);
        // The raw string rides as the message's obj, for the handler to pass to getResultMessage.
        handler.obtainMessage(MSG_PAY_RESULT, raw).sendToTarget();
    }

    public static String getResultMessage(String raw) {
        // Only STATUS_PAID gives the success text; unpaid and unreadable answers both give the
        // failure text.
        boolean paid = new PayResultParser(raw).getStatus() == PayResultParser.STATUS_PAID;
        return ReciteApplication.getInstance().getString(paid ? string.pay_result_success : string.pay_result_fail);
    }
}
