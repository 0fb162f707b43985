/*
 * Click listener for the download button and layout, built by handleDownloadMessage when the book
 * is not yet downloaded. Customised books get an alert that this download is not supported. For
 * other books it switches the screen to the downloading state at once and runs
 * BookDetailActivity$2$1 through TaskManager.
 */
package com.altatro.recite.activity.recite;

import android.view.View;

import com.altatro.recite.R.string;
import com.altatro.recite.support.entities.BookEntity;
import com.altatro.recite.util.DialogUtils;
import com.altatro.recite.util.async.task.TaskManager;

final class BookDetailActivity$2
implements View.OnClickListener {
    final BookEntity entity;
    private View downloadLayout;
    private View downloadingLayout;
    BookDetailActivity$2(final BookDetailActivity act_, final BookEntity entity, View downloadView,
                              View downloadingView) {
        this.outer = act_;
        this.entity = entity;
        this.downloadLayout = downloadView;
        this.downloadingLayout = downloadingView;
    }

    final BookDetailActivity outer;

    @Override
    public final void onClick(View v) {
        if (this.entity.isCustomnizeBook()) {
            DialogUtils.showAlert(
                    this.outer,
                    this.outer.getString(string.bookdetail_lb_download_not_support));
        } else {
            // The layouts are swapped before the task is queued, so the user sees the downloading
            // state right away. Later progress comes through the download listener.
            this.downloadLayout.setVisibility(View.GONE);
            this.downloadingLayout.setVisibility(View.VISIBLE);
            TaskManager.getInstance().execute(new BookDetailActivity$2$1(this));
        }
    }
}
