/*
 * Runs at most one download per book at a time. download registers a task in a concurrent map
 * keyed by book id, fetches the zip through BookUtils.fetch, unpacks it and reports each status
 * change to observers on the calling thread. The finally block always removes the task and
 * broadcasts the end, so getTask and BookUtils.getDownloadStatus no longer see a running task once
 * the broadcast arrives.
 */
package com.altatro.recite.support.service.download;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.altatro.recite.ReciteApplication;
import com.altatro.recite.util.BookUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a book's resources (res/ID.zip on the book server) into res/ID/ on the device.
 * Observers get the task on each change; "com.altatro.book.download.image_finish" is broadcast
 * when a download ends, whether it worked or not.
 */
public final class DownloadService extends Observable {
    public static final String ACTION_IMAGE_FINISH = "com.altatro.book.download.image_finish";
    private static final DownloadService instance = new DownloadService();
    /**
     * A concurrent map, because download runs on worker threads while getTask is read from others.
     */
    private final Map<String, DownloadTask> running = new ConcurrentHashMap<>();

    private DownloadService() {
    }

    public static DownloadService getInstance() {
        return instance;
    }

    /** The running task of the book, or null. */
    public DownloadTask getTask(String bookId) {
        return running.get(bookId);
    }

    /** Runs on the caller's thread until the download ends. */
    public void download(String bookId) {
        final DownloadTask task = new DownloadTask(bookId);
        // putIfAbsent checks and inserts in one step, so two threads asking for the same book
        // can't both start; the second returns with no report and no broadcast.
        if (running.putIfAbsent(bookId, task) != null) {
            return;
        }
        report(task, DownloadTask.STATUS_WAITING, 0);
        File zip = new File(BookUtils.getDir("res"), bookId + ".zip");
        try {
            // The listener always returns true, so fetch never returns CANCELLED here.
            int code = BookUtils.fetch("res/" + bookId + ".zip", zip, new BookUtils.ProgressListener() {
                @Override
                public boolean onProgress(int percent) {
                    report(task, DownloadTask.STATUS_DOWNLOADING, percent);
                    return true;
                }
            });
            // A non-200 status becomes an IOException so it takes the same failure path as a
            // network error.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            unzip(zip, BookUtils.getResDir(bookId));
            report(task, DownloadTask.STATUS_DONE, 100);
        } catch (IOException e) {
            // Keeps the last reported percent; for example, 40 if the connection broke at 40%.
            report(task, DownloadTask.STATUS_FAILED, task.getProgress());
        } finally {
            // The zip only carries the transfer and is deleted whether or not unpacking worked.
            zip.delete();
            // Removed before the broadcast, so a receiver that checks getTask already finds no
            // task.
            running.remove(bookId);
            LocalBroadcastManager.getInstance(ReciteApplication.getInstance())
                    .sendBroadcast(new Intent(ACTION_IMAGE_FINISH));
        }
    }

    private void report(DownloadTask task, int status, int progress) {
        task.update(status, progress);
        // setChanged is needed every time, because without it notifyObservers does nothing.
        setChanged();
        notifyObservers(task);
    }

    private static void unzip(File zip, File dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // getNextEntry returns null after the last entry, which ends the loop.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A file entry may come without its own directory entry, so each file's parent is
                // created.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // Length 0 and no listener make this a plain copy of the current entry, since
                    // the zip stream ends each entry's data at its boundary.
                    BookUtils.copy(in, out, 0, null);
                }
            }
        }
    }
}
