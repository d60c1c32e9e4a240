/*
 * Creator behind PrayerInfo.CREATOR: rebuilds a PrayerInfo through its Parcel constructor and
 * allocates typed PrayerInfo arrays.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class PrayerInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new PrayerInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new PrayerInfo[size];
    }
}
