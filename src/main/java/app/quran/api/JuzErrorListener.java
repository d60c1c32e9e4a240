/*
 * Volley error handler for juz requests: it logs the error message, reports it through
 * callback.onError, then writes 99 into the first slot of the status array it shares with the
 * caller.
 */
package app.quran.api;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class JuzErrorListener implements Response.ErrorListener {
    public final ApiManager.ApiCallback callback;
    public final int[] status;

    public JuzErrorListener(ApiManager api, ApiManager.ApiCallback callback, int[] status) {
        this.callback = callback;
        this.status = status;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("APIMANAGER_TEST", "ERROR: " + error.getMessage());
        callback.onError(error.getMessage());
        status[0] = 99;
    }
}
