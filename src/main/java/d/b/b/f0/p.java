package d.b.b.f0;

import android.content.Context;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * Lazily resolves the "volley" folder under the app cache directory and reuses the same File
 * afterwards.
 */
public class p implements DiskBasedCache.FileSupplier {
    public final Context b;

    public File a =  null;

    public p(Context context) {
        this.b = context;
    }

    @Override
    public File get() {
        if (a == null) {
            a = new File(this.b.getCacheDir(), "volley");
        }

        return a;
    }
}
