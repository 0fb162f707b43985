/*
 * Static holder only: the private constructor keeps it from being instantiated, and the field
 * stays null until the application sets it.
 */
package com.altatro.dict.util;

import android.content.Context;

/**
 * Holds the application context for code that has no other way to reach it; ReciteApplication
 * sets it in onCreate.
 */
public final class JniApi {
    public static Context appcontext;

    private JniApi() {
    }
}
