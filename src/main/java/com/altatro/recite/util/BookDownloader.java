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
    private BookDownloadCallback callback;

    /** The failure code that BookDownloadCallback.onDownloadFailed gets for an HTTP status. */
    static int failureCode(int httpStatus) {
        if (httpStatus == HttpURLConnection.HTTP_PAYMENT_REQUIRED) {
            return FAIL_GOLD_NOT_ENOUGH;
        }
        return httpStatus == HttpURLConnection.HTTP_UNAUTHORIZED ? FAIL_NEED_LOGIN : FAIL_OTHER;
    }

    /** flag: no use in this build; the detail screen passes false. */
    public void download(final String bookId, boolean flag, BookDownloadCallback bookCallback) {
        this.callback = bookCallback;
        final BookDownloadCallback cb = bookCallback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                cb.showDownloadStart();
                try {
                    int code = BookUtils.fetch("books/" + bookId + ".json", BookUtils.getBookFile(bookId),
                            new BookUtils.ProgressListener() {
                                @Override
                                public boolean onProgress(int percent) {
                                    if (cb.isPayCancelled()) {
                                        return false;
                                    }
                                    cb.onDownloadProgress(percent);
                                    return true;
                                }
                            });
                    if (code == HttpURLConnection.HTTP_OK) {
                        cb.onDownloadSuccess();
                    } else if (code != BookUtils.CANCELLED) {
                        cb.onDownloadFailed(failureCode(code));
                    }
                } catch (IOException e) {
                    cb.onDownloadFailed(FAIL_OTHER);
                } finally {
                    cb.onDownloadFinished();
                }
            }
        }).start();
    }

    /** Drops the downloader's reference to the callback; the download calls it last. */
    public void release() {
        callback = null;
    }
}
