/*
 * Volley error handler that logs the full error text under the APIMANAGER_TEST tag, then passes
 * only the error's message to the callback's onError; the ApiManager argument is not kept.
 */
package app.quran.api;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SinglePrayerErrorListener implements Response.ErrorListener {
    public final ApiManager.ApiCallback callback;
    public SinglePrayerErrorListener(ApiManager apiManager, ApiManager.ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("APIMANAGER_TEST", "ERROR: " + error.toString());
        callback.onError(error.getMessage());
    }
}
