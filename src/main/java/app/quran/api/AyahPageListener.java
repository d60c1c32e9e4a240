/*
 * Reads one page of a Hydra-style paginated verse collection into api.quranPages and follows the
 * next-page link until all items are loaded. Each member becomes an AyahDetail with French and
 * English text, zeroed position fields and sajda set to false. Follow-up pages are requested
 * through api.loadQuranPage with a PageLoadCallback, which forwards to this listener's callback.
 */
package app.quran.api;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.quran.AyahDetail;
import app.model.quran.Surah;

public class AyahPageListener implements Response.Listener<JSONObject> {
    public final ApiManager api;
    public final Surah surah;
    public final ApiManager.ApiCallback callback;

    public AyahPageListener(ApiManager api, Surah surah, ApiManager.ApiCallback callback) {
        this.api = api;
        this.surah = surah;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            int totalItems = response.getInt("hydra:totalItems");
            String nextLink = null;

            // The remaining count is taken before this page's items are added. With 30 items per
            // page and 75 in total, sizes 0 and 30 leave 75 and 45, both over 30, so a next link
            // is read; at size 60 only 15 remain and no link is read.
            if ((totalItems - this.api.quranPages.size()) > 30) {
                nextLink = response.getJSONObject("hydra:view").getString("hydra:next");
            }

            JSONArray ayahsList = response.getJSONArray("hydra:member");

            for (int i = 0; i < ayahsList.length(); i++) {
                AyahDetail ayahInfo = new AyahDetail();

                ayahInfo.id = ayahsList.getJSONObject(i).getInt("id");
                ayahInfo.text = ayahsList.getJSONObject(i).getString("text");
                ayahInfo.numberInSurah = ayahsList.getJSONObject(i).getInt("aya");

                ayahInfo.juz = 0;
                ayahInfo.manzil = 0;
                ayahInfo.page = 0;
                ayahInfo.ruku = 0;
                ayahInfo.hizbQuarter = 0;

                ayahInfo.sajda = false;

                ayahInfo.frenchText = ayahsList.getJSONObject(i).getString("frenchText");
                ayahInfo.englishText = ayahsList.getJSONObject(i).getString("englishText");

                // Appends without clearing, so api.quranPages must be empty before the first page
                // for the counts above to hold.
                this.api.quranPages.add(ayahInfo);
            }

            if (nextLink != null) {
                // The next link is relative, so it is joined to api.defaultUrl before the request.
                String nextCompletePath = this.api.defaultUrl + nextLink;
                this.api.loadQuranPage(this.surah, nextCompletePath, new PageLoadCallback(this, totalItems));
            } else {
                callback.onSuccess(true, null);
            }

        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }
}
