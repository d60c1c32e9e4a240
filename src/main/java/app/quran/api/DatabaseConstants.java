/*
 * Database file path under the external storage root, computed once when the interface is first
 * initialized.
 */
package app.quran.api;

import android.os.Environment;

public interface DatabaseConstants {
    public static final String databasePath = Environment
            .getExternalStorageDirectory()
            .getAbsolutePath()
            .concat("/SenPray/Databases/database.db");
}
