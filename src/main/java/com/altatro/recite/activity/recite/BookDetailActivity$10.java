/*
 * Download listener that onCreate registers with DownloadService and onDestroy removes. It reacts
 * only to tasks whose book id matches the book on screen. During a sync, a task at or past
 * STATUS_DONE closes the progress dialog; otherwise its progress feeds the dialog and the layout
 * refresh is posted to the UI thread.
 */
package com.altatro.recite.activity.recite;

import android.text.TextUtils;

import com.altatro.recite.support.service.download.DownloadListener;
import com.altatro.recite.support.service.download.DownloadTask;

final class BookDetailActivity$10
        extends DownloadListener {
    BookDetailActivity$10(final BookDetailActivity act_) {
        this.outer = act_;
    }

    final BookDetailActivity outer;

    @Override
    public final void onDownloadUpdate(final DownloadTask task) {
        try {
            if (task != null && !TextUtils.isEmpty(task.getBookId())
                    && task.getBookId().equals(this.outer.book.id)) {
                // Returning here means a finished task seen during a sync never reaches the layout
                // refresh below.
                if (this.outer.isSyncing
                        && task.getStatus() >= DownloadTask.STATUS_DONE) {
                    this.outer.dismissProgressDialog();
                    return;
                }
                if (this.outer.isSyncing) {
                    this.outer.updateProgress(task.getProgress());
                }
                this.outer.runOnUiThread(new BookDetailActivity$10$1(this, task));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
