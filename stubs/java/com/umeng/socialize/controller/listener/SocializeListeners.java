/*
 * Holds the listener interface in a class that cannot be instantiated.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.n;

/**
 * Stand-in for the share SDK's listener types, which are not served: only the one the detail
 * screen implements.
 */
public final class SocializeListeners {
    private SocializeListeners() {
    }

    public interface SnsPostListener {
        /** The share starts. */
        void a();

        /** The share ended with code (200: posted). */
        void a(int code, n response);
    }
}
