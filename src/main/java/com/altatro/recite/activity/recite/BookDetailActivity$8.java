/*
 * Handler behind the activity's payHandler, shared by payments and custom book downloads. A pay
 * result is parsed first: an invalid result shows a toast, otherwise its readable message goes to
 * BookDetailActivity$8$1. MSG_DOWNLOAD_FAILED shows a purchase error toast.
 */
package com.altatro.recite.activity.recite;

import android.os.Handler;
import android.os.Message;

import com.altatro.recite.R.string;
import com.altatro.recite.util.CustomBookDownloader;
import com.altatro.recite.util.pay.PayHelper;
import com.altatro.recite.util.pay.PayResultParser;
import com.altatro.recite.view.ToastUtils;

final class BookDetailActivity$8
extends Handler {
    BookDetailActivity$8(BookDetailActivity activity) {
        this.outer = activity;
    }

    final BookDetailActivity outer;

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == PayHelper.MSG_PAY_RESULT) {
            String realPayResult = (String) msg.obj;
            PayResultParser parser = new PayResultParser(realPayResult);
            if (parser.getStatus() == PayResultParser.STATUS_INVALID) {
                ToastUtils.show(this.outer, this.outer.getString(string.pay_info_invalid));
            } else {
                String payResultMsg = PayHelper.getResultMessage(realPayResult);
                this.outer.runOnUiThread(new BookDetailActivity$8$1(this, payResultMsg));
            }
        } else if (msg.what == CustomBookDownloader.MSG_DOWNLOAD_FAILED) {
            ToastUtils.show(this.outer, this.outer.getString(string.buy_book_error));
        } else {
            ToastUtils.show(this.outer, this.outer.getString(string.download_book_success));
            this.outer.runOnUiThread(new BookDetailActivity$8$2(this));
        }
        super.handleMessage(msg);
    }
}
