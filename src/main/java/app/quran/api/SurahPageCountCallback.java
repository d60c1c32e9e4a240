/*
 * Callback for a follow-up surah-list page: errors pass straight to the previous listener's
 * callback, and success passes on only when the list holds exactly totalItems surahs; otherwise
 * nothing is called.
 */
package app.quran.api;

public class SurahPageCountCallback implements ApiManager.ApiCallback {
    public final SurahListResponseListener responseListener;
    public final int totalItems;
    public SurahPageCountCallback(SurahListResponseListener responseListener, int totalItems) {
        this.responseListener = responseListener;
        this.totalItems = totalItems;
    }

    @Override
    public void onError(String errorMessage) {
        responseListener.callback.onError(errorMessage);
    }

    @Override
    public void onSuccess(boolean result, String message) {
        if(responseListener.apiManager.surahs.size() == totalItems) {
            responseListener.callback.onSuccess(true, null);
        }
    }
}
