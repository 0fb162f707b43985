/*
 * A unit of work split into a step that computes a result and a step that receives it.
 */
package com.altatro.recite.util.async.task;

/**
 * Work for BackgroundTaskRunner: runInBackground's result is handed to onBackgroundDone, both on
 * the worker thread.
 */
public interface BackgroundTask {
    Object runInBackground();

    void onBackgroundDone(Object result);
}
