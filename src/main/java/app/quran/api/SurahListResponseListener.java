/*
 * Parses one page of the paged surah list and appends its surahs to apiManager.surahs. While more
 * than a page remains, it requests the next page through loadSurahList with a
 * SurahPageCountCallback. Success travels back through that chain of callbacks to the caller's
 * callback.
 */
package app.quran.api;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.quran.Surah;

public class SurahListResponseListener implements Response.Listener<JSONObject> {
    public final ApiManager.ApiCallback callback;
    public final ApiManager apiManager;

    public SurahListResponseListener(ApiManager apiManager, ApiManager.ApiCallback callback) {
        this.apiManager = apiManager;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            int totalItems = response.getInt("hydra:totalItems");
            String next = null;
            // more than one page (30 items) left to load
            if(totalItems - apiManager.surahs.size() > 30) {
                next = response.getJSONObject("hydra:view").getString("hydra:next");
            }
            JSONArray responseArray = response.getJSONArray("hydra:member");
            for (int i = 0; i < responseArray.length(); ++i) {
                Surah surah = new Surah();
                surah.id = responseArray.getJSONObject(i).getInt("id");
                surah.latinName = responseArray.getJSONObject(i).getString("latin");
                surah.arabicName = responseArray.getJSONObject(i).getString("arabic");
                surah.englishName = responseArray.getJSONObject(i).getString("english");
                surah.frenchName = responseArray.getJSONObject(i).getString("french");
                surah.ayahCount = responseArray.getJSONObject(i).getInt("ayah");
                surah.verses = null;
                apiManager.surahs.add(surah);
            }

            if (next != null) {
                // hydra:next is a path, joined here to the fixed host.
                String url = "https://api.nafila.example" + next;
                // The new callback carries totalItems, so the last page's success is forwarded
                // only once all items are in.
                apiManager.loadSurahList(url, new SurahPageCountCallback(SurahListResponseListener.this, totalItems));
            } else {
                callback.onSuccess(true, null);
            }
        } catch (JSONException e) {
            // A parse failure is reported through onError; the surahs already added stay in the
            // list.
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }
}
