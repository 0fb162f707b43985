/*
 * Adapter that gives DownloadService observers a typed DownloadTask. update casts the notified
 * object, which DownloadService always passes as the task, and runs on the downloading thread.
 */
package com.altatro.recite.support.service.download;

import java.util.Observable;
import java.util.Observer;

/**
 * Observer of DownloadService that receives each changed task.
 */
public abstract class DownloadListener implements Observer {
    @Override
    public final void update(Observable observable, Object data) {
        onDownloadUpdate((DownloadTask) data);
    }

    public abstract void onDownloadUpdate(DownloadTask task);
}
