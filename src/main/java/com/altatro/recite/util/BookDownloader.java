/*
 * Starts one thread per download that fetches the book file through BookUtils.fetch and maps the
 * outcome onto BookDownloadCallback. The order is start first, then progress, then success,
 * failure or nothing on cancel, and finished last. Every callback runs on that thread, so UI work
 * inside the callbacks has to be posted to the main thread.
 */
package com.altatro.recite.util;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Downloads a book file (books/ID.json on the book server) off the UI thread.
 */
public class BookDownloader {
    public static final int FAIL_GOLD_NOT_ENOUGH = 1;
    public static final int FAIL_NEED_LOGIN = 2;
    public static final int FAIL_OTHER = 3;

    /** The failure code that BookDownloadCallback.onDownloadFailed gets for an HTTP status. */
    static int failureCode(int httpStatus) {
        // 402 maps to not enough gold and 401 to login needed; anything else, such as 404 or 500,
        // is FAIL_OTHER.
        if (httpStatus == HttpURLConnection.HTTP_PAYMENT_REQUIRED) {
            return FAIL_GOLD_NOT_ENOUGH;
        }
        return httpStatus == HttpURLConnection.HTTP_UNAUTHORIZED ? FAIL_NEED_LOGIN : FAIL_OTHER;
    }

    /** flag: no use in this build; the detail screen passes false. */
    public void download(final String bookId, boolean flag, final BookDownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.showDownloadStart();
                try {
                    int code = BookUtils.fetch("books/" + bookId + ".json", BookUtils.getBookFile(bookId),
                            new BookUtils.ProgressListener() {
                                @Override
                                public boolean onProgress(int percent) {
                                    // Checked before each progress report; returning false makes
                                    // fetch drop the partial file and return CANCELLED.
                                    if (callback.isPayCancelled()) {
                                        return false;
                                    }
                                    callback.onDownloadProgress(percent);
                                    return true;
                                }
                            });
                    if (code == HttpURLConnection.HTTP_OK) {
                        callback.onDownloadSuccess();
                    } else if (code != BookUtils.CANCELLED) {
                        callback.onDownloadFailed(failureCode(code));
                    }
                } catch (IOException e) {
                    // Network and file errors, a failed rename among them, become FAIL_OTHER.
                    callback.onDownloadFailed(FAIL_OTHER);
                } finally {
                    // In finally, so it runs after success, failure or cancel.
                    callback.onDownloadFinished();
                }
            }
        }).start();
    }

    /** Nothing to let go: the download thread holds the callback only until it calls it last. */
    public void release() {
    }
}
