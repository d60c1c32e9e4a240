package app.quran.api;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Ayah;

public class RandomPrayerResponseListener implements Response.Listener<JSONObject> {
    public final ApiManager apiManager;
    public final ApiManager.ApiCallback callback;
    public RandomPrayerResponseListener(ApiManager apiManager, ApiManager.ApiCallback callback) {
        this.apiManager = apiManager;
        // The ApiManager is kept so the parsed prayer can be stored on it.
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            JSONArray responseArray = response.getJSONArray("hydra:member");
            // randomInt returns 1..length, so subtracting 1 gives a valid index 0..length-1. For
            // an empty array the index is 0, getJSONObject throws, and onError is called.
            int indice = apiManager.randomInt(responseArray.length()) - 1;
            // The previous daily prayer is replaced before parsing, so a failure partway leaves a
            // partly filled Ayah.
            apiManager.dailyPrayer = new Ayah();
            apiManager.dailyPrayer.title = responseArray.getJSONObject(indice).getString("title");
            apiManager.dailyPrayer.description = responseArray.getJSONObject(indice).getString("description");
            apiManager.dailyPrayer.imageUrl = responseArray.getJSONObject(indice).getString("imageUrl");
            // Success is reported only after all three fields parsed.
            callback.onSuccess(true, null);
        } catch (JSONException e) {
            // A parse failure is reported through onError.
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }
}
