/*
 * Carries one download progress value from the downloader callback onto the UI thread and passes
 * it to updateProgress.
 */
package com.altatro.recite.activity.recite;

final class BookDetailActivity$6$3
implements Runnable {
    private int progress;
    BookDetailActivity$6$3(BookDetailActivity$6 outer, int progress) {
        this.outer = outer;
        this.progress = progress;
    }

    private BookDetailActivity$6 outer;

    @Override
    public final void run() {
        this.outer.outer.updateProgress(this.progress);
    }
}
