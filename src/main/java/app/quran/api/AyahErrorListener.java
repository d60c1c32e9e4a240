package app.quran.api;

import android.util.Log;

public class AyahErrorListener implements d.b.b.v {
    public final ApiManager.ApiCallback callback;

    public AyahErrorListener(ApiManager api, ApiManager.ApiCallback callback) {
        this.callback = callback;
    }

    /**
     * Passes only the error message on; the full text goes to the log.
     */
    @Override
    public void a(d.b.b.a0 error) {
        Log.e("APIMANAGER_TEST", "ERROR: " + error.toString());
        callback.onError(error.getMessage());
    }
}
