/*
 * Observer that the refresh button passes to BookManager sync. It turns each SyncProgress update
 * into progress-dialog text on the UI thread. While the sync runs, the message is the sync text
 * followed by current/total, so 3 of 10 gives "…3/10". When the sync ends it closes the dialog and
 * shows a success toast.
 */
package com.altatro.recite.activity.recite;

import com.altatro.recite.R.string;
import com.altatro.recite.support.sync.SyncManager;
import com.altatro.recite.view.ToastUtils;

import java.util.Observable;
import java.util.Observer;

final class BookDetailActivity$12 implements Observer {
    BookDetailActivity$12(BookDetailActivity act_) {
        this.outer = act_;
    }

    final BookDetailActivity outer;

    @Override
    public final void update(Observable observable, Object data) {
        // Updates are ignored when no progress dialog exists. The cast relies on data always being
        // a SyncProgress.
        if (this.outer.progressDialog != null) {
            final SyncManager.SyncProgress progress = (SyncManager.SyncProgress) data;
            this.outer.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (progress.inProgress) {
                        outer.progressDialog.setMessage(outer.getString(string.sync_msg)
                                + String.format("%1$d/%2$d", progress.current,
                                progress.total));
                    } else {
                        outer.progressDialog.dismiss();
                        ToastUtils.showSuccess(
							outer.getApplicationContext(),
                                outer.getString(string.sync_complete));
                    }
                }
            });
        }
    }
}
