/*
 * Checks PrayerCalculator's seven daily times, in the order the tests index them: fajr, sunrise,
 * dhuhr, asr, sunset, maghrib, isha. One helper computes Dakar at an equinox with a chosen method,
 * asr rule and format. The other computes a midsummer day at latitude 60 in float format, so
 * high-latitude adjustments can be compared as numbers.
 */
package app.quran.api;

import org.junit.Test;
import java.util.*;

import static org.junit.Assert.*;

public class PrayerCalculatorTest {
    private static final Calendar EQUINOX = new GregorianCalendar(2024, Calendar.MARCH, 20);
    private static final Calendar MIDSUMMER = new GregorianCalendar(2024, Calendar.JUNE, 21);

    private static List<String> dakar(int method, int asr, int format) {
        PrayerCalculator calc = new PrayerCalculator();
        calc.setCalculationMethod(method);
        calc.setAsrJuristicMethod(asr);
        calc.setTimeFormat(format);
        // Time zone 0, so the strings are in UTC.
        return calc.getPrayerTimes(EQUINOX, 14.6937, -17.4441, 0);
    }

    private static double[] oslo(int highLatMethod) {
        PrayerCalculator calc = new PrayerCalculator();
        calc.setCalculationMethod(3);
        calc.setHighLatitudeMethod(highLatMethod);
        calc.setTimeFormat(calc.timeFloat);
        // Float times are parsed back to hours; a time that cannot be computed parses to NaN.
        return calc.getPrayerTimes(MIDSUMMER, 60, 10.75, 2).stream().mapToDouble(Double::parseDouble).toArray();
    }

    @Test
    public void dakarTimesComeInOrderWithDhuhrAtSolarNoonAndMaghribAtSunset() {
        // Dakar, 20 March 2024: sunrise 07:14, solar noon 13:17, sunset 19:21 (UTC)
        assertEquals(Arrays.asList("06:03", "07:14", "13:17", "16:37", "19:21", "19:21", "20:28"), dakar(3, 0, 0));
    }

    @Test
    public void methodsAndAsrFactorMoveMaghribIshaAndAsr() {
        // Format 3 gives float hours. This method puts maghrib at sunset and isha 1.5 hours (90
        // minutes) later.
        List<String> ummAlQura = dakar(4, 0, 3);
        assertEquals(ummAlQura.get(4), ummAlQura.get(5));
        assertEquals(1.5, Double.parseDouble(ummAlQura.get(6)) - Double.parseDouble(ummAlQura.get(5)), 1e-9);
        // Ithna Ashari places Maghrib by a 4 degree angle, after sunset
        assertEquals("19:34", dakar(0, 0, 0).get(5));
        // Asr rule 1 moves asr from 16:37 to 17:38.
        assertEquals("17:38", dakar(3, 1, 0).get(3));
    }

    @Test
    public void highLatitudeMethodsBoundFajrAndIshaByTheNight() {
        double[] none = oslo(0);
        assertTrue(Double.isNaN(none[0]) && Double.isNaN(none[6]));
        // The night runs from sunset to the next sunrise, hence the added 24 hours. Each method
        // places fajr before sunrise and isha after sunset by a share of that night: a half,
        // 0.14286 (about a seventh) for isha, or 18/60 and 17/60.
        double night = none[1] + 24 - none[4];
        double[] half = oslo(1), seventh = oslo(2), angle = oslo(3);
        assertEquals(none[1] - night / 2, half[0], 1e-9);
        assertEquals(none[4] + night / 2, half[6], 1e-9);
        assertEquals(none[4] + night * 0.14286, seventh[6], 1e-9);
        assertEquals(none[1] - night * 18 / 60, angle[0], 1e-9);
        assertEquals(none[4] + night * 17 / 60, angle[6], 1e-9);

        PrayerCalculator calc = new PrayerCalculator();
        calc.setCalculationMethod(3);
        calc.setHighLatitudeMethod(0);
        // Without an adjustment, in the default text format, the time that cannot be computed is
        // shown as five dashes.
        assertEquals("-----", calc.getPrayerTimes(MIDSUMMER, 60, 10.75, 2).get(6));
    }

    @Test
    public void timesAreFormattedIn24h12hWithoutSuffixAndFloat() {
        assertEquals("13:17", dakar(3, 0, 0).get(2));
        assertEquals("06:03 am", dakar(3, 0, 1).get(0));
        assertEquals("01:17 pm", dakar(3, 0, 1).get(2));
        assertEquals("01:17", dakar(3, 0, 2).get(2));
        // 13.2847 hours is 13 h plus 0.2847 * 60 ≈ 17 min, which matches 13:17. Format 1 turns it
        // into 01:17 pm, and format 2 drops the suffix.
        assertEquals(13.2847, Double.parseDouble(dakar(3, 0, 3).get(2)), 1e-4);
    }
}
