/*
 * Toast helpers: plain and success messages show briefly, and errors stay for the long duration.
 */
package com.altatro.recite.view;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showSuccess(Context context, String text) {
        // The same short toast as show; success has no look of its own.
        show(context, text);
    }

    public static void showError(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
