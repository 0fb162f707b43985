/*
 * Confirm callback for the purchase dialog of a non-customised paid book. A positive price builds
 * a PayRequest with the app and book name as subject and "recitebook|" plus the book id as body,
 * then pays on a background thread. A price of zero or less downloads directly with the stored
 * type. After a successful payment, payHandler starts the download with type 2 whatever
 * downloadType was.
 */
package com.altatro.recite.activity.recite;

import com.altatro.recite.R.string;
import com.altatro.recite.util.DialogCallback;
import com.altatro.recite.util.pay.PayRequest;

final class BookDetailActivity$5
        implements DialogCallback {
    final BookDetailActivity outer;

    BookDetailActivity$5(final BookDetailActivity act_, final int downloadType) {
        this.outer = act_;
        this.downloadType = downloadType;
    }

    private int downloadType;

    @Override
    public final void onConfirm() {
        if (this.outer.book.price > 0.0F) {
            PayRequest request = new PayRequest();
            request.setSubject(this.outer.getString(string.app_name) + " - "
                    + this.outer.book.name);
            request.setPrice(this.outer.book.price);
            request.setBody("recitebook|" + this.outer.book.id);
            new Thread(new BookDetailActivity$5$1(this, request)).start();
        } else {
            this.outer.startDownload(downloadType);
        }
    }

    @Override
    public final void onCancel() {
    }
}
