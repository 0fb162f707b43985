/*
 * Parcelable value object for one book. writeToParcel and CREATOR must keep the same field order,
 * since the parcel holds only the values in sequence. Booleans travel as the ints 1 or 0.
 */
package com.altatro.recite.support.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One book as the screens pass it around (under "show_book_entity" for the detail screen).
 */
public class BookEntity implements Parcelable {
    public String id;
    public String name;
    public String desc;
    /** An online book is reviewed from the store; a local one lives on the device. */
    public boolean isOnline;
    public float price;
    /** Made by the user rather than published. */
    public boolean custom;
    public boolean purchased;
    public int totalCards;
    public int totalUnits;

    public BookEntity() {
    }

    /**
     * Reports the custom flag as it is.
     */
    public boolean isCustomnizeBook() {
        return custom;
    }

    /**
     * True whenever purchased is false, whatever the price.
     */
    public boolean needPurchase() {
        return !purchased;
    }

    /**
     * Text form for display; for example, 120 becomes "120".
     */
    public String getStringTotalCards() {
        return String.valueOf(totalCards);
    }

    public String getStringTotalUnits() {
        return String.valueOf(totalUnits);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(desc);
        // Written as 1 or 0; createFromParcel reads any non-zero value as true.
        out.writeInt(isOnline ? 1 : 0);
        out.writeFloat(price);
        out.writeInt(custom ? 1 : 0);
        out.writeInt(purchased ? 1 : 0);
        out.writeInt(totalCards);
        out.writeInt(totalUnits);
    }

    public static final Creator<BookEntity> CREATOR = new Creator<BookEntity>() {
        @Override
        public BookEntity createFromParcel(Parcel in) {
            BookEntity book = new BookEntity();
            // Reads in exactly the order writeToParcel wrote: id, name, desc, isOnline, price,
            // custom, purchased, totalCards, totalUnits.
            book.id = in.readString();
            book.name = in.readString();
            book.desc = in.readString();
            book.isOnline = in.readInt() != 0;
            book.price = in.readFloat();
            book.custom = in.readInt() != 0;
            book.purchased = in.readInt() != 0;
            book.totalCards = in.readInt();
            book.totalUnits = in.readInt();
            return book;
        }

        @Override
        public BookEntity[] newArray(int size) {
            return new BookEntity[size];
        }
    };
}
