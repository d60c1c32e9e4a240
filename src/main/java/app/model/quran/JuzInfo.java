package app.model.quran;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class JuzInfo implements Parcelable {

    public int juz;

    public ArrayList<Surah> surahs;

    public int firstAyahNumber;

    public int lastAyahNumber;

    public static final Creator<JuzInfo> CREATOR = new SurahListCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only juz and surahs are written, so firstAyahNumber and lastAyahNumber come back as 0 after
     * a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.juz);
        dest.writeTypedList(this.surahs);
    }

    public JuzInfo() {
    }

    /**
     * Reads juz then surahs, matching writeToParcel's order.
     */
    public JuzInfo(Parcel in) {
        this.juz = in.readInt();
        this.surahs = in.createTypedArrayList(Surah.CREATOR);
    }

}
