/*
 * Turns a Volley JSON response into AyahDetail entries stored in api.quranPages, then reports the
 * outcome through callback.onSuccess. For each verse in data.ayahs it copies the number, text and
 * position fields, the sajda flag and the first secondary audio link. Any JSONException reports
 * onSuccess(false) rather than onError.
 */
package app.quran.api;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.quran.AyahDetail;

public class AyahListListener implements Response.Listener<JSONObject> {
    public final ApiManager api;
    public final ApiManager.ApiCallback callback;

    public AyahListListener(ApiManager api, ApiManager.ApiCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            JSONArray ayahs = response.getJSONObject("data").getJSONArray("ayahs");

            // A fresh list replaces any earlier pages before parsing, so a failure partway through
            // leaves api.quranPages holding only the verses parsed so far.
            this.api.quranPages = new ArrayList<>();

            for (int i = 0; i < ayahs.length(); i++) {
                AyahDetail ayahInfo = new AyahDetail();

                ayahInfo.id = ayahs.getJSONObject(i).getInt("number");
                ayahInfo.text = ayahs.getJSONObject(i).getString("text");
                ayahInfo.numberInSurah = ayahs.getJSONObject(i).getInt("numberInSurah");

                ayahInfo.juz = ayahs.getJSONObject(i).getInt("juz");
                ayahInfo.manzil = ayahs.getJSONObject(i).getInt("manzil");
                ayahInfo.page = ayahs.getJSONObject(i).getInt("page");
                ayahInfo.ruku = ayahs.getJSONObject(i).getInt("ruku");
                ayahInfo.hizbQuarter = ayahs.getJSONObject(i).getInt("hizbQuarter");

                // A sajda given as true reads back as the text "true"; false and any other value
                // leave it false.
                if ("true".equals(ayahs.getJSONObject(i).getString("sajda"))) {
                    ayahInfo.sajda = true;
                } else {
                    ayahInfo.sajda = false;
                }

                // Takes the first entry of audioSecondary; an empty array makes getString(0) throw
                // JSONException, which fails the whole response.
                ayahInfo.audioSecondary = ayahs.getJSONObject(i).getJSONArray("audioSecondary").getString(0);

                this.api.quranPages.add(ayahInfo);
            }

            // Both outcomes pass a null message, so only the boolean carries the result.
            callback.onSuccess(true, null);

        } catch (JSONException e) {
            callback.onSuccess(false, null);
            e.printStackTrace();
        }
    }
}
