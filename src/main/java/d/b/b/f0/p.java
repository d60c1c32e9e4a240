package d.b.b.f0;

import android.content.Context;

import java.io.File;

/**
 * Lazily resolves the "volley" folder under the app cache directory and reuses the same File
 * afterwards.
 */
public class p {
    public final Context b;

    public File a =  null;

    public p(Context context) {
        this.b = context;
    }

    public File a() {
        if (a == null) {
            a = new File(this.b.getCacheDir(), "volley");
        }

        return a;
    }
}
