/*
 * Callback that downloadCustomBook gives to CustomBookDownloader.prepare. A successful prepare
 * step leads into download with the activity's payHandler, which then either closes the dialog and
 * opens the recite screen or reports a failure. Start and failure events go to the UI thread,
 * while progress and finish events are ignored. It reports the payment as never cancelled.
 */
package com.altatro.recite.activity.recite;

import com.altatro.recite.util.BookDownloadCallback;
import com.altatro.recite.util.CustomBookDownloader;

final class BookDetailActivity$7
        implements BookDownloadCallback {
    final BookDetailActivity outer;

    BookDetailActivity$7(BookDetailActivity outer, CustomBookDownloader downloader) {
        this.outer = outer;
        this.downloader = downloader;
    }

    private CustomBookDownloader downloader;

    @Override
    public final void showDownloadStart() {
        this.outer.runOnUiThread(new BookDetailActivity$7$1(this));
    }

    @Override
    public final void onDownloadSuccess() {
        // The download result arrives as a message on payHandler, not through this callback.
        this.downloader.download(this.outer.book.id, this.outer.payHandler);
    }

    @Override
    public final void onDownloadProgress(int progress) {
        // Do nothing
    }

    @Override
    public final void onDownloadFailed(int code) {
        this.outer.runOnUiThread(new BookDetailActivity$7$2(this, code));
    }

    @Override
    public final void onDownloadFinished() {
        // do nothing
    }

    @Override
    public final boolean isPayCancelled() {
        return false;
    }
}
