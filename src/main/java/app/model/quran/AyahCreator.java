package app.model.quran;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Despite its name, this creator builds AyahDetail objects from a parcel.
 */
public final class AyahCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new AyahDetail(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new AyahDetail[size];
    }
}
