/*
 * Maps book ids to files under the app's files directory and moves data between the book server
 * and those files. fetch streams a response into a ".part" file through copy, reporting percent
 * progress to an optional listener, and renames it into place only when the body is complete. The
 * status, size and delete helpers look at the res tree that DownloadService fills.
 */
package com.altatro.recite.util;

import android.text.format.Formatter;

import com.altatro.recite.R.string;
import com.altatro.recite.ReciteApplication;
import com.altatro.recite.support.service.download.DownloadService;
import com.altatro.recite.support.service.download.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The book files on the device (under getFilesDir(): books/ID.json, res/ID/, records/ID.json)
 * and their transfer from the book server at the server_url setting.
 */
public final class BookUtils {
    /** fetch's answer when its listener stopped the transfer. */
    public static final int CANCELLED = -1;

    private BookUtils() {
    }

    /** Told each chunk's progress (0-100); false stops the transfer. */
    public interface ProgressListener {
        boolean onProgress(int percent);
    }

    public static File getDir(String name) {
        File dir = new File(ReciteApplication.getInstance().getFilesDir(), name);
        // Created on every call, so callers can write into the result at once.
        dir.mkdirs();
        return dir;
    }

    public static File getBookFile(String bookId) {
        return new File(getDir("books"), bookId + ".json");
    }

    public static File getResDir(String bookId) {
        return new File(getDir("res"), bookId);
    }

    public static boolean isBookDownloaded(String bookId) {
        // The book file appears only after fetch's final rename, so a partial download doesn't
        // count.
        return getBookFile(bookId).isFile();
    }

    /** The running download's status, else 3 when the resources are on the device, else 0. */
    public static int getDownloadStatus(String bookId) {
        // A running task takes precedence over the disk, so a book being downloaded again reports
        // its task's status instead of 3.
        DownloadTask task = DownloadService.getInstance().getTask(bookId);
        if (task != null) {
            return task.getStatus();
        }
        // 0 means there is no running download and no res directory.
        return getResDir(bookId).isDirectory() ? DownloadTask.STATUS_DONE : 0;
    }

    /** For example "12 files, 1.20 MB". */
    public static String getCacheDesc(String bookId) {
        long[] countAndSize = new long[2];
        measure(getResDir(bookId), countAndSize);
        ReciteApplication app = ReciteApplication.getInstance();
        return app.getString(string.bookdetail_cache_desc, (int) countAndSize[0],
                Formatter.formatFileSize(app, countAndSize[1]));
    }

    private static void measure(File file, long[] countAndSize) {
        // listFiles gives null for a plain file, which is then counted as one file of its length.
        // For example, a directory holding files of 1,000 and 500 bytes gives count 2 and size
        // 1,500.
        File[] children = file.listFiles();
        if (children == null) {
            countAndSize[0]++;
            countAndSize[1] += file.length();
            return;
        }
        for (File child : children) {
            measure(child, countAndSize);
        }
    }

    public static void deleteCache(String bookId) {
        delete(getResDir(bookId));
    }

    private static void delete(File file) {
        // Children go first because File.delete removes only empty directories.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Fetches path from the book server into dest, which is replaced only when the whole body has
     * arrived. Returns the HTTP status, or CANCELLED.
     */
    public static int fetch(String path, File dest, ProgressListener listener) throws IOException {
        // path is appended to the server_url text unchanged, for example "books/ID.json".
        URL url = new URL(ReciteApplication.getInstance().getString(string.server_url) + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return code;
            }
            // -1 when the server sends no length; copy then reports 0 throughout.
            long length = connection.getContentLength();
            // Writing beside dest keeps the old file whole until the new one is complete.
            File part = new File(dest.getPath() + ".part");
            boolean whole;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(part)) {
                whole = copy(in, out, length, listener);
            }
            if (!whole) {
                part.delete();
                return CANCELLED;
            }
            // The rename swaps the complete file into place; a failed rename becomes an
            // IOException rather than a status.
            if (!part.renameTo(dest)) {
                throw new IOException("Cannot write " + dest);
            }
            return code;
        } finally {
            // Runs on every path, early returns and exceptions included.
            connection.disconnect();
        }
    }

    /**
     * Copies in to out, telling listener, when given, each chunk's progress through length bytes.
     * Returns false when the listener stopped the copy.
     */
    public static boolean copy(InputStream in, OutputStream out, long length, ProgressListener listener)
            throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
            done += n;
            // done is a long, so done * 100 can't overflow for large files. For example, with
            // length 20,000 the first 8,192-byte chunk gives 40, the second 81 and the last 100.
            if (listener != null && !listener.onProgress(length > 0 ? (int) (done * 100 / length) : 0)) {
                // The current chunk is already in out when this returns.
                return false;
            }
        }
        return true;
    }
}
