/*
 * Opens the app's SQLite file through the platform open helper and defines its one table,
 * senpray_nafila, which holds one row per prayer keyed by id. The table is created on first open
 * and rebuilt from scratch on a version upgrade.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Extend class @see SQLiteOpenHelper
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(
            Context context,
            String databaseName,
            SQLiteDatabase.CursorFactory factory,
            int version
    ) {
        // Null is passed as the cursor factory, so the default cursor is used whatever factory the
        // caller gives.
        super(context, databaseName, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist. This column list must match the one
        // in onUpgrade and the keys that NafilaDatabase writes.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS senpray_nafila (" +
                        "id INTEGER PRIMARY KEY, " +
                        "prays TEXT, " +
                        "benefits TEXT, " +
                        "benefits_audio TEXT, " +
                        "prays_audio TEXT, " +
                        "raka INTEGER, " +
                        "image TEXT, " +
                        "video TEXT" +
                    ");"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping first discards every stored row, so after an upgrade the table stays empty
        // until rows are inserted again.
        db.execSQL("DROP TABLE IF EXISTS senpray_nafila");
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS senpray_nafila (" +
                        "id INTEGER PRIMARY KEY, " +
                        "prays TEXT, " +
                        "benefits TEXT, " +
                        "benefits_audio TEXT, " +
                        "prays_audio TEXT, " +
                        "raka INTEGER, " +
                        "image TEXT, " +
                        "video TEXT" +
                    ");"
        );
    }
}
