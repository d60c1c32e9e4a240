package app.quran.api;

import android.util.Log;

/**
 * Logs the request error and passes only its message to the caller.
 */
public class RandomPrayerErrorListener implements d.b.b.v {
    public final ApiManager.ApiCallback callback;
    public RandomPrayerErrorListener(ApiManager apiManager, ApiManager.ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(d.b.b.a0 error) {
        Log.e("APIMANAGER_TEST", "ERROR: " + error.toString());
        // The message may be null when the error carries none.
        callback.onError(error.getMessage());
    }
}
