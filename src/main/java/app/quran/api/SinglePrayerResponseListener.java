/*
 * Reads only the first member of a prayer answer into a new apiManager.prayer, with the same field
 * mapping as the list parser (day as id, raka as rakaCount, each prays entry stringified). It then
 * reports success or the JSON error.
 */
package app.quran.api;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.PrayerInfo;

public class SinglePrayerResponseListener implements Response.Listener<JSONObject> {
    public final ApiManager.ApiCallback callback;
    public final ApiManager apiManager;

    public SinglePrayerResponseListener(ApiManager apiManager, ApiManager.ApiCallback callback) {
        this.apiManager = apiManager;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // An empty member array makes getJSONObject(0) throw, which is reported through onError.
            JSONArray responseArray = response.getJSONArray("hydra:member");
            // The previous prayer is replaced before parsing starts, so it is gone even when
            // parsing fails.
            apiManager.prayer = new PrayerInfo();
            apiManager.prayer.id = responseArray.getJSONObject(0).getInt("day");
            JSONArray prays = responseArray.getJSONObject(0).getJSONArray("prays");
            apiManager.prayer.prayers = new String[prays.length()];
            for (int j = 0; j < prays.length(); ++j) {
                // toString on each item lets numbers or nested JSON still fill the string array.
                apiManager.prayer.prayers[j] = prays.get(j).toString();
            }
            apiManager.prayer.benefits = responseArray.getJSONObject(0).getString("benefits");
            apiManager.prayer.praysAudio = responseArray.getJSONObject(0).getString("praysAudio");
            apiManager.prayer.benefitsAudio = responseArray.getJSONObject(0).getString("benefitsAudio");
            apiManager.prayer.rakaCount = responseArray.getJSONObject(0).getInt("raka");
            apiManager.prayer.image = responseArray.getJSONObject(0).getString("image");
            apiManager.prayer.video = responseArray.getJSONObject(0).getString("video");
            // Reached only when every field was read.
            callback.onSuccess(true, null);
        } catch (JSONException e) {
            // On a parse failure apiManager.prayer is left partly filled and onError is called.
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }
}
