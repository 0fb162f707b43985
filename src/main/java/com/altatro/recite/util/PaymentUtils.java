/*
 * Paying is allowed only when AppPreferences reports a login.
 */
package com.altatro.recite.util;

public final class PaymentUtils {
    private PaymentUtils() {
    }

    /** Paying needs a logged-in user. */
    public static boolean canPay() {
        return AppPreferences.isLoggedIn();
    }
}
