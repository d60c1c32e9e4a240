/*
 * A listener handles each juz request's reply and shares api.juzList and a one-slot page counter
 * with the other requests. Each reply becomes a JuzInfo: the juz number and first verse number
 * come from the first ayah, the last verse number from the final ayah, and one Surah is built for
 * each entry of data.surahs. Success is reported only by the reply that finds the counter already
 * at 30; earlier successful replies just increment it.
 */
package app.quran.api;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.quran.JuzInfo;
import app.model.quran.Surah;

/**
 * Handles one juz response: appends its surahs to api.juzList and, on the last page, reports
 * success and sorts.
 */
public class JuzResponseListener implements Response.Listener<JSONObject> {
    public final ApiManager api;
    /**
     * An array, so every listener holding it reads and updates the same count whatever order the
     * replies arrive in.
     */
    public final int[] pageCounter;
    public final ApiManager.ApiCallback callback;

    public JuzResponseListener(ApiManager api, int[] pageCounter, ApiManager.ApiCallback callback) {
        this.api = api;
        this.pageCounter = pageCounter;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            JSONObject surahs = response.getJSONObject("data").getJSONObject("surahs");
            JSONArray ayahs = response.getJSONObject("data").getJSONArray("ayahs");

            JuzInfo juzInfo = new JuzInfo();
            // An empty ayahs array makes getJSONObject(0) throw, which reaches the outer catch and
            // reports false.
            juzInfo.juz = ayahs.getJSONObject(0).getInt("juz");
            juzInfo.firstAyahNumber = ayahs.getJSONObject(0).getInt("numberInSurah");
            juzInfo.lastAyahNumber = ayahs.getJSONObject(ayahs.length() - 1).getInt("numberInSurah");

            try {
                Iterator<String> keys = surahs.keys();

                while (keys.hasNext()) {
                    String currentKey = keys.next();
                    JSONObject detailsSurah = (JSONObject) surahs.get(currentKey);

                    Surah surahInfo;

                    // The list is created only when at least one surah key exists, so a juz with
                    // no surahs keeps a null list.
                    if (juzInfo.surahs == null) {
                        juzInfo.surahs = new ArrayList<>();
                    }

                    surahInfo = new Surah();

                    surahInfo.id = detailsSurah.getInt("number");
                    surahInfo.englishName = detailsSurah.getString("englishName");
                    surahInfo.arabicName = detailsSurah.getString("name");
                    surahInfo.englishNameTranslation = detailsSurah.getString("englishNameTranslation");
                    surahInfo.ayahCount = detailsSurah.getInt("numberOfAyahs");
                    surahInfo.revelationType = detailsSurah.getString("revelationType");

                    juzInfo.surahs.add(surahInfo);
                }

                // Added only when every surah parsed; a bad surah drops the whole juz, reports
                // false and leaves the counter, so no success follows.
                this.api.juzList.add(juzInfo);

            } catch (JSONException e) {
                callback.onSuccess(false, null);
                e.printStackTrace();
                return;
            }
            // If the counter starts at 1, replies one to twenty-nine raise it to 30 and the
            // thirtieth reports success; a failed reply never increments it, so success then never
            // arrives.
            if (pageCounter[0] == 30) {
                callback.onSuccess(true, null);
                // Replies may arrive out of order, so the list is sorted by juz number here.
                Collections.sort(this.api.juzList, new JuzComparator(this));
            } else {
                pageCounter[0] = pageCounter[0] + 1;
            }

        } catch (JSONException e) {
            // Parse failures go to onSuccess(false), while network failures reach onError through
            // JuzErrorListener.
            callback.onSuccess(false, null);
            e.printStackTrace();
        }

    }
}
