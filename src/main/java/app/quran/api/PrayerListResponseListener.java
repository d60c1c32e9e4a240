/*
 * Parses a prayer-list answer into PrayerInfo objects and replaces apiManager.prayers with them.
 * When the settings say the content was downloaded, it also writes each one into the local
 * database. The settings flag is read again at each of its three checks, and the database is
 * opened before the loop and closed after it or in the catch. Success or the JSON failure is
 * reported once through the callback.
 */
package app.quran.api;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.PrayerInfo;
import app.database.NafilaDatabase;
import app.preferences.AppSettings;

public class PrayerListResponseListener implements Response.Listener<JSONObject> {
    public final ApiManager.ApiCallback callback;
    public final ApiManager apiManager;

    public PrayerListResponseListener(ApiManager apiManager, ApiManager.ApiCallback callback) {
        this.apiManager = apiManager;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppSettings settings = new AppSettings(apiManager.context);
        NafilaDatabase nafilaDatabase = new NafilaDatabase(apiManager.context);
        try {
            JSONArray responseArray = response.getJSONArray("hydra:member");
            // The previous list is dropped before any item is parsed.
            apiManager.prayers = new ArrayList<>();
            if(settings.isNafilaContentDownloaded()) {
                nafilaDatabase.openDatabase();
            }
            for (int i = 0; i < responseArray.length(); ++i) {
                PrayerInfo prayer = new PrayerInfo();
                // The JSON field day becomes the prayer's id, and raka below becomes rakaCount.
                prayer.id = responseArray.getJSONObject(i).getInt("day");
                JSONArray prays = responseArray.getJSONObject(i).getJSONArray("prays");
                prayer.prayers = new String[prays.length()];
                for (int j = 0; j < prays.length(); ++j) {
                    // Each entry is stringified, so non-string array items still fill the prayers
                    // array.
                    prayer.prayers[j] = prays.get(j).toString();
                }
                prayer.benefits = responseArray.getJSONObject(i).getString("benefits");
                prayer.praysAudio = responseArray.getJSONObject(i).getString("praysAudio");
                prayer.benefitsAudio = responseArray.getJSONObject(i).getString("benefitsAudio");
                prayer.rakaCount = responseArray.getJSONObject(i).getInt("raka");
                prayer.image = responseArray.getJSONObject(i).getString("image");
                prayer.video = responseArray.getJSONObject(i).getString("video");
                apiManager.prayers.add(prayer);
                // Each prayer goes to insertNafila right after it is parsed, so after a later
                // parse failure the earlier prayers have already been passed in.
                if(settings.isNafilaContentDownloaded()) {
                    nafilaDatabase.insertNafila(prayer);
                }
            }
            // If a JSONException is thrown inside the loop, the catch below closes the database.
            if(settings.isNafilaContentDownloaded()) {
                nafilaDatabase.database.close();
            }
            callback.onSuccess(true, null);
        } catch (JSONException e) {
            // On a parse failure the list may be partly filled; an opened database is closed and
            // onError is called.
            if(nafilaDatabase.database != null) {
                nafilaDatabase.database.close();
            }
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }
}
