package com.evvimex.senpray;

import android.content.*;
import android.location.LocationManager;
import android.preference.*;
import android.widget.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.util.TimeZone;
import app.AppTest;
import app.preferences.AppSettings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {
    /**
     * Read straight from the default preferences to check what each preference actually wrote.
     */
    private final SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void inDakar() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        MainActivity.isNetworkConnected = false;
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        settings.setLatitude(14.69);
        settings.setLongitude(-17.44);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private PraytimeActivity praytime() {
        return Robolectric.buildActivity(PraytimeActivity.class).setup().get();
    }

    private SettingsActivity openSettings() {
        PraytimeActivity activity = praytime();
        activity.findViewById(R.id.praytime_settings).performClick();
        // The settings screen is built from the intent that the prayer-time settings button
        // started.
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    // Taps the preference's row in the settings list
    private void tap(SettingsActivity settings, Preference preference) {
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches by identity. A preference absent from the list is never tapped, and no error
            // is raised.
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // Click handlers and dialogs are posted to the main looper, so it is idled before
        // checking.
        shadowOf(getMainLooper()).idle();
    }

    private void choose(SettingsActivity settings, Preference preference, int entry) {
        tap(settings, preference);
        // The entry is the index of the row in the list dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        shadowOf(getMainLooper()).idle();
    }

    private void type(SettingsActivity settings, EditTextPreference preference, String text) {
        tap(settings, preference);
        preference.getEditText().setText(text);
        // The text is stored only when the positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static int minutes(PraytimeActivity activity, int id) {
        String hhmm = ((TextView) activity.findViewById(id)).getText().toString();
        // Expects "HH:mm" with a two-digit hour. For example, "13:05" gives 13 * 60 + 5 = 785.
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    @Test
    public void settingsShowEverySummaryAndStoreChoices() {
        SettingsActivity settings = openSettings();
        assertEquals("Ligue islamique mondiale", settings.calculationMethodPref.getSummary());
        assertEquals("Shafii", settings.asrJuristicMethodPref.getSummary());
        assertEquals("Selon l'angle", settings.adjustHighLatitudePref.getSummary());
        assertEquals("Noms en arabe", settings.praytimeNamePref.getSummary());
        assertEquals("Muezzin de Touba", settings.praytimeMuezzinPref.getSummary());
        assertEquals("-2 jours", settings.calendarCorrectionDayPref.getSummary());
        assertEquals("Latitude manuelle, par exemple 14.69", settings.manualLatitudePref.getSummary());

        choose(settings, settings.praytimeNamePref, 0);
        assertEquals("Noms en wolof", settings.praytimeNamePref.getSummary());
        // Entry 0 stores "0", and a newly built prayer screen shows the Wolof names.
        assertEquals("0", stored.getString(settings.praytimeNameKey, null));
        assertEquals("FAJAR", ((TextView) praytime().findViewById(R.id.praytime_fajar)).getText().toString());
        type(settings, settings.manualLatitudePref, "14.75");
        assertEquals("14.75", settings.manualLatitudePref.getSummary());
        assertEquals("14.75", stored.getString(settings.manualLatitudeKey, null));
    }

    @Test
    public void correctionBlankCoordinateAndSwitchesFollowTheirRules() {
        SettingsActivity settings = openSettings();
        // Entry 3 maps to +1 day and is stored as "1".
        choose(settings, settings.calendarCorrectionDayPref, 3);
        assertEquals("+1 jour", settings.calendarCorrectionDayPref.getSummary());
        assertEquals("1", stored.getString(settings.calendarCorrectionDayKey, null));
        // A blank value brings back the example text as the summary.
        type(settings, settings.manualLongitudePref, " ");
        assertEquals("Longitude manuelle, par exemple -17.44", settings.manualLongitudePref.getSummary());
        // The switch starts on, so the first tap turns it off.
        tap(settings, settings.praytimeNotificationPref);
        assertFalse(stored.getBoolean(settings.praytimeNotificationKey, true));
        // A switch turned off can be turned on again
        tap(settings, settings.praytimeNotificationPref);
        assertTrue(stored.getBoolean(settings.praytimeNotificationKey, false));
        tap(settings, settings.nafilaNotificationPref);
        // Two taps bring the switch back to on.
        tap(settings, settings.nafilaNotificationPref);
        assertTrue(stored.getBoolean(settings.nafilaNotificationKey, false));
        // The important speech switch turns every change down
        tap(settings, settings.importantSpeechNotificationPref);
        assertTrue(stored.getBoolean(settings.importantSpeechNotificationKey, true));
    }

    @Test
    public void adhanTestPlaysAndStopsTheChosenMuezzin() {
        SettingsActivity settings = openSettings();
        tap(settings, settings.adhanTestPref);
        // The first tap plays the chosen muezzin, Touba by default, and the second tap pauses it.
        assertEquals(R.raw.muezin_touba, shadowOf(settings.adhanPlayer).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(settings.adhanPlayer).getState());
        tap(settings, settings.adhanTestPref);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(settings.adhanPlayer).getState());
        choose(settings, settings.praytimeMuezzinPref, 1);
        assertEquals("1", stored.getString(settings.praytimeMuezzinKey, null));
        tap(settings, settings.adhanTestPref);
        assertEquals(R.raw.mmn, shadowOf(settings.adhanPlayer).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(settings.adhanPlayer).getState());
        // Changing the muezzin while the sample plays frees the old player; one tap plays the new one
        android.media.MediaPlayer playing = settings.adhanPlayer;
        choose(settings, settings.praytimeMuezzinPref, 0);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        tap(settings, settings.adhanTestPref);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(settings.adhanPlayer).getState());
    }

    @Test
    public void calculationSettingsChangeTheTimesShown() {
        // Measured before any setting changes, with the default Shafii Asr.
        int asr = minutes(praytime(), R.id.praytime_taakusaan_hour);
        SettingsActivity settings = openSettings();
        choose(settings, settings.calculationMethodPref, 4);
        assertEquals("Umm al-Qura, La Mecque", settings.calculationMethodPref.getSummary());
        choose(settings, settings.asrJuristicMethodPref, 1);
        PraytimeActivity after = praytime();
        // Umm al-Qura: Guée 90 minutes after Timis; Hanafi: a later Taakusaan
        assertEquals(90, minutes(after, R.id.praytime_gee_hour) - minutes(after, R.id.praytime_timis_hour));
        // Hanafi Asr waits for a longer shadow, so at Dakar's latitude it falls more than 30
        // minutes later.
        assertTrue(minutes(after, R.id.praytime_taakusaan_hour) > asr + 30);
    }
}
