package app.quran.api;

import android.util.Log;

/**
 * Logs the request error and passes only its message to the caller.
 */
public class SurahListErrorListener implements d.b.b.v {
    public final ApiManager.ApiCallback callback;

    public SurahListErrorListener(ApiManager apiManager, ApiManager.ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(d.b.b.a0 error) {
        Log.e("APIMANAGER_TEST", "ERROR: " + error.toString());
        callback.onError(error.getMessage());
    }
}
