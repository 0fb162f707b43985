/*
 * Gives the app's screens shared top-bar helpers and a single horizontal progress dialog. The
 * helpers find the bar's views by id in the subclass's own layout, so they work only after
 * setContentView. The dialog lives in a public field: showProgressDialog replaces any dialog
 * already showing, updateProgress feeds it from any thread, and dismissProgressDialog closes it.
 */
package com.altatro.recite.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altatro.recite.R.id;

/**
 * Base of the app's screens. Each screen's layout holds the top bar (top_left_view,
 * top_center_view, top_right_layout); the screen calls initViews after setContentView.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    /**
     * Kept after dismissal and replaced on the next show.
     */
    public ProgressDialog progressDialog;

    public abstract void initViews();

    public void setTopTitle(String title) {
        ((TextView) findViewById(id.top_center_view)).setText(title);
    }

    /** Shows the back view, which closes the screen. */
    public void setupDefaultTopBar() {
        View back = findViewById(id.top_left_view);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Inflates layoutId into the right of the top bar; clicks on its root go to listener. */
    public void setRightLayout(int layoutId, View.OnClickListener listener) {
        // Old content is removed first, so calling this again replaces the right view instead of
        // adding a second one.
        ViewGroup container = (ViewGroup) findViewById(id.top_right_layout);
        container.removeAllViews();
        // Inflating with attachToRoot false returns the layout's own root, which is the view that
        // needs the listener, and still takes layout params from container.
        View root = LayoutInflater.from(this).inflate(layoutId, container, false);
        root.setOnClickListener(listener);
        container.addView(root);
    }

    public void showProgressDialog(Context context, String message,
            DialogInterface.OnCancelListener cancelListener) {
        // Dismissing first keeps only one dialog on screen before the field is overwritten.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        // Horizontal style draws a bar that setProgress fills; the default maximum is 100, so
        // progress is a percentage.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(message);
        // Back cancels and calls cancelListener; taps outside the dialog do not.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.show();
    }

    public void showProgressDialog(String message, DialogInterface.OnCancelListener cancelListener) {
        showProgressDialog(this, message, cancelListener);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** May be called off the UI thread. */
    public void updateProgress(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no dialog has been shown yet, the value is dropped.
                if (progressDialog != null) {
                    progressDialog.setProgress(progress);
                }
            }
        });
    }
}
