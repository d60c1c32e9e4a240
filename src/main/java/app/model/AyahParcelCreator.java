/*
 * Rebuilds Ayah objects through Ayah's Parcel constructor and allocates typed Ayah arrays when the
 * framework reads them from a parcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AyahParcelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new Ayah(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new Ayah[size];
    }
}
