package app.quran.api;

import android.content.Context;

import java.util.ArrayList;

import app.model.Ayah;
import app.model.PrayerInfo;
import app.model.quran.AyahDetail;
import app.model.quran.JuzInfo;
import app.model.quran.Surah;

/**
 * Holds the request queue and the results of the last loads. Listeners write into these public
 * fields before calling back.
 */
public class ApiManager {
    public Context context;
    public d.b.b.u requestQueue;
    public ArrayList<Surah> surahs = null;
    public ArrayList<AyahDetail> quranPages = null;
    public AyahDetail quranVerse = null;
    public Surah quranAyah = null;
    public ArrayList<JuzInfo> surahList = null;
    public ArrayList<PrayerInfo> prayers = null;
    public PrayerInfo prayer = null;
    public Ayah dailyPrayer;

    public interface ApiCallback {
        /**
         * Most listeners pass (true, null); SurahResponseListener passes false on a parse failure.
         */
        void onSuccess(boolean isDownloaded, String ayahText);
        void onError(String errormessage);
    }
    public ApiManager(Context context) {
        this.context = context;
        d.b.b.f0.b_2 basicNetwork = new d.b.b.f0.b_2(new d.b.b.f0.j());
        // The application context is used for the cache so the queue does not hold an Activity.
        Context applicationContext = context.getApplicationContext();
        d.b.b.f0.p cacheDirSupplier = new d.b.b.f0.p(applicationContext);
        d.b.b.u queue = new d.b.b.u(new d.b.b.f0.g(cacheDirSupplier), basicNetwork);

        // stop any running dispatchers, then start fresh ones
        d.b.b.d_2 dispatcher = queue.i;
        if (dispatcher != null) {
            dispatcher.f = true;
            dispatcher.interrupt();
        }
        for (d.b.b.k worker : queue.h) {
            if (worker != null) {
                worker.f = true;
                worker.interrupt();
            }
        }
        (queue.i = new d.b.b.d_2(queue.c, queue.d, queue.e, queue.g)).start();
        for (int i = 0; i < queue.h.length; i++) {
            d.b.b.k worker = new d.b.b.k(queue.d, queue.f, queue.e, queue.g);
            queue.h[i] = worker;
            worker.start();
        }

        // The queue is assigned only after its workers are started.
        requestQueue = queue;
    }

    /**
     * Returns a value from 1 to i inclusive, for example 1..114 for i = 114. For i = 0 it returns
     * 1.
     */
    public final int randomInt(int i) {
        return (int) Math.floor((Math.random() * (i - 1 + 1) + 1));
    }

    public void loadRandomSurah(String url, ApiCallback callback) {
        String loadUrl = url;
        //a random surah number between 1 and 114, loaded when no url is given
        int surahNumber = randomInt(114);
        // A given URL is used as is, and the random number is still passed on but not used for the
        // request.
        loadUrl = (url == null) ? "https://api.nafila.example/api/surahs/" + surahNumber : loadUrl;
        d.b.b.f0.k request = new d.b.b.f0.k(0, loadUrl, null, new SurahResponseListener(this, url, surahNumber, callback), new ErrorCallbackForwarder(this, callback));
        requestQueue.a(request);
    }

    public void loadQuranPage(Surah surah, String url, ApiCallback callback) {
        String loadUrl = url;
        loadUrl = (url == null) ? "https://api.nafila.example/api/qurans?page=1&sura=" + surah.id : loadUrl;
        // A null URL starts a fresh page list; a URL continues the existing one.
        quranPages = (url == null) ? new ArrayList<AyahDetail>() : quranPages;
        d.b.b.f0.k request = new d.b.b.f0.k(0, loadUrl, null, new AyahPageListener(this, surah, callback), new ErrorLogListener(this, callback));
        requestQueue.a(request);
    }

    public void loadSurahList(String url, ApiCallback callback) {
        String loadUrl = url;
        loadUrl = (url == null) ? "https://api.nafila.example/api/surahs?page=1" : url;
        // A null URL resets the list, which SurahListResponseListener needs to count pages from
        // zero.
        surahs = (url == null) ? new ArrayList<Surah>() : surahs;
        d.b.b.f0.k request = new d.b.b.f0.k(0, loadUrl, null, new SurahListResponseListener(this, callback), new SurahListErrorListener(this, callback));
        requestQueue.a(request);
    }
}
