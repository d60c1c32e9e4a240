/*
 * Moves one story's title, description and image address between Android components as a
 * Parcelable, with writeToParcel and the Parcel constructor handling the three strings in the same
 * order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One background image story: its title, description and image address.
 */
public class Ayah implements Parcelable {

    public String title;

    public String description;

    public String imageUrl;

    public static final Creator<Ayah> CREATOR = new AyahParcelCreator();

    public Ayah() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.imageUrl);
    }

    /**
     * Reads in exactly the order writeToParcel wrote, because a Parcel stores no field names;
     * swapping two reads would put the description into title.
     */
    public Ayah(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        this.imageUrl = in.readString();
    }
}
