/*
 * Callback passed with each follow-up page request: errors go straight to the first listener's
 * callback, and success is forwarded only once api.quranPages holds the expected total.
 */
package app.quran.api;

public class PageLoadCallback implements ApiManager.ApiCallback {


    public final int expectedCount;
    public final AyahPageListener loader;

    public PageLoadCallback(AyahPageListener loader, int expectedCount) {
        this.loader = loader;
        this.expectedCount = expectedCount;
    }

    @Override
    public void onError(String message) {
        this.loader.callback.onError(message);
    }

    @Override
    public void onSuccess(boolean ok, String message) {
        // With 75 expected, a call at 60 items does nothing and a call at 75 reports success; the
        // ok flag passed in is not read.
        if (this.loader.api.quranPages.size() == this.expectedCount) {
            this.loader.callback.onSuccess(true, null);
        }
    }
}
