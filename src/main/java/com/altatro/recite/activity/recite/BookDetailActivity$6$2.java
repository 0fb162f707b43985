/*
 * UI-thread step after a regular book download succeeds. It closes the progress dialog, shows a
 * success toast, then acts on the download type. Type 1 requests learning info and opens the card
 * list, type 2 opens the recite screen, type 3 only opens the card list, and any other type stops
 * after the toast.
 */
package com.altatro.recite.activity.recite;

import android.widget.TextView;

import com.altatro.recite.R.id;
import com.altatro.recite.R.string;
import com.altatro.recite.support.BookManager;
import com.altatro.recite.util.DialogUtils;
import com.altatro.recite.view.ToastUtils;

final class BookDetailActivity$6$2
implements Runnable {
    BookDetailActivity$6$2(BookDetailActivity$6 outer) {
        this.outer = outer;
    }

    private BookDetailActivity$6 outer;

    @Override
    public final void run() {
        try {
            // Nothing is done once the activity is finishing, so no dialog or screen is opened
            // from a closing activity.
            if (!this.outer.outer.isFinishing()) {
                this.outer.outer.dismissProgressDialog();
                ToastUtils.show(this.outer.outer.getApplicationContext(),
                        this.outer.outer.getString(string.download_book_success));
                switch (this.outer.type) {
                    case 1:
                        BookManager.requestLearningInfo(this.outer.outer.book.id,
                                this.outer.outer.handler);
                        break;
                    case 2:
                        this.outer.outer.openRecite();
                        return;
                    case 3:
                        break;
                    default:
                        return;
                }
                // Only types 1 and 3 reach this point; type 2 and unknown types return inside the
                // switch.
                DialogUtils.showCardList(
                    this.outer.outer,
                    this.outer.outer.book.id,
                    ((TextView) this.outer.outer.findViewById(id.top_center_view)).getText().toString());
            }
        }
        catch (Exception e) {
            // A failure such as a missing top bar view is printed and dropped.
            e.printStackTrace();
        }
    }
}
