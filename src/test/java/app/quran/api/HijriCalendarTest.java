/*
 * Checks HijriCalendar's conversion from a Gregorian year, month and day plus a correction in
 * days, which returns {day, month, year}. It also checks the text forms built on that conversion:
 * the Wolof month parts and the shown date, which is for the next day.
 */
package app.quran.api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.util.Calendar;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HijriCalendarTest {
    private static final String[] ARABIC = {"Muharram", "Safar", "Rabi-al Awwal", "Rabi-al Thani", "Jumada al-Ula",
            "Jumada al-Thani", "Rajab", "Sha'ban", "Ramadan", "Shawwal", "Dhul Qa'dah", "Dhul Hijjah"};

    @Test
    public void knownDatesConvert() {
        // 16 July 622 (Julian calendar) is 1 Muharram 1; 11 March 2024 is 1 Ramadan 1445
        assertArrayEquals(new int[]{1, 1, 1}, HijriCalendar.toHijri(622, 7, 16, 0));
        assertArrayEquals(new int[]{1, 9, 1445}, HijriCalendar.toHijri(2024, 3, 11, 0));
        // Index 1 holds the Wolof month name and index 3 the year; the other parts are not checked
        // here.
        String[] wolof = HijriCalendar.senegalHijriParts(2024, 3, 11, 0);
        assertEquals("1 Koor 1445", wolof[0] + " " + wolof[1] + " " + wolof[3]);
    }

    @Test
    public void correctionDaysShiftAcrossMonthEnds() {
        // The correction moves the result by whole days across month ends. A correction of 1 turns
        // the last day of Sha'ban into 1 Ramadan, and Ramadan 1445 runs to day 30 before Shawwal
        // begins.
        assertArrayEquals(new int[]{29, 8, 1445}, HijriCalendar.toHijri(2024, 3, 10, 0));
        assertArrayEquals(new int[]{1, 9, 1445}, HijriCalendar.toHijri(2024, 3, 10, 1));
        assertArrayEquals(new int[]{30, 9, 1445}, HijriCalendar.toHijri(2024, 4, 9, 0));
        assertArrayEquals(new int[]{1, 10, 1445}, HijriCalendar.toHijri(2024, 4, 10, 0));
        // With correction 1, the last day of Ramadan becomes the first of the next month, whose
        // Wolof name is checked.
        assertEquals("Kori", HijriCalendar.senegalHijriParts(2024, 4, 9, 1)[1]);
    }

    @Test
    public void shownDatesAreTheNextDayShiftedByTheCorrection() {
        for (int correction : new int[]{-2, 0, 2}) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, correction + 1);
            // Each shown value must equal the plain conversion of today plus correction plus one
            // day. For example, correction -2 gives yesterday's date. The formatted form may use
            // any month text without digits.
            int[] h = HijriCalendar.toHijri(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), 0);
            assertEquals(h[0], HijriCalendar.hijriDay(correction));
            assertEquals(h[0] + " " + ARABIC[h[1] - 1] + " " + h[2], HijriCalendar.hijriDateText(correction));
            assertTrue(HijriCalendar.hijriDateFormatted(correction).matches(h[0] + " \\D+ " + h[2]));
        }
    }
}
