/*
 * Parcelable record of one prayer's content: an id, a string array, text and audio strings, a raka
 * count, and image and video strings. writeToParcel flattens the fields in one fixed order and the
 * Parcel constructor reads them back in that same order, so the two must always change together.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PrayerInfo implements Parcelable {

    public int id;

    public String[] prayers;

    public String benefits;

    public String praysAudio;

    public String benefitsAudio;

    public int rakaCount;

    public String image;

    public String video;

    /**
     * Android looks up this static CREATOR field by name when unparceling; it delegates to
     * PrayerInfoCreator, which calls the Parcel constructor.
     */
    public static final Creator<PrayerInfo> CREATOR = new PrayerInfoCreator();

    public PrayerInfo() {}


    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeStringArray(this.prayers);
        dest.writeString(this.benefits);
        dest.writeString(this.praysAudio);
        dest.writeString(this.benefitsAudio);
        dest.writeInt(this.rakaCount);
        dest.writeString(this.image);
        dest.writeString(this.video);
    }

    /**
     * Reads in the same order writeToParcel wrote; prayers may come back null if null was written.
     */
    public PrayerInfo(Parcel in) {
        this.id = in.readInt();
        this.prayers = in.createStringArray();
        this.benefits = in.readString();
        this.praysAudio = in.readString();
        this.benefitsAudio = in.readString();
        this.rakaCount = in.readInt();
        this.image = in.readString();
        this.video = in.readString();
    }

}
