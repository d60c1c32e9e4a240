/*
 * Parcelable holder for one juz: its number, the surahs it spans, and the in-surah verse numbers
 * where it starts and ends, as filled by JuzResponseListener.
 */
package app.model.quran;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class JuzInfo implements Parcelable {

    public int juz;

    public ArrayList<Surah> surahs;

    public int firstAyahNumber;

    public int lastAyahNumber;

    /**
     * Looked up by name when unparceling; delegates to JuzInfoCreator.
     */
    public static final Creator<JuzInfo> CREATOR = new JuzInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes juz, surahs, firstAyahNumber and lastAyahNumber, in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.juz);
        // Each Surah is written with its own writeToParcel; a null list is written as a -1 length,
        // which createTypedArrayList reads back as null.
        dest.writeTypedList(this.surahs);
        dest.writeInt(this.firstAyahNumber);
        dest.writeInt(this.lastAyahNumber);
    }

    public JuzInfo() {
    }

    /**
     * Reads juz, surahs, firstAyahNumber and lastAyahNumber, matching writeToParcel's order.
     */
    public JuzInfo(Parcel in) {
        this.juz = in.readInt();
        this.surahs = in.createTypedArrayList(Surah.CREATOR);
        this.firstAyahNumber = in.readInt();
        this.lastAyahNumber = in.readInt();
    }

}
