/*
 * A Parcelable description of one menu button, passed between screens inside a Bundle or Intent.
 * writeToParcel and the Parcel constructor carry the same six fields in the same order, and
 * CREATOR rebuilds an item from that stream. Setters fill the fields before the item is sent, and
 * the receiving side reads them back through the getters.
 */
package com.mm.android.mobilecommon.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One button of a bottom menu: its text, text colour, background, text appearance, text size in
 * pixels and margins. Zero (or -1 for the size) leaves the button's own value.
 */
public class CommonMenu4Lc implements Parcelable {
    private int stringId;
    private int colorId;
    private int drawId;
    private int textAppearance;
    private float textSize = -1.0F;
    /**
     * Starts as four zeros, so an item whose margins were never set parcels as {0, 0, 0, 0}.
     */
    private int[] margins = new int[4];

    public CommonMenu4Lc() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; moving one field in only one of the two
     * methods shifts every later value.
     */
    protected CommonMenu4Lc(Parcel in) {
        stringId = in.readInt();
        colorId = in.readInt();
        drawId = in.readInt();
        textAppearance = in.readInt();
        textSize = in.readFloat();
        // Takes its length from what writeIntArray wrote, so the array comes back with the length
        // it was sent with, normally 4.
        margins = in.createIntArray();
    }

    public int getStringId() {
        return stringId;
    }

    public void setStringId(int stringId) {
        this.stringId = stringId;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public int getDrawId() {
        return drawId;
    }

    public void setDrawId(int drawId) {
        this.drawId = drawId;
    }

    public int getTextAppearance() {
        return textAppearance;
    }

    public void setTextAppearance(int textAppearance) {
        this.textAppearance = textAppearance;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /** Left, top, right and bottom margins in pixels. */
    public int[] getMargins() {
        // Returns the array itself, so writing into it changes this item.
        return margins;
    }

    public void setMargins(int left, int top, int right, int bottom) {
        // Puts in a new array rather than filling the old one, so an array taken earlier from
        // getMargins keeps its old values.
        this.margins = new int[]{left, top, right, bottom};
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stringId);
        dest.writeInt(colorId);
        dest.writeInt(drawId);
        dest.writeInt(textAppearance);
        dest.writeFloat(textSize);
        dest.writeIntArray(margins);
    }

    public static final Creator<CommonMenu4Lc> CREATOR = new Creator<CommonMenu4Lc>() {
        @Override
        public CommonMenu4Lc createFromParcel(Parcel in) {
            return new CommonMenu4Lc(in);
        }

        @Override
        public CommonMenu4Lc[] newArray(int size) {
            return new CommonMenu4Lc[size];
        }
    };
}
