package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.quran.api.DatabaseConstants;

/**
 * Holds the helper of the app database and opens the database for writing.
 * @see DatabaseHelper
 */
public class Database {
    public static final String DATABASE_NAME = DatabaseConstants.databasePath;

    public SQLiteDatabase database = null;
    public DatabaseHelper helper;

    /**
     * Create the helper for the database (version 1)
     * @param context main context from activity
     */
    public Database(Context context) {
        // Version 1 is the schema version the helper compares against; raising it runs onUpgrade,
        // which drops and recreates the table.
        helper = new DatabaseHelper(
                context,
                DATABASE_NAME,
                null,
                1
        );
    }

    /**
     * Open database in write mode (locking disabled)
     * @return database
     */
    public SQLiteDatabase openDatabase() {
        // Must be called before any subclass method that uses the database field, which stays null
        // until then.
        this.database = helper.getWritableDatabase();
        this.database.setLockingEnabled(false);
        return this.database;
    }
}
