/*
 * The order fields are package-private so PayHelper reads them directly; set all three before
 * PayHelper.pay, because unset ones stay null or 0.
 */
package com.altatro.recite.util.pay;

/**
 * An order for PayHelper.
 */
public class PayRequest {
    String subject;
    float price;
    /** What is bought, for example "recitebook|1234". */
    String body;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
