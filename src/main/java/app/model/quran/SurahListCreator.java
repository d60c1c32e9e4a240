package app.model.quran;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Despite its name, this creator builds JuzInfo objects, serving as JuzInfo.CREATOR.
 */
public final class SurahListCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new JuzInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new JuzInfo[size];
    }
}
