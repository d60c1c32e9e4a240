/*
 * Rebuilds Surah objects through Surah's Parcel constructor and allocates typed Surah arrays when
 * a parcel holding them is read.
 */
package app.model.quran;

import android.os.Parcel;
import android.os.Parcelable;

public final class SurahCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new Surah(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new Surah[size];
    }
}
