/*
 * Drives the nafila download from the fragment against the local test server and checks what it
 * leaves behind: 30 audio files, 30 images, 30 database rows and a set downloaded flag. Other
 * tests cover reading that content back without the server, progress updates on the main thread,
 * the error path for an unreachable server, sharing stored content, and resetting when files go
 * missing. Tests that need stored content build it by hand with storeContent instead of
 * downloading it.
 */
package app.nafila.ui;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evvimex.senpray.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import app.AppTest;
import app.database.NafilaDatabase;
import app.model.PrayerInfo;
import app.quran.api.DatabaseConstants;

import static app.nafila.ui.QuranTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NafilaDownloadTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final File root = new File(Environment.getExternalStorageDirectory(), "SenPray");
    /**
     * Audio and images sit in dot-prefixed folders under the app's external storage folder.
     */
    private final File audio = new File(root, "Audio/.nafila"), images = new File(root, "Image/.nafila");

    // The database path is fixed when its class loads, maybe under an earlier test's storage
    @Before
    public void freshDatabase() {
        File db = new File(DatabaseConstants.databasePath);
        // The folder may not exist yet in this test's storage.
        db.getParentFile().mkdirs();
        // Removes the database file and its side files, so every test starts with no database at
        // all.
        SQLiteDatabase.deleteDatabase(db);
    }

    private boolean downloaded() {
        return context.getSharedPreferences("SEN_PRAY", Context.MODE_PRIVATE)
                .getBoolean("com.evvimex.senpray.nafila_content_downloaded", false);
    }

    private static int count(File dir, String ext) {
        // The pattern is digits, an escaped dot and the extension, for example "\d+\.mp3". It
        // counts "12.mp3" but not "a.mp3" or "1.mp3.part".
        String[] names = dir.list((d, name) -> name.matches("\\d+\\" + ext));
        // list returns null when the folder does not exist, which counts as 0.
        return names == null ? 0 : names.length;
    }

    @Test
    public void downloadCardStoresContentAndLaterOpensReadTheDatabase() {
        NafilaFragment fragment = NafilaTest.openNafila();
        fragment.rootView.findViewById(R.id.download_nafila).performClick();
        // waitFor idles the main looper until the pager shows, while the download runs on other
        // threads.
        waitFor(() -> fragment.nafilaViewPager.getVisibility() == View.VISIBLE);

        assertEquals(30, count(audio, ".mp3"));
        assertEquals(30, count(images, ".jpg"));
        assertTrue(downloaded());
        assertEquals(View.GONE, fragment.downloadProgressLayout.getVisibility());
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(DatabaseConstants.databasePath, null, SQLiteDatabase.OPEN_READONLY)) {
            // One row per nafila, matching the 30 files of each kind.
            assertEquals(30, DatabaseUtils.queryNumEntries(db, "senpray_nafila"));
        }

        // From here the server cannot be reached, so the reopened screen must read everything from
        // the files and the database.
        System.setProperty("api.server", "http://127.0.0.1:1");
        NafilaFragment reopened = NafilaTest.openNafila();
        assertEquals(View.VISIBLE, reopened.nafilaViewPager.getVisibility());
        assertEquals(30, reopened.nafilaViewPager.getAdapter().getItemCount());
        View first = NafilaTest.card(reopened, 0);
        assertEquals("1", text(first, R.id.nafila_day));
        // Every prayer line ends with a newline, the last one included.
        assertEquals("Al-Fatiha 1 fois, Al-Ikhlas 3 fois\nAl-Fatiha 1 fois, Al-Kawthar 3 fois\n", text(first, R.id.nafila_prays));
    }

    @Test
    public void downloadProgressIsShownOnTheMainThread() {
        NafilaFragment fragment = NafilaTest.openNafila();
        Set<Thread> threads = new HashSet<>();
        fragment.downloadPercentageText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) { threads.add(Thread.currentThread()); }
        });
        fragment.rootView.findViewById(R.id.download_nafila).performClick();
        waitFor(() -> fragment.nafilaViewPager.getVisibility() == View.VISIBLE);
        // Only the test thread, which runs the main looper under Robolectric, may have changed the
        // text.
        assertEquals(Set.of(Thread.currentThread()), threads);
        assertEquals("100%", fragment.downloadPercentageText.getText().toString());
    }

    @Test
    public void unreachableServerEndsTheDownloadWithAnError() {
        NafilaFragment fragment = NafilaTest.openNafila();
        System.setProperty("api.server", "http://127.0.0.1:1");
        fragment.rootView.findViewById(R.id.download_nafila).performClick();
        // Progress appears as soon as the button is clicked, before any network answer.
        assertEquals(View.VISIBLE, fragment.downloadProgressLayout.getVisibility());
        waitFor(() -> fragment.downloadProgressLayout.getVisibility() == View.GONE);
        assertEquals("Erreur de téléchargment ! Réessayez plus tard.", ShadowToast.getTextOfLatestToast());
        // A failed download leaves the flag unset, so the content still counts as not downloaded.
        assertFalse(downloaded());
    }

    /**
     * Seeds one downloaded nafila by hand: one audio file, one image file, the flag, and a
     * database row with id 7 and two prayers.
     */
    private void storeContent() throws Exception {
        audio.mkdirs();
        images.mkdirs();
        assertTrue(new File(audio, "1.mp3").createNewFile());
        assertTrue(new File(images, "1.jpg").createNewFile());
        context.getSharedPreferences("SEN_PRAY", Context.MODE_PRIVATE).edit()
                .putBoolean("com.evvimex.senpray.nafila_content_downloaded", true).commit();
        NafilaDatabase db = new NafilaDatabase(context);
        db.openDatabase();
        PrayerInfo nafila = new PrayerInfo();
        nafila.id = 7;
        nafila.prayers = new String[]{"Al-Fatiha 1 fois", "Al-Ikhlas 7 fois"};
        db.insertNafila(nafila);
        db.database.close();
    }

    @Test
    public void downloadedContentIsSharedWithItsImageAndNotDownloadedAgain() throws Exception {
        storeContent();
        NafilaFragment fragment = NafilaTest.openNafila();
        // One stored row gives one card, with no server involved.
        assertEquals(1, fragment.nafilaViewPager.getAdapter().getItemCount());
        View card = NafilaTest.card(fragment, 0);
        assertEquals("Al-Fatiha 1 fois\nAl-Ikhlas 7 fois\n", text(card, R.id.nafila_prays));

        card.findViewById(R.id.detail_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_share).performClick();
        Intent share = shadowOf(fragment.requireActivity()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is a content URI under the file provider's image root, named after the
        // row id 7.
        assertEquals("content://com.evvimex.senpray.fileprovider/nafila_images/7.jpg", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // With content stored, the download button asks for confirmation. Confirming must not
        // download again: no progress shows, there is still one audio file, and there is still one
        // card.
        fragment.rootView.findViewById(R.id.download_nafila).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.download_nafilas).getVisibility());
        dialog.findViewById(R.id.yes_download).performClick();
        assertEquals(View.GONE, fragment.downloadProgressLayout.getVisibility());
        assertEquals(1, count(audio, ".mp3"));
        assertEquals(View.VISIBLE, fragment.nafilaViewPager.getVisibility());
        assertEquals(1, fragment.nafilaViewPager.getAdapter().getItemCount());
    }

    @Test
    public void deletedFilesResetTheFlagAndOfferTheDownload() throws Exception {
        storeContent();
        // One missing image file is enough for the fragment to clear the flag and show the offline
        // choices again.
        assertTrue(new File(images, "1.jpg").delete());
        NafilaFragment fragment = NafilaTest.openNafila();
        assertFalse(downloaded());
        assertEquals(View.VISIBLE, fragment.offlineContent.getVisibility());
        assertEquals(View.GONE, fragment.nafilaViewPager.getVisibility());
    }
}
