/*
 * Broadcast receiver bound to a BookDetailActivity. On each broadcast it starts a new thread that
 * calls the activity's sendDownloadStatus with its book, so onReceive returns at once;
 * DownloadService sends this action through LocalBroadcastManager.
 */
package com.altatro.recite.activity.recite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives "com.altatro.book.download.image_finish" when a resource download ends, and refreshes
 * the download status off the UI thread.
 */
final class BookDetailActivity$1
extends BroadcastReceiver {
    BookDetailActivity$1(BookDetailActivity act_) {
        this.outer = act_;
    }

    final BookDetailActivity outer;

    @Override
    public final void onReceive(Context context, Intent intent) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                outer.sendDownloadStatus(outer.book);
            }
        }).start();
    }
}
