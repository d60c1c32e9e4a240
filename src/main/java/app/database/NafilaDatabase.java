/*
 * Stores prayer records in the senpray_nafila table and flattens each record's prayer list into
 * one text column. joinArray and splitToArray are the two directions of that flattening, with ___
 * as the separator. openDatabase from the parent must run before insertNafila, because the
 * database field starts as null.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import app.model.PrayerInfo;

/**
 * Extend class @see Database
 */
public class NafilaDatabase extends Database {

    /**
     * Call parent constructor
     */
    public NafilaDatabase(Context context){
        super(context);
    }

    /**
     * Add new nafila into database
     */
    public void insertNafila(PrayerInfo data){
        if (database.isDbLockedByCurrentThread() || database.isDbLockedByOtherThreads()){
            database.setLockingEnabled(false);
        }

        // Convert into ContentValues
        ContentValues content = new ContentValues();
        // Column names must match those created in DatabaseHelper. Since id is the primary key, a
        // record whose id already exists makes insert return -1 rather than throw, and the log
        // line below still runs.
        content.put("id", data.id);
        content.put("prays", joinArray(data.prayers));
        content.put("benefits", data.benefits);
        content.put("prays_audio", data.praysAudio);
        content.put("benefits_audio", data.benefitsAudio);
        content.put("raka", data.rakaCount);
        content.put("image", data.image);
        content.put("video", data.video);

        // Insert new nafila into senpray_nafila
        database.insert("senpray_nafila", null, content);
        Log.d("NAFILA_DATABASE", "addNewNafila(): " + ""+ data.id + " - " + joinArray(data.prayers));
    }

    // Joins the prays with "___" between them
    public final String joinArray(String[] prays) {
        String result = "";
        // Null or empty input gives the empty string. For {"a","b","c"} the loop appends "a___",
        // then "b___", then "c" with no trailing separator, which gives "a___b___c". A null
        // element is written as the text null.
        if (prays == null || prays.length == 0) return result;
        for(int i = 0; i < prays.length; i++) {
            if (i + 1 < prays.length) {
                result = result.concat(prays[i] + "___");
            } else {
                result = result.concat(String.valueOf(prays[i]));
            }
        }

        return result;
    }

    public final String[] splitToArray(String joinedPrays) {
        Log.d("NAFILA_DATABASE", "convertStringToArray()|prays: " + joinedPrays);
        // String.split drops trailing empty pieces, and an empty string splits to a one-element
        // array holding "", so an empty joined value does not come back as an empty array.
        return joinedPrays == null ? null : joinedPrays.split("___");
    }
}
