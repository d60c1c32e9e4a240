/*
 * Volley error handler that passes only the error's message to the callback's onError, without
 * logging; the ApiManager argument is not kept.
 */
package app.quran.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorCallbackForwarder implements Response.ErrorListener {
    public final ApiManager.ApiCallback callback;
    public ErrorCallbackForwarder(ApiManager apiManager, ApiManager.ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(error.getMessage());
    }
}
