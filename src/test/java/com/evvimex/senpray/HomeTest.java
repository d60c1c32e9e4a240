/*
 * Launches the home screen with stored Dakar coordinates in a zone where it is 15:00. It checks
 * the city, the three dates, the scheduled Asr alarm, the daily verse fetched from the test
 * server, the cached verse on a second launch, and navigation to the prayer times screen.
 */
package com.evvimex.senpray;

import android.app.AlarmManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends Screens {
    @Test
    public void homeShowsCityDatesDailyVerseAndOpensPrayerTimes() {
        // afternoon makes Asr the next prayer and gives the longitude that goes with it.
        double lng = afternoon();
        // Marks the first run as done so the launch stays on home instead of going to onboarding.
        prefs.editor.putBoolean("com.evvimex.senpray.user_first_access", false).commit();
        prefs.setLatitude(14.7);
        prefs.setLongitude(lng);
        MainActivity home = launch();
        assertEquals("DAKAR", text(home.cityText));
        assertDates(home.gregorianDateText, home.wolofDateText, home.hijriDateText);

        // Index 3 of the computed times is Asr, and some alarm must be scheduled at that HH:mm.
        String asr = times(14.7, lng).get(3);
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
                .anyMatch(alarm -> String.format(Locale.ROOT, "%tR", alarm.triggerAtTime).equals(asr)));

        // The verse arrives asynchronously, so the test polls until it is shown, then compares it
        // with the cached value.
        waitFor(() -> home.verseText.length() > 0);
        assertEquals(prefs.preferences.getString("com.evvimex.senpray.daily_sourat_verse", null), text(home.verseText));
        assertTrue(text(home.sourateInfoText).matches("SOURAT: .+ \\| Verset: \\d+"));

        // same day: the cached verse is shown at once, nothing is fetched
        MainActivity again = launch();
        assertEquals(View.VISIBLE, again.surahGroupInfo.getVisibility());
        assertEquals(text(home.verseText), text(again.verseText));

        again.startButton.performClick();
        assertEquals(PraytimeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
