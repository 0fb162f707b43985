/*
 * Splits the raw text at semicolons and sets the status from a result pair; other pairs are
 * ignored.
 */
package com.altatro.recite.util.pay;

/**
 * Reads a raw payment result, "result=paid;order=..." or "result=unpaid;order=...".
 */
public class PayResultParser {
    public static final int STATUS_PAID = 0;
    public static final int STATUS_INVALID = 1;
    public static final int STATUS_UNPAID = 2;
    private int status = STATUS_INVALID;

    public PayResultParser(String raw) {
        if (raw == null) {
            return;
        }
        // Pairs must match exactly, and the last result pair wins: "result=paid;result=unpaid"
        // gives STATUS_UNPAID, while "garbage" or "" finds none and stays STATUS_INVALID.
        for (String pair : raw.split(";")) {
            if (pair.equals("result=paid")) {
                status = STATUS_PAID;
            } else if (pair.equals("result=unpaid")) {
                status = STATUS_UNPAID;
            }
        }
    }

    /** STATUS_INVALID when the result can't be read. */
    public int getStatus() {
        return status;
    }
}
