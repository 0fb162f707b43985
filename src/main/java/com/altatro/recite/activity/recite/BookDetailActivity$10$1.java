/*
 * Runnable that BookDetailActivity$10 posts to the UI thread to put the book detail screen into
 * its downloading state. It hides the download and downloaded layouts, shows the downloading
 * layout, and removes click handling from all three.
 */
package com.altatro.recite.activity.recite;

import android.view.View;

import com.altatro.recite.R.id;
import com.altatro.recite.support.service.download.DownloadTask;

final class BookDetailActivity$10$1
implements Runnable {
    private DownloadTask task;
    BookDetailActivity$10$1(BookDetailActivity$10 outer, DownloadTask task) {
        this.outer = outer;
        this.task = task;
    }

    private BookDetailActivity$10 outer;

    @Override
    public final void run() {
        try {
            View downloadLayout = outer.outer.findViewById(id.book_detail_download_layout);
            View downloadingLayout = outer.outer.findViewById(id.book_detail_downloading_layout);
            View downloadedLayout = outer.outer.findViewById(id.book_detail_downloaded_layout);
            downloadLayout.setVisibility(View.GONE);
            downloadLayout.setClickable(false);
            downloadLayout.setOnClickListener(null);
            downloadingLayout.setVisibility(View.VISIBLE);
            downloadingLayout.setClickable(false);
            downloadingLayout.setOnClickListener(null);
            downloadedLayout.setVisibility(View.GONE);
            downloadedLayout.setClickable(false);
            downloadedLayout.setOnClickListener(null);
            // The progress text view is assigned only in handleDownloadMessage, so it can still be
            // null if an update arrives before a status message. A progress of 42 is shown as
            // "42%".
            if (outer.outer.downloadingProgressText != null) {
                outer.outer.downloadingProgressText.setText(task.getProgress() + "%");
            }
        }
        catch (Exception e) {
            // Any exception, such as a view missing from the layout, is printed and dropped, so
            // the UI thread keeps running.
            e.printStackTrace();
        }
    }
}
