/*
 * Sends GET requests for surahs, Quran pages, surah lists and juz verses through one Volley queue
 * that has a disk cache and passes every URL through serverUrl. Each load method uses a first-page
 * URL when url is null, or else the url it is given. It hands the JSON answer to a listener class
 * that writes into this object's public fields before calling the ApiCallback. The surah-list
 * paging and the two-step random-surah load call these methods again with a non-null url, so a
 * result list is reset only when a chain starts.
 */
package app.quran.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.regex.Matcher;

import app.model.Ayah;
import app.net.CacheDirectorySupplier;
import app.model.PrayerInfo;
import app.model.quran.AyahDetail;
import app.model.quran.JuzInfo;
import app.model.quran.Surah;

public class ApiManager {
    public Context context;
    public RequestQueue requestQueue;
    // Host that the next-page paths of the app's own API are joined to
    public String defaultUrl = "https://api.nafila.example";
    /**
     * Filled page by page by SurahListResponseListener; loadSurahList replaces it with an empty
     * list only when url is null.
     */
    public ArrayList<Surah> surahs = null;
    public ArrayList<AyahDetail> quranPages = null;
    public AyahDetail quranVerse = null;
    public Surah quranSurah = null;
    public ArrayList<JuzInfo> juzList = null;
    public ArrayList<PrayerInfo> prayers = null;
    public PrayerInfo prayer = null;
    public Ayah dailyPrayer;

    /**
     * SurahResponseListener reports a JSON parse failure as onSuccess(false, null) rather than
     * onError, so callers must check the flag as well.
     */
    public interface ApiCallback {
        void onSuccess(boolean success, String message);
        void onError(String errorMessage);
    }
    public ApiManager(Context context) {
        this.context = context;
        // serverUrl is the HurlStack URL rewriter, so every request of this queue, the juz request
        // included, passes through it before connecting.
        BasicNetwork basicNetwork = new BasicNetwork(new HurlStack(ApiManager::serverUrl));
        Context applicationContext = context.getApplicationContext();
        CacheDirectorySupplier cacheDirSupplier = new CacheDirectorySupplier(applicationContext);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDirSupplier), basicNetwork);

        // stop any running dispatchers, then start fresh ones
        queue.start();

        requestQueue = queue;
    }

    /**
     * With the system property api.server set (for example http://127.0.0.1:8089), the scheme and
     * host of the URL are replaced by it; otherwise the URL is returned as written.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("api.server");
        if (server == null || url == null) {
            return url;
        }
        // Only the scheme, :// and the host part up to the first /, ? or # are swapped, so path
        // and query stay; quoteReplacement keeps any $ or \ in the property literal, and a URL
        // without a scheme comes back unchanged.
        return url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*", Matcher.quoteReplacement(server));
    }

    public final int randomInt(int i) {
        // Math.random() * i + 1 lies in [1, i + 1), so the floor is 1..i: for i = 114 a draw of
        // 0.5 gives 58; for i = 0 it is always 1.
        return (int) Math.floor((Math.random() * (i - 1 + 1) + 1));
    }

    public void loadRandomSurah(String url, ApiCallback callback) {
        String loadUrl = url;
        //a random surah number between 1 and 114, loaded when no url is given
        int surahNumber = randomInt(114);
        loadUrl = (url == null) ? "https://api.nafila.example/api/surahs/" + surahNumber : loadUrl;
        // url itself is passed as the listener's surahName: null makes it parse surah metadata, a
        // URL makes it parse one verse.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, loadUrl, null, new SurahResponseListener(this, url, surahNumber, callback), new ErrorCallbackForwarder(this, callback));
        requestQueue.add(request);
    }

    public void loadQuranPage(Surah surah, String url, ApiCallback callback) {
        String loadUrl = url;
        loadUrl = (url == null) ? "https://api.nafila.example/api/qurans?page=1&sura=" + surah.id : loadUrl;
        quranPages = (url == null) ? new ArrayList<AyahDetail>() : quranPages;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, loadUrl, null, new AyahPageListener(this, surah, callback), new ErrorLogListener(this, callback));
        requestQueue.add(request);
    }

    public void loadSurahList(String url, ApiCallback callback) {
        String loadUrl = url;
        loadUrl = (url == null) ? "https://api.nafila.example/api/surahs?page=1" : url;
        // A non-null url keeps surahs as it is, the same rule as quranPages above, so a chain has
        // to start with a null url.
        surahs = (url == null) ? new ArrayList<Surah>() : surahs;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, loadUrl, null, new SurahListResponseListener(this, callback), new SurahListErrorListener(this, callback));
        requestQueue.add(request);
    }

    public void loadJuz(JuzInfo juz, ApiCallback callback) {
        // All verses of the juz in one answer of the public Quran API
        String loadUrl = "http://api.alquran.cloud/v1/juz/" + juz.juz + "/ar.abdurrahmaansudais";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, loadUrl, null, new AyahListListener(this, callback), new AyahErrorListener(this, callback));
        requestQueue.add(request);
    }
}
