package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PrayerInfo implements Parcelable {

    public int id;

    public String[] names;

    public String title;

    public String subtitle;

    public String location;

    public int order;

    public String code;

    public String note;

    public static final Creator<PrayerInfo> CREATOR = new PrayerInfoCreator();

    public PrayerInfo() {}


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly, or values are read into the
     * wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeStringArray(this.names);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.location);
        dest.writeInt(this.order);
        dest.writeString(this.code);
        dest.writeString(this.note);
    }

    /**
     * Reads in the same order writeToParcel wrote; names may come back null if null was written.
     */
    public PrayerInfo(Parcel in) {
        this.id = in.readInt();
        this.names = in.createStringArray();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.location = in.readString();
        this.order = in.readInt();
        this.code = in.readString();
        this.note = in.readString();
    }

}
