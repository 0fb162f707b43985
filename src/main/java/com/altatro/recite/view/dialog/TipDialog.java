/*
 * A dialog in the app's dialog style holding one TextView with the share tip; showTip and
 * dismissTip wrap show and dismiss.
 */
package com.altatro.recite.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.altatro.recite.R.string;
import com.altatro.recite.R.style;

/**
 * A one-line hint over the screen; a touch outside it closes it.
 */
public class TipDialog extends Dialog {
    public TipDialog(Activity activity) {
        super(activity, style.dialog);
        TextView tip = new TextView(activity);
        // setPadding takes pixels, so the 24 on each side does not scale with density.
        tip.setPadding(24, 24, 24, 24);
        tip.setText(string.book_detail_share_tip);
        setContentView(tip);
        setCanceledOnTouchOutside(true);
    }

    public void showTip() {
        show();
    }

    public void dismissTip() {
        dismiss();
    }
}
