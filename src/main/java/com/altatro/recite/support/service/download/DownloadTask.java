/*
 * Status and progress of one book's resource download, written by DownloadService on the
 * downloading thread and read from other threads.
 */
package com.altatro.recite.support.service.download;

/**
 * One resource download of DownloadService.
 */
public class DownloadTask {
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_DONE = 3;
    public static final int STATUS_FAILED = 4;
    private final String bookId;
    /**
     * Volatile, so readers on other threads see the latest value without locking; status and
     * progress are each current but are not read together atomically.
     */
    private volatile int status = STATUS_WAITING;
    private volatile int progress;

    public DownloadTask(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Package-private, so only DownloadService's package can change a task.
     */
    void update(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }
}
