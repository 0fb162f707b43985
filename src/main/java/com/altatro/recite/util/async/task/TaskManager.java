/*
 * One process-wide executor of two threads: execute queues work and keeps its Future, so cancelAll
 * can drop whatever has not started.
 */
package com.altatro.recite.util.async.task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs tasks on a small pool of worker threads.
 */
public final class TaskManager {
    private static final TaskManager instance = new TaskManager();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final List<Future<?>> pending = new ArrayList<>();

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        return instance;
    }

    public synchronized void execute(Runnable task) {
        // Finished futures are pruned on each call, so the list holds only queued or running work.
        pending.removeIf(Future::isDone);
        pending.add(executor.submit(task));
    }

    /** Cancels the tasks that have not started; running ones finish. */
    public synchronized void cancelAll() {
        for (Future<?> future : pending) {
            // false leaves running tasks uninterrupted; work queued after this call still runs.
            future.cancel(false);
        }
        pending.clear();
    }
}
