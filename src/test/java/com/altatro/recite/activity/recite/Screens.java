/*
 * Static helpers for the BookDetailActivity tests: they build a BookEntity, open the detail screen
 * through an intent, write and locate files under the app's files dir, start the HTTP server and
 * poll the main looper. Files and server meet the app where it looks for them: write and file
 * resolve against getFilesDir, and startServer listens on the port taken from the server_url
 * string resource. open sets the Robolectric clock before each screen is built, and waitFor is how
 * tests see work that background threads post back to the main looper.
 */
package com.altatro.recite.activity.recite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.altatro.recite.R.string;
import com.altatro.recite.support.entities.BookEntity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import bookserver.BookServer;

/** Test helpers: books, device files, the book server stand-in, and waiting for background work. */
final class Screens {
    private Screens() {
    }

    /** Tests that talk to the book server stand-in. */
    abstract static class WithServer {
        HttpServer server;

        @Before
        public void startServer() throws IOException {
            server = Screens.startServer();
        }

        @After
        public void stopServer() {
            server.stop(0);
        }
    }

    /**
     * Every book comes back purchased, with 6 cards over 2 units. Tests choose whether it is
     * online and may change other fields, such as custom, before calling open.
     */
    static BookEntity book(String id, boolean online) {
        BookEntity book = new BookEntity();
        book.id = id;
        book.name = "Book " + id;
        book.desc = "About book " + id;
        book.isOnline = online;
        book.purchased = true;
        book.totalCards = 6;
        book.totalUnits = 2;
        return book;
    }

    /** Robolectric's clock starts in 1970, which DateUtils.isToday reads; set it to the real time. */
    static void realClock() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    static ActivityController<BookDetailActivity> open(BookEntity book) {
        // The clock is set before the activity is built, so anything the screen works out about
        // today during setup sees the current date.
        realClock();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("show_book_entity", book);
        // setup takes the activity through create, start, post-create, resume and visible; the
        // controller is returned so callers can later pause, stop and destroy it.
        return Robolectric.buildActivity(BookDetailActivity.class, intent).setup();
    }

    /** Writes a file under the app's files dir. */
    static void write(String path, String content) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), path);
        // Creates missing parent folders, so nested paths such as books/1001.json work on a fresh
        // files dir; the result of mkdirs is ignored.
        file.getParentFile().mkdirs();
        // Replaces any existing file at the path, so a later write overwrites an earlier one.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    static File file(String path) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), path);
    }

    /** The book server stand-in at the server_url setting, serving stubs/server/data. */
    static HttpServer startServer() throws IOException {
        // URI.getPort gives -1 when server_url names no explicit port.
        int port = URI.create(RuntimeEnvironment.getApplication().getString(string.server_url)).getPort();
        // The data folder is a relative path, resolved against the working directory of the test
        // run.
        return BookServer.start(port, new File("stubs/server/data"));
    }

    /** Runs the main looper until condition holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time, not Robolectric's SystemClock, so realClock does not
        // shift it.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs every task queued on the main looper, including work posted by background
            // threads, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is always checked at least once; the test fails with "timed out" only
            // when a check fails after the deadline.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The short pause lets background threads make progress between checks, about 20 ms
            // per round.
            Thread.sleep(20);
        }
    }

    /**
     * True if any toast shown so far in the test had exactly this text.
     */
    static boolean toastShown(String text) {
        return ShadowToast.showedToast(text);
    }
}
