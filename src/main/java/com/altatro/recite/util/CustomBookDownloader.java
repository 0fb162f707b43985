/*
 * Checks for and downloads a custom book stored on the server at books/<id>.json, each call on a
 * new thread that never touches the UI itself. prepare fetches the book into a throwaway cache
 * file only to learn the HTTP code, and reports through BookDownloadCallback. download fetches it
 * into the book's own file from BookUtils.getBookFile and reports through a Handler.
 */
package com.altatro.recite.util;

import android.os.Handler;

import com.altatro.recite.ReciteApplication;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Downloads a user's custom book: prepare checks that the server has it, download fetches it.
 */
public class CustomBookDownloader {
    /**
     * These handler codes reach the same payHandler as PayHelper.MSG_PAY_RESULT (20) in the tests,
     * so all three values must differ.
     */
    public static final int MSG_DOWNLOAD_FAILED = 30;
    public static final int MSG_DOWNLOAD_DONE = 31;

    /** Off the UI thread: success when the server has the book, else its failure code. */
    public void prepare(final String bookId, final BookDownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.showDownloadStart();
                // Only the status code matters here; the finally block deletes the probe whether
                // the fetch worked or threw.
                File probe = new File(ReciteApplication.getInstance().getCacheDir(), bookId + ".json");
                try {
                    int code = BookUtils.fetch("books/" + bookId + ".json", probe, null);
                    if (code == HttpURLConnection.HTTP_OK) {
                        callback.onDownloadSuccess();
                    } else {
                        callback.onDownloadFailed(BookDownloader.failureCode(code));
                    }
                } catch (IOException e) {
                    callback.onDownloadFailed(BookDownloader.FAIL_OTHER);
                } finally {
                    probe.delete();
                    // Called last on every path, after exactly one of onDownloadSuccess or
                    // onDownloadFailed.
                    callback.onDownloadFinished();
                }
            }
        }).start();
    }

    /** Off the UI thread; handler, when given, gets MSG_DOWNLOAD_DONE or MSG_DOWNLOAD_FAILED. */
    public void download(final String bookId, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done;
                try {
                    // Only HTTP 200 counts as done; any other code or an IOException becomes
                    // MSG_DOWNLOAD_FAILED.
                    done = BookUtils.fetch("books/" + bookId + ".json", BookUtils.getBookFile(bookId), null)
                            == HttpURLConnection.HTTP_OK;
                } catch (IOException e) {
                    done = false;
                }
                // With no handler the result is dropped, though a fetched file stays in place.
                if (handler != null) {
                    handler.sendEmptyMessage(done ? MSG_DOWNLOAD_DONE : MSG_DOWNLOAD_FAILED);
                }
            }
        }).start();
    }
}
