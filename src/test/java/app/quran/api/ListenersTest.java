/*
 * Tests the response and error listeners behind ApiManager. It first runs real loads from the test
 * server, then feeds hand-built JSON straight to each listener. A small callback counts successes,
 * failures and errors, so each test can check that a load answers exactly once and with which
 * outcome. The ApiManager lists show what the listeners stored. The juz listeners share a one-slot
 * int array as a counter across answers, and in these tests the callback is reached once, after
 * thirty of them.
 */
package app.quran.api;

import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.AppTest;
import app.model.quran.JuzInfo;
import app.model.quran.Surah;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ListenersTest extends AppTest {

    /**
     * onSuccess with a false status counts as a failure, separate from onError. answered turns
     * true at the first callback of any kind.
     */
    static class Calls implements ApiManager.ApiCallback {
        int ok, failed, errors;
        public void onSuccess(boolean status, String message) { if (status) ok++; else failed++; }
        public void onError(String message) { errors++; }
        boolean answered() { return ok + failed + errors > 0; }
    }

    private final ApiManager api = new ApiManager(RuntimeEnvironment.getApplication());

    /**
     * A surah holding only its id, which is all the page loader needs here.
     */
    private static Surah surah(int id) {
        Surah surah = new Surah();
        surah.id = id;
        return surah;
    }

    /**
     * Builds one juz answer with a single surah numbered n and two verses of that juz, numbered 1
     * and 5 in the surah, so the juz's last verse is 5.
     */
    private static JSONObject juz(int n) throws Exception {
        return new JSONObject("{\"data\":{\"surahs\":{\"" + n + "\":{\"number\":" + n + ",\"englishName\":\"S\",\"name\":\"s\","
                + "\"englishNameTranslation\":\"t\",\"numberOfAyahs\":5,\"revelationType\":\"Meccan\"}},"
                + "\"ayahs\":[{\"juz\":" + n + ",\"numberInSurah\":1},{\"juz\":" + n + ",\"numberInSurah\":5}]}}");
    }

    @Test
    public void pagingEndsInOneSuccessWithAllItems() {
        Calls list = new Calls();
        // The surah list arrives in pages, yet only one success may follow, once all 114 are
        // stored in order.
        api.loadSurahList(null, list);
        waitFor(list::answered);
        assertEquals(1, list.ok);
        assertEquals(114, api.surahs.size());
        assertEquals(114, api.surahs.get(113).id);
        // As-Sajda has exactly one page of 30 verses, Luqman 34 over two pages
        for (int[] surahAndVerses : new int[][]{{32, 30}, {31, 34}}) {
            Calls verses = new Calls();
            api.loadQuranPage(surah(surahAndVerses[0]), null, verses);
            waitFor(verses::answered);
            assertEquals(1, verses.ok);
            // The entry count equals the verse count, and the last entry's number equals it,
            // showing both pages of Luqman were joined in order.
            assertEquals(surahAndVerses[1], api.quranPages.size());
            assertEquals(surahAndVerses[1], api.quranPages.get(surahAndVerses[1] - 1).numberInSurah);
        }
    }

    @Test
    public void networkErrorsReachOnError() {
        Calls missingJuz = new Calls();
        JuzInfo juz = new JuzInfo();
        // Juz 31 is beyond the 30 the server has, so the load must end in onError.
        juz.juz = 31;
        api.loadJuz(juz, missingJuz);
        waitFor(missingJuz::answered);
        assertEquals(1, missingJuz.errors);

        // An address the test expects to refuse connections makes both loads fail through onError.
        System.setProperty("api.server", "http://127.0.0.1:1");
        Calls surahs = new Calls(), verses = new Calls();
        api.loadSurahList(null, surahs);
        api.loadQuranPage(surah(1), null, verses);
        waitFor(() -> surahs.answered() && verses.answered());
        assertEquals(1, surahs.errors);
        assertEquals(1, verses.errors);
    }

    @Test
    public void malformedAnswers() throws Exception {
        JSONObject empty = new JSONObject("{}");
        Calls surahs = new Calls(), verses = new Calls(), nafilas = new Calls(), juzVerses = new Calls(), juzList = new Calls(), nafila = new Calls();
        // The lists are set fresh so the listeners have somewhere to store items.
        api.surahs = new ArrayList<>();
        api.quranPages = new ArrayList<>();
        // Answers missing the data they need go to onError, not to a success with no items.
        new SurahListResponseListener(api, surahs).onResponse(empty);
        new AyahPageListener(api, surah(1), verses).onResponse(empty);
        new PrayerListResponseListener(api, nafilas).onResponse(empty);
        new SinglePrayerResponseListener(api, nafila).onResponse(new JSONObject("{\"hydra:member\":[]}"));
        for (Calls calls : new Calls[] {surahs, verses, nafilas, nafila}) {
            assertEquals(1, calls.errors);
        }

        JSONObject noAudio = new JSONObject("{\"data\":{\"ayahs\":[{\"number\":1,\"text\":\"t\",\"numberInSurah\":1,\"juz\":1,"
                + "\"manzil\":1,\"page\":1,\"ruku\":1,\"hizbQuarter\":1,\"sajda\":false,\"audioSecondary\":[]}]}}");
        // A verse with an empty audio list is reported as a failed success, not an error.
        new AyahListListener(api, juzVerses).onResponse(noAudio);
        assertEquals(1, juzVerses.failed);

        int[] counter = {1};
        api.juzList = new ArrayList<>();
        // A juz answer with no surahs or verses fails and leaves the shared counter at 1.
        new JuzResponseListener(api, counter, juzList).onResponse(new JSONObject("{\"data\":{\"surahs\":{},\"ayahs\":[]}}"));
        assertEquals(1, juzList.failed);
        assertEquals(1, counter[0]);
        // A juz whose surah cannot be read is dropped, reported and not counted
        new JuzResponseListener(api, counter, juzList).onResponse(new JSONObject(juz(2).toString().replace("\"number\"", "\"num\"")));
        assertEquals(2, juzList.failed);
        assertEquals(1, counter[0]);
        assertTrue(api.juzList.isEmpty());
    }

    @Test
    public void sajdaTrueIsKept() throws Exception {
        // The sajda value arrives as a string rather than a boolean and must still read as true.
        new AyahListListener(api, new Calls()).onResponse(new JSONObject("{\"data\":{\"ayahs\":[{\"number\":1,\"text\":\"t\",\"numberInSurah\":1,"
                + "\"juz\":1,\"manzil\":1,\"page\":1,\"ruku\":1,\"hizbQuarter\":1,\"sajda\":\"true\",\"audioSecondary\":[\"a\"]}]}}"));
        assertTrue(api.quranPages.get(0).sajda);
    }

    @Test
    public void juzListSucceedsOnceAfterThirtyAnswersSorted() throws Exception {
        Calls calls = new Calls();
        int[] counter = {1};
        api.juzList = new ArrayList<>();
        // Answers come from 30 down to 1, so no success may fire before the last. The stored list
        // must still end sorted by juz number.
        for (int n = 30; n >= 1; n--) {
            assertEquals(0, calls.ok);
            new JuzResponseListener(api, counter, calls).onResponse(juz(n));
        }
        assertEquals(1, calls.ok);
        for (int i = 0; i < 30; i++) {
            assertEquals(i + 1, api.juzList.get(i).juz);
        }
        // Juz 1's last verse is the 5 from the helper's second verse.
        assertEquals(5, api.juzList.get(0).lastAyahNumber);

        Calls failing = new Calls();
        int[] failed = {1};
        api.juzList = new ArrayList<>();
        // One error and the 29 other answers share the counter, and the callback must get a single
        // error and no success.
        new JuzErrorListener(api, failing, failed).onErrorResponse(new VolleyError("down"));
        for (int n = 2; n <= 30; n++) {
            new JuzResponseListener(api, failed, failing).onResponse(juz(n));
        }
        assertEquals(1, failing.errors);
        assertEquals(0, failing.ok);
    }
}
