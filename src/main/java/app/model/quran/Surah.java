/*
 * Holds one surah's names, revelation type, verse count and optional verse list, and moves them
 * through a Parcel. The verses are written as a typed list, so each one goes through AyahDetail's
 * own parcel code.
 */
package app.model.quran;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One surah as the surah list and the juz listeners fill it; it travels to the reader as an
 * intent extra.
 */
public class Surah implements Parcelable {

    public int id;

    public String latinName;

    public String arabicName;

    public String englishName;

    public String frenchName;

    public String englishNameTranslation;

    public String revelationType;

    public int ayahCount;

    public ArrayList<AyahDetail> verses;

    public static final Creator<Surah> CREATOR = new SurahCreator();

    public Surah() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.latinName);
        dest.writeString(this.arabicName);
        dest.writeString(this.englishName);
        dest.writeString(this.frenchName);
        dest.writeString(this.englishNameTranslation);
        dest.writeString(this.revelationType);
        // ayahCount is its own field and is not taken from verses.size(), so the two can differ.
        dest.writeInt(this.ayahCount);
        // A null list is written as a length of -1 and read back as null; otherwise the verses
        // follow their count.
        dest.writeTypedList(this.verses);
    }

    public Surah(Parcel in) {
        this.id = in.readInt();
        this.latinName = in.readString();
        this.arabicName = in.readString();
        this.englishName = in.readString();
        this.frenchName = in.readString();
        this.englishNameTranslation = in.readString();
        this.revelationType = in.readString();
        this.ayahCount = in.readInt();
        // AyahDetail.CREATOR rebuilds every verse; this read must stay in the same position as
        // writeTypedList above.
        this.verses = in.createTypedArrayList(AyahDetail.CREATOR);
    }
}
