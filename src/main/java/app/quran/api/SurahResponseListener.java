/*
 * Handles both steps of ApiManager.loadRandomSurah, chosen by whether surahName (the request url)
 * is null. In the first step it reads a surah into apiManager.quranSurah and requests one random
 * verse of it with a SurahVerseCallback. In the second step it reads the first member of the verse
 * answer into apiManager.quranVerse and reports success.
 */
package app.quran.api;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.quran.AyahDetail;
import app.model.quran.Surah;

public class SurahResponseListener implements Response.Listener<JSONObject> {
    public final String surahName;
    public final int surahNumber;
    public final ApiManager.ApiCallback callback;
    public final ApiManager apiManager;
    public SurahResponseListener(ApiManager apiManager, String surahName, int surahNumber, ApiManager.ApiCallback callback) {
        this.apiManager = apiManager;
        this.surahName = surahName;
        this.surahNumber = surahNumber;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (surahName == null) {
                apiManager.quranSurah = new Surah();
                apiManager.quranSurah.id = response.getInt("id");
                apiManager.quranSurah.latinName = response.getString("latin");
                apiManager.quranSurah.arabicName = response.getString("arabic");
                apiManager.quranSurah.englishName = response.getString("english");
                apiManager.quranSurah.ayahCount = response.getInt("ayah");
            } else {
                JSONArray responseArray = response.getJSONArray("hydra:member");
                apiManager.quranVerse = new AyahDetail();
                apiManager.quranVerse.id = responseArray.getJSONObject(0).getInt("id");
                apiManager.quranVerse.text = responseArray.getJSONObject(0).getString("text");
                apiManager.quranVerse.frenchText = responseArray.getJSONObject(0).getString("frenchText");
                apiManager.quranVerse.englishText = responseArray.getJSONObject(0).getString("englishText");
                apiManager.quranVerse.numberInSurah = responseArray.getJSONObject(0).getInt("aya");
                // These positional fields get 0 and sajda gets false, since the verse answer is
                // not read for them.
                apiManager.quranVerse.juz = 0;
                apiManager.quranVerse.hizbQuarter = 0;
                apiManager.quranVerse.page = 0;
                apiManager.quranVerse.ruku = 0;
                apiManager.quranVerse.manzil = 0;
                apiManager.quranVerse.sajda = false;
            }
            if(surahName == null) {
                // surah loaded, now load one random verse of it
                String url = "https://api.nafila.example/api/qurans?page=1&sura=" + surahNumber + "&aya=" + apiManager.randomInt(apiManager.quranSurah.ayahCount);
                // The non-null url makes the next answer take the verse branch, and
                // SurahVerseCallback hands its result to this listener's callback.
                apiManager.loadRandomSurah(url, new SurahVerseCallback(SurahResponseListener.this));

            } else {
                callback.onSuccess(true, null);
            }
        } catch (JSONException e) {
            // A parse failure in either step is reported as onSuccess(false, null), not through
            // onError.
            callback.onSuccess(false, null);
            e.printStackTrace();
        }
    }
}
