/*
 * Static helpers that show AlertDialogs on an Activity, start the login screen and convert display
 * units. Confirm dialogs report back through DialogCallback, and the card list reads the book
 * through BookManager. The book menu turns each choice into a click on a view of the calling
 * screen, so it works only on a screen that has those three views.
 */
package com.altatro.recite.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.altatro.recite.R.id;
import com.altatro.recite.R.string;
import com.altatro.recite.activity.user.LoginActivity;
import com.altatro.recite.support.BookManager;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DialogUtils {
    private DialogUtils() {
    }

    /**
     * Each button calls its callback method and the dialog closes; closing it with the back key
     * calls neither.
     */
    public static void showConfirmDialog(Activity activity, String title, String message,
            String confirmText, String cancelText, final DialogCallback callback) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .show();
    }

    public static void showConfirmDialog(Activity activity, String title, String message,
            DialogCallback callback) {
        // Same dialog with the platform's own OK and Cancel labels.
        showConfirmDialog(activity, title, message, activity.getString(android.R.string.ok),
                activity.getString(android.R.string.cancel), callback);
    }

    public static void showAlert(Activity activity, String message) {
        // The OK button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /** Lists the book's cards as "word - meaning" under title. */
    public static void showCardList(Activity activity, String bookId, String title) {
        JSONArray cards = BookManager.getInstance().loadBook(bookId);
        // One line per card, in book order; a card missing word or meaning shows that part empty,
        // for example "apple - ".
        String[] items = new String[cards.length()];
        for (int i = 0; i < items.length; i++) {
            JSONObject card = cards.optJSONObject(i);
            items[i] = card.optString("word") + " - " + card.optString("meaning");
        }
        new AlertDialog.Builder(activity).setTitle(title).setItems(items, null).show();
    }

    /** The detail screen's own actions; each item clicks the matching view of the screen. */
    public static void showBookMenu(final Activity activity) {
        // views and items pair up by index: choice 0 clicks book_start_review_layout, 1
        // book_detail_refresh_layout, 2 book_detail_showCardList_layout. Reorder both arrays
        // together, or a choice fires the wrong action.
        final int[] views = {id.book_start_review_layout, id.book_detail_refresh_layout,
                id.book_detail_showCardList_layout};
        String[] items = {activity.getString(string.book_detail_share),
                activity.getString(string.book_detail_sync), activity.getString(string.book_detail_card_list)};
        new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The calling activity must contain all three views for this lookup to find them.
                activity.findViewById(views[which]).performClick();
            }
        }).show();
    }

    public static int dpToPx(Context context, double dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5d);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
