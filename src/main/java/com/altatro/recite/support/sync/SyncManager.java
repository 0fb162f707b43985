/*
 * Holds the sync kind enum and the immutable progress report that BookManager.sync passes to its
 * observer.
 */
package com.altatro.recite.support.sync;

/**
 * Kinds and progress of a sync run by BookManager.sync.
 */
public final class SyncManager {
    private SyncManager() {
    }

    /**
     * The kind of sync requested; manual is the only one.
     */
    public enum SyncType {
        SYNC_MANUAL
    }

    /** Book current of total is being fetched; the last report has inProgress false. */
    public static final class SyncProgress {
        /**
         * False only in the last report, which is sent after every book was tried.
         */
        public final boolean inProgress;
        public final int current;
        public final int total;

        public SyncProgress(boolean inProgress, int current, int total) {
            this.inProgress = inProgress;
            this.current = current;
            this.total = total;
        }
    }
}
