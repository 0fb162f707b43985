/*
 * The positive button calls onConfirm; the negative button calls onCancel.
 */
package com.altatro.recite.util;

/**
 * The answer to a confirm dialog of DialogUtils.
 */
public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
