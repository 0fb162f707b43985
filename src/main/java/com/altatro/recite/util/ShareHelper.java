/*
 * Shares plain text through the system chooser from one shared instance. getInstance sets the
 * activity, setShareContent and setPostListener fill in the rest, and openShare starts the chooser
 * for a result. The activity must forward its onActivityResult here for the listener to hear the
 * outcome.
 */
package com.altatro.recite.util;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.n;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Shares through Android's chooser, started for a result; the listener hears a() at the start
 * and a(200, ...) when the share came back with RESULT_OK, a(-1, ...) otherwise.
 */
public final class ShareHelper {
    public static final int REQUEST_SHARE = 0x5e;
    /**
     * Every caller shares these fields, so content, url and listener carry over from one share to
     * the next until replaced.
     */
    private static final ShareHelper instance = new ShareHelper();
    private Activity activity;
    private String title;
    private String content;
    private String url;
    private SocializeListeners.SnsPostListener listener;

    private ShareHelper() {
    }

    public static ShareHelper getInstance(Activity activity) {
        instance.activity = activity;
        return instance;
    }

    /** summary and image have no place in a plain text share. */
    public void setShareContent(String title, String content, String summary, String url, Object image) {
        this.title = title;
        this.content = content;
        this.url = url;
    }

    /** The chooser lists the installed apps itself: there is nothing to set up. */
    public void configPlatforms() {
    }

    public void setPostListener(SocializeListeners.SnsPostListener listener) {
        this.listener = listener;
    }

    public void openShare() {
        if (listener != null) {
            listener.a();
        }
        // The text is content, a space, then url; title serves as both the subject and the chooser
        // title.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, content + " " + url);
        activity.startActivityForResult(Intent.createChooser(send, title), REQUEST_SHARE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SHARE && listener != null) {
            // Any other request code is ignored, so results meant for other screens pass through
            // untouched.
            listener.a(resultCode == Activity.RESULT_OK ? 200 : -1, new n());
        }
    }
}
