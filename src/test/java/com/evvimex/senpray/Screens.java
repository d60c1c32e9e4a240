/*
 * Base class for the screen tests. Every subclass shares the application, an AppSettings on it,
 * and a Geocoder shadow that answers every location with Dakar, Sénégal. The static helpers
 * compute what the screens should show. afternoon chooses a zone and a longitude. times runs the
 * prayer calculator for the default zone. frenchDate and assertDates derive the Gregorian and
 * Hijri date text. Helpers that read the zone must run after afternoon or any other change to the
 * default zone.
 */
package com.evvimex.senpray;

import android.app.Application;
import android.location.*;
import android.view.View;
import android.widget.TextView;

import org.robolectric.*;
import org.robolectric.annotation.*;

import java.text.DateFormatSymbols;
import java.util.*;

import app.AppTest;
import app.preferences.AppSettings;
import app.quran.api.*;

import static org.junit.Assert.*;

/** Shared by the screen tests: settings, expected times and dates, a geocoder finding Dakar. */
@Config(shadows = Screens.Dakar.class)
abstract class Screens extends AppTest {
    final Application app = RuntimeEnvironment.getApplication();
    final AppSettings prefs = new AppSettings(app);

    // Sets a zone where it is 15:00 now and returns a longitude where Dhuhr is near 13:30 there: the next prayer is Asr
    static double afternoon() {
        // utc is the number of hours since UTC midnight, and x is the offset, rounded to the
        // minute, that makes local time 15:00. Offsets above 13.5 h wrap by 24, so x stays in
        // (-10.5, 13.5]. Example: at UTC 09:15, x = 5.75, which gives GMT+5:45.
        double utc = (System.currentTimeMillis() % 86400000L) / 3600000.0, x = Math.round((15 - utc) * 60) / 60.0;
        x = x > 13.5 ? x - 24 : x;
        TimeZone.setDefault(new SimpleTimeZone((int) Math.round(x * 3600000), "T"));
        // Solar noon sits at 12 + x - lng/15, so this longitude puts it at 13:30. Example: x = 0
        // gives -22.5°.
        return 15 * (x - 1.5);
    }

    static List<String> times(double lat, double lng) {
        PrayerCalculator c = new PrayerCalculator();
        c.setCalculationMethod(3);
        c.setHighLatitudeMethod(3);
        // The zone offset is taken in fractional hours at the current instant. The times come in
        // the calculator's default format, the one the screens and stored preferences are compared
        // with.
        return c.getPrayerTimes(Calendar.getInstance(), lat, lng, TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0);
    }

    static String frenchDate() {
        Calendar c = Calendar.getInstance();
        String m = new DateFormatSymbols(Locale.FRENCH).getMonths()[c.get(Calendar.MONTH)];
        // Day number, French month name with its first letter capitalised, then the year.
        return c.get(Calendar.DAY_OF_MONTH) + " " + m.substring(0, 1).toUpperCase() + m.substring(1) + " " + c.get(Calendar.YEAR);
    }

    // With the default correction of -2 days (the code adds one) the Hijri dates are yesterday's
    static void assertDates(TextView gregorian, TextView wolof, TextView hijri) {
        assertEquals(frenchDate(), text(gregorian));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        // Elements 0 and 2 of the Hijri date must open and close both texts, with non-digits (the
        // month name) between them.
        int[] h = HijriCalendar.toHijri(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), 0);
        assertTrue(text(wolof).matches(h[0] + " \\D+ " + h[2]));
        assertTrue(text(hijri).matches(h[0] + " \\D+ " + h[2]));
        // The Wolof and Hijri lines differ in their month names.
        assertNotEquals(text(wolof), text(hijri));
    }

    MainActivity launch() {
        // Uses the package's launch intent, so MainActivity starts as it would from the launcher.
        return Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Any reverse geocode returns one French address, Dakar in Sénégal, which the screens show in
     * upper case.
     */
    @Implements(Geocoder.class)
    public static class Dakar {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.FRENCH);
            a.setLocality("Dakar");
            a.setCountryName("Sénégal");
            return List.of(a);
        }
    }
}
