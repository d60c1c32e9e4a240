package app.quran.api;

import android.util.Log;

public class ErrorLogListener implements d.b.b.v {
    public final ApiManager.ApiCallback callback;

    public ErrorLogListener(ApiManager api, ApiManager.ApiCallback callback) {
        this.callback = callback;
    }

    /**
     * Logs the full error text but hands only its message to the callback.
     */
    @Override
    public void a(d.b.b.a0 error) {
        Log.e("APIMANAGER_TEST", "ERROR: " + error.toString());
        callback.onError(error.getMessage());
    }
}
