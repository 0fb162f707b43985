/*
 * UI-thread step after a payment result. It toasts the result message and, only when that message
 * equals the app's pay-success string, starts a regular download with type 2, which opens the
 * recite screen after the download succeeds.
 */
package com.altatro.recite.activity.recite;

import android.text.TextUtils;

import com.altatro.dict.util.JniApi;
import com.altatro.recite.R.string;
import com.altatro.recite.view.ToastUtils;

final class BookDetailActivity$8$1
implements Runnable {
    private String resultMessage;

    BookDetailActivity$8$1(BookDetailActivity$8 outer, String resultMessage) {
        this.outer = outer;
        this.resultMessage = resultMessage;
    }

    private BookDetailActivity$8 outer;

    @Override
    public final void run() {
        ToastUtils.show(this.outer.outer, this.resultMessage);
        if (TextUtils.equals(this.resultMessage, JniApi.appcontext.getString(string.pay_result_success))) {
            this.outer.outer.startDownload(2);
        }
    }
}
