/*
 * Opens BookDetailActivity for an online book and prints every visible, non-empty text on the
 * screen to standard output, walking the view tree from the decor view. Background loading gets
 * half a second of real time, then one idle runs what it posted to the main looper, so loaded
 * values appear only if they arrived within that time. Unlike Screens.open, the Robolectric clock
 * is not set to the real time here. Nothing is asserted, so the test passes whenever the screen
 * opens.
 */
package com.altatro.recite.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altatro.recite.activity.recite.BookDetailActivity;
import com.altatro.recite.support.entities.BookEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's example: Robolectric, the host, opens the detail screen with a book under
 * "show_book_entity" and prints the texts that the screen shows.
 * mvn -B test -Dtest=ShowBookDetail -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ShowBookDetail {
    @Test
    public void show() throws InterruptedException {
        BookEntity book = new BookEntity();
        book.id = "1002";
        book.name = "Seaside words";
        book.desc = "Words about the sea and its coasts.";
        book.isOnline = true;
        book.totalCards = 3;
        book.totalUnits = 2;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("show_book_entity", book);
        BookDetailActivity activity = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree, so none of its children are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with empty text falls to the else branch, but a TextView is never a
        // ViewGroup, so nothing is printed for it.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("screen: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
