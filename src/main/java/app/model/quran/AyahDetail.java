/*
 * Holds one verse with its text, position markers, sajda flag, audio reference and French and
 * English texts, and moves it through a Parcel one value at a time. The Parcel constructor must
 * read the twelve values in the order writeToParcel writes them, since the Parcel keeps only the
 * sequence and no names.
 */
package app.model.quran;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One verse as the Quran listeners fill it.
 */
public class AyahDetail implements Parcelable {

    public int id;

    public String text;

    public int numberInSurah;

    public int juz;

    public int manzil;

    public int page;

    public int ruku;

    public int hizbQuarter;

    public boolean sajda;

    public String audioSecondary;

    public String frenchText;

    public String englishText;

    public static final Creator<AyahDetail> CREATOR = new AyahDetailCreator();

    public AyahDetail() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.text);
        dest.writeInt(this.numberInSurah);
        dest.writeInt(this.juz);
        dest.writeInt(this.manzil);
        dest.writeInt(this.page);
        dest.writeInt(this.ruku);
        dest.writeInt(this.hizbQuarter);
        // sajda travels as an int, 1 for true and 0 for false.
        dest.writeInt(this.sajda ? 1 : 0);
        dest.writeString(this.audioSecondary);
        dest.writeString(this.frenchText);
        dest.writeString(this.englishText);
    }

    public AyahDetail(Parcel in) {
        this.id = in.readInt();
        this.text = in.readString();
        this.numberInSurah = in.readInt();
        this.juz = in.readInt();
        this.manzil = in.readInt();
        this.page = in.readInt();
        this.ruku = in.readInt();
        this.hizbQuarter = in.readInt();
        // Only the value 1 gives true; 0 or any other int reads back as false.
        this.sajda = in.readInt() == 1;
        this.audioSecondary = in.readString();
        this.frenchText = in.readString();
        this.englishText = in.readString();
    }
}
