/*
 * Runnable made by BookDetailActivity$2 that starts DownloadService's download for the id of that
 * listener's entity, holding its thread until the download ends.
 */
package com.altatro.recite.activity.recite;

import com.altatro.recite.support.service.download.DownloadService;

/**
 * Runs on a TaskManager thread: downloads the resources of the clicked book. DownloadService
 * reports progress to the screen's observer and broadcasts the end.
 */
final class BookDetailActivity$2$1
implements Runnable {
    BookDetailActivity$2$1(BookDetailActivity$2 outer) {
        this.outer = outer;
    }

    private BookDetailActivity$2 outer;

    @Override
    public final void run() {
        // Returns at once without reporting when the same book is already downloading.
        DownloadService.getInstance().download(this.outer.entity.id);
    }
}
