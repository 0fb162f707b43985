/*
 * Wraps a BackgroundTask as a Runnable; if runInBackground throws, onBackgroundDone is skipped.
 */
package com.altatro.recite.util.async.task;

public class BackgroundTaskRunner implements Runnable {
    private final BackgroundTask task;

    public BackgroundTaskRunner(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.onBackgroundDone(task.runInBackground());
    }
}
