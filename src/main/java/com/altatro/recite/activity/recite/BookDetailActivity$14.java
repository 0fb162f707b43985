/*
 * Background task queued at start-up. It posts the book's current download status and requests its
 * learning info. Both results reach the activity through its ActivityHandler, so handler must be
 * set before this task runs.
 */
package com.altatro.recite.activity.recite;

import com.altatro.recite.support.BookManager;
import com.altatro.recite.util.async.task.BackgroundTask;

final class BookDetailActivity$14
implements BackgroundTask {
    private BookDetailActivity activity;
    BookDetailActivity$14(BookDetailActivity act_) {
        this.activity = act_;
    }

    @Override
    public final Object runInBackground() {
        this.activity.sendDownloadStatus(this.activity.book);
        BookManager.requestLearningInfo(this.activity.book.id, this.activity.handler);
        return null;
    }

    @Override
    public final void onBackgroundDone(Object result) {
    }
}
