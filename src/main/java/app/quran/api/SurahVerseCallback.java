/*
 * Adapter that passes the outcome of the verse step of a random-surah load on to the callback of
 * the surah step's listener.
 */
package app.quran.api;

public class SurahVerseCallback implements ApiManager.ApiCallback {
    public final SurahResponseListener surahResponseListener;
    public SurahVerseCallback(SurahResponseListener surahResponseListener) {
        this.surahResponseListener = surahResponseListener;
    }

    @Override
    public void onError(String errorMessage) {
        // The error message is forwarded unchanged.
        surahResponseListener.callback.onError(errorMessage);
    }

    @Override
    public void onSuccess(boolean result, String message) {
        // The verse request's own result flag is passed on.
        surahResponseListener.callback.onSuccess(result, null);
    }
}
