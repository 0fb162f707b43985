/*
 * Callbacks through which BookDownloader reports one book download to its caller.
 */
package com.altatro.recite.util;

/**
 * Events of a book download, called on the downloader's thread.
 */
public interface BookDownloadCallback {
    /**
     * First call, before any transfer starts.
     */
    void showDownloadStart();

    void onDownloadSuccess();

    /**
     * Percent 0-100 of the file, or 0 when the server sends no length.
     */
    void onDownloadProgress(int progress);

    /** code: 1 not enough gold, 2 login needed, 3 any other failure. */
    void onDownloadFailed(int code);

    /** Called last, whatever the outcome. */
    void onDownloadFinished();

    /** Polled while the book arrives: true stops the download. */
    boolean isPayCancelled();
}
