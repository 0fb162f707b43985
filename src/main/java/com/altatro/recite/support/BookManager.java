/*
 * Reads book cards and per-book learning records from JSON files under the app's files directory,
 * and turns the records into summary counts and a 30-day chart. loadBook and loadRecords turn a
 * missing or malformed file into an empty array, so callers never see the exception.
 * requestLearningInfo answers through a Handler, and sync reports through an Observer from its own
 * thread. sync overwrites the records files that the other methods read.
 */
package com.altatro.recite.support;

import android.os.Handler;
import android.text.format.DateUtils;

import com.altatro.recite.support.entities.BookLearningInfoEntity;
import com.altatro.recite.support.sync.SyncManager;
import com.altatro.recite.util.BookUtils;
import com.github.mikephil.charting.data.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Observer;

/**
 * Reads the books and learning records on the device, and syncs the records from the book server.
 */
public final class BookManager {
    /**
     * The message's what value, so a handler that serves several requests can tell this reply
     * apart.
     */
    public static final int MSG_LEARNING_INFO = 10;
    private static final BookManager instance = new BookManager();

    private BookManager() {
    }

    public static BookManager getInstance() {
        return instance;
    }

    /** The book's cards ({"word", "meaning", "unit"}); empty when the book is not on the device. */
    public JSONArray loadBook(String bookId) {
        try {
            // A missing file ends in IOException and a malformed one in JSONException; both give
            // an empty array.
            return new JSONObject(read(BookUtils.getBookFile(bookId))).getJSONArray("cards");
        } catch (IOException | JSONException e) {
            return new JSONArray();
        }
    }

    /** The records ({"word", "unit", "level", "time"}) of the book; empty when there are none. */
    static JSONArray loadRecords(String bookId) {
        try {
            return new JSONArray(read(new File(BookUtils.getDir("records"), bookId + ".json")));
        } catch (IOException | JSONException e) {
            return new JSONArray();
        }
    }

    /** Sends handler message 10 with the book's BookLearningInfoEntity. */
    public static void requestLearningInfo(String bookId, Handler handler) {
        BookLearningInfoEntity info = new BookLearningInfoEntity();
        JSONArray records = loadRecords(bookId);
        info.learningCardCount = records.length();
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            // time is epoch milliseconds compared with the device's current local day. For records
            // of levels 2, 5 and 7, the loop gives learningCardCount 3 and matureCardCount 2.
            if (DateUtils.isToday(record.optLong("time"))) {
                info.todayReciteCardCount++;
            }
            if (record.optInt("level") >= 5) {
                info.matureCardCount++;
            }
            // lastUnit starts at 0, so with no records it stays 0.
            info.lastUnit = Math.max(info.lastUnit, record.optInt("unit"));
        }
        // Runs on the caller's thread; the handler gets the entity as the message's obj.
        handler.obtainMessage(MSG_LEARNING_INFO, info).sendToTarget();
    }

    /** 30 entries, one a day ending today: the records reviewed that day. */
    public ArrayList<Entry> getChartEntries(String bookId) {
        // dayStarts[d] is the start of day d (0: 29 days ago, 29: today); dayStarts[30] is tomorrow.
        Calendar day = Calendar.getInstance();
        // Setting the date again with 0:0:0 and clearing milliseconds moves the calendar to local
        // midnight.
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -29);
        long[] dayStarts = new long[31];
        // Stepping with Calendar instead of adding 24 hours keeps each bound at midnight across
        // daylight-saving changes, when a day lasts 23 or 25 hours.
        for (int d = 0; d <= 30; d++) {
            dayStarts[d] = day.getTimeInMillis();
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        int[] counts = new int[30];
        JSONArray records = loadRecords(bookId);
        for (int i = 0; i < records.length(); i++) {
            long time = records.optJSONObject(i).optLong("time");
            // The ranges don't overlap, so a record counts in at most one day, and times before
            // dayStarts[0] or from dayStarts[30] on are left out. For example, a record from 9:00
            // today lands in counts[29].
            for (int d = 0; d < 30; d++) {
                if (time >= dayStarts[d] && time < dayStarts[d + 1]) {
                    counts[d]++;
                }
            }
        }
        ArrayList<Entry> entries = new ArrayList<>();
        for (int d = 0; d < 30; d++) {
            // Pairs day d's count with its index d, so entry 29 is today.
            entries.add(new Entry(counts[d], d));
        }
        return entries;
    }

    /**
     * Off the UI thread, fetches sync/ID.json into the records of each downloaded book. The
     * observer gets SyncProgress(true, n, total) before book n, then SyncProgress(false, ...).
     */
    public void sync(SyncManager.SyncType type, final Observer observer) {
        // Books are fetched one after another on this single thread, and the observer is called
        // from it, not from the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> bookIds = new ArrayList<>();
                for (String name : BookUtils.getDir("books").list()) {
                    // Only completed book files count. For example, "b12.json" gives "b12", while
                    // a "b12.json.part" left by an unfinished fetch is skipped because it ends in
                    // ".part".
                    if (name.endsWith(".json")) {
                        bookIds.add(name.substring(0, name.length() - 5));
                    }
                }
                int total = bookIds.size();
                for (int i = 0; i < total; i++) {
                    // Sent before each fetch, so with 3 books the observer sees 1/3, 2/3 and 3/3,
                    // then the final (false, 3, 3).
                    observer.update(null, new SyncManager.SyncProgress(true, i + 1, total));
                    String bookId = bookIds.get(i);
                    try {
                        // A non-200 answer only returns its status and leaves the old records file
                        // untouched; with no listener, the transfer reports no progress and can't
                        // be stopped.
                        BookUtils.fetch("sync/" + bookId + ".json",
                                new File(BookUtils.getDir("records"), bookId + ".json"), null);
                    } catch (IOException e) {
                        // A network error on one book is logged, and the loop goes on to the next
                        // book.
                        e.printStackTrace();
                    }
                }
                // Sent even when no books were found, as (false, 0, 0), so the observer always
                // learns that the sync ended.
                observer.update(null, new SyncManager.SyncProgress(false, total, total));
            }
        }).start();
    }

    private static String read(File file) throws IOException {
        // Reads the whole file into memory as UTF-8.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
