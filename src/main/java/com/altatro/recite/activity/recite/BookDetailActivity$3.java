/*
 * Click listener bound to a BookDetailActivity. It asks for confirmation through DialogUtils, and
 * on confirm it removes the book's resource tree and then has the activity send the new download
 * status.
 */
package com.altatro.recite.activity.recite;

import android.view.View;

import com.altatro.recite.R.string;
import com.altatro.recite.util.BookUtils;
import com.altatro.recite.util.DialogCallback;
import com.altatro.recite.util.DialogUtils;

/**
 * Click on the downloaded section: cache management. Confirming deletes the book's resources and
 * refreshes the download status.
 */
final class BookDetailActivity$3
implements View.OnClickListener {
    BookDetailActivity$3(BookDetailActivity act_) {
        this.outer = act_;
    }

    final BookDetailActivity outer;

    @Override
    public final void onClick(View v) {
        DialogUtils.showConfirmDialog(
                this.outer,
                this.outer.getString(string.bookdetail_cachemange),
                this.outer.getString(string.bookdetail_cache_delete),
                new DialogCallback() {
                    @Override
                    public final void onConfirm() {
                        // The status is sent only after the delete, so it reflects the removed
                        // cache.
                        BookUtils.deleteCache(outer.book.id);
                        outer.sendDownloadStatus(outer.book);
                    }

                    @Override
                    public final void onCancel() {
                    }
                });
    }
}
