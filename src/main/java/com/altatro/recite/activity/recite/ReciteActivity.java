package com.altatro.recite.activity.recite;

import android.app.Activity;

/**
 * The review screen. The review itself is not part of this code; BookDetailActivity only opens
 * it after storing the current book id.
 */
public class ReciteActivity extends Activity {
}
