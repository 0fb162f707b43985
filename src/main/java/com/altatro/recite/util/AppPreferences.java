/*
 * Wraps the private "recite" SharedPreferences file. Getters fall back to false, 0 or null when a
 * key is absent, and every write commits at once.
 */
package com.altatro.recite.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.altatro.recite.ReciteApplication;

/**
 * The app's settings and user state, in one SharedPreferences file.
 */
public final class AppPreferences {
    public static final String USER_NAME = "user_name";
    public static final String USER_SCORE = "user_score";
    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        prefs = context.getSharedPreferences("recite", Context.MODE_PRIVATE);
    }

    /** A light view of the application's preferences, which the context itself caches. */
    public static AppPreferences getInstance() {
        // Needs ReciteApplication.onCreate to have run first.
        return new AppPreferences(ReciteApplication.getInstance());
    }

    public static boolean isLoggedIn() {
        // A missing name and an empty name both mean logged out.
        return !TextUtils.isEmpty(getInstance().prefs.getString(USER_NAME, null));
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        // commit writes synchronously, so the value is stored before the method returns.
        prefs.edit().putBoolean(key, value).commit();
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    /** Stores a Long, Integer, Boolean or String under key. */
    public void putValue(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        // The boxed type picks the stored type, so an int value must be read with getInt and a
        // long one with getLong; SharedPreferences throws ClassCastException on a mismatch.
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any other value, null included, is stored as its String.valueOf text, so null
            // becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.commit();
    }

    /** The user's gold. */
    public int getUserScore() {
        // 0 until a score has been stored.
        return getInt(USER_SCORE);
    }

    public void setCurrentBookId(String bookId) {
        // Stored as a string under "current_book_id".
        putValue("current_book_id", bookId);
    }
}
