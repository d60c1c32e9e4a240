/*
 * Gives Volley's disk cache a "volley" folder inside the app's cache directory, building the File
 * object on the first get and returning the same object afterwards.
 */
package app.net;

import android.content.Context;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

public class CacheDirectorySupplier implements DiskBasedCache.FileSupplier {
    public final Context context;

    public File cacheDir =  null;

    public CacheDirectorySupplier(Context context) {
        this.context = context;
    }

    @Override
    public File get() {
        if (cacheDir == null) {
            cacheDir = new File(this.context.getCacheDir(), "volley");
        }

        return cacheDir;
    }
}
