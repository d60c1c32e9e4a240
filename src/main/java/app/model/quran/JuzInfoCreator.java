package app.model.quran;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a JuzInfo from a parcel; used as JuzInfo.CREATOR.
 */
public final class JuzInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new JuzInfo(source);
    }

    /**
     * Returns an empty array of the given size for the framework to fill.
     */
    @Override
    public Object[] newArray(int size) {
        return new JuzInfo[size];
    }
}
