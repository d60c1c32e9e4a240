package app.quran.api;

/**
 * Forwards only the error message, without logging.
 */
public class ErrorCallbackForwarder implements d.b.b.v {
    public final ApiManager.ApiCallback callback;
    public ErrorCallbackForwarder(ApiManager apiManager, ApiManager.ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(d.b.b.a0 error) {
        callback.onError(error.getMessage());
    }
}
