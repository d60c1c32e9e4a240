/*
 * Pairs AyahDetail's Parcel constructor with typed array allocation, so parcels holding single
 * AyahDetail entries or arrays of them can be read back.
 */
package app.model.quran;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an AyahDetail from a parcel.
 */
public final class AyahDetailCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new AyahDetail(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new AyahDetail[size];
    }
}
