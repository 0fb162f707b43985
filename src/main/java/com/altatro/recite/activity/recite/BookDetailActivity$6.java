/*
 * Callback that startDownload gives to BookDownloader for a regular book. Start, progress, success
 * and failure events are each forwarded to the UI thread as a Runnable carrying the type or value
 * that step needs. It reports the activity's payCancelled flag back to the downloader. When the
 * download finishes, it resets both payment flags and releases its downloader.
 */
package com.altatro.recite.activity.recite;

import com.altatro.recite.util.BookDownloadCallback;
import com.altatro.recite.util.BookDownloader;

final class BookDetailActivity$6
        implements BookDownloadCallback {
    final BookDetailActivity outer;

    BookDetailActivity$6(BookDetailActivity act_, int type, BookDownloader downloader) {
        this.outer = act_;
        this.type = type;
        this.downloader = downloader;
    }

    final int type;
    private BookDownloader downloader;

    @Override
    public final void showDownloadStart() {
        this.outer.runOnUiThread(new BookDetailActivity$6$1(this));
    }

    @Override
    public final void onDownloadSuccess() {
        this.outer.runOnUiThread(new BookDetailActivity$6$2(this));
    }

    @Override
    public final void onDownloadProgress(int progress) {
        this.outer.runOnUiThread(new BookDetailActivity$6$3(this, progress));
    }

    @Override
    public final void onDownloadFailed(int code) {
        this.outer.runOnUiThread(new BookDetailActivity$6$4(this, code));
    }

    @Override
    public final boolean isPayCancelled() {
        return this.outer.payCancelled;
    }

    @Override
    public final void onDownloadFinished() {
        // Clearing payStopped here lets startWithPurchaseCheck run again after a cancelled
        // download.
        this.outer.payStopped = false;
        this.outer.payCancelled = false;
        this.downloader.release();
    }
}
