/*
 * Converts Gregorian dates to Hijri dates with integer arithmetic and formats them with two sets
 * of month names. toHijri turns a date into a Julian day number and then into Hijri day, month and
 * year. The text and day methods read the device calendar, move it daysToAdd + 1 days ahead and
 * pass it to toHijri, either directly or through senegalHijriParts. frenchGregorianDate formats
 * today's Gregorian date with French month names and does no conversion.
 */
package app.quran.api;

import android.util.Log;

import java.util.Calendar;

public class HijriCalendar {

    /**
     * The argument is already an int, so both branches give x back: -3 becomes ceil(-3.0000001) =
     * -3 and 4 becomes floor(4.0000001) = 4. Each quotient is rounded by Java's int division,
     * which truncates toward zero before the call.
     */
    public static int truncateToInt(int x) {
        if(x < -0.0000001) {
            return (int) Math.ceil(x - 0.0000001);
        }
        return (int) Math.floor(x + 0.0000001);
    }

    // Gregorian date to Hijri {day, month, year} through the Julian day number
    public static int[] toHijri(int gy, int gm, int gd, int add) {
        int jd = 0;
        // Dates from gy 1582, gm 10, gd 15 onward use the Gregorian formula for the Julian day
        // number, and earlier ones use the Julian-calendar formula.
        if ((gy > 1582) || ((gy == 1582) && ((gm > 10) || ((gm == 10) && (gd > 14))))) {
            // Example gy 2000, gm 1, gd 1: (gm - 14) / 12 is -1 (it is -1 for January and
            // February, 0 otherwise), the three terms are 2483334, 336 and 51, and jd = 2483334 +
            // 336 - 51 + 1 - 32075 = 2451545.
            jd = truncateToInt(1461 * (gy + 4800 + truncateToInt((gm - 14) / 12)) / 4) +
                    truncateToInt(367 * (gm - 2 - 12 * (truncateToInt((gm - 14) / 12))) / 12) -
                    truncateToInt((3 * (truncateToInt(((gy + 4900 + truncateToInt((gm - 14) / 12)) / 100)))) / 4) +
                    gd - 32075;
        } else {
            jd = 367 * gy - truncateToInt((7 * (gy + 5001 + truncateToInt((gm - 9) / 7))) / 4) +
                    truncateToInt(275 * gm / 9) + gd + 1729777;
        }
        int l = jd - 1948440 + 10632;
        // n counts whole 10631-day blocks, each adding 30 to y below; in the example l = 513737
        // gives n = 48 and then l = 3803. add shifts the result by that many days, and every call
        // in this class passes 0.
        int n = truncateToInt((l - 1) / 10631);
        l = l - 10631 * n + 354 + add;
        int j = (truncateToInt((10985 - l) / 5316)) * (truncateToInt((50 * l) / 17719)) + (truncateToInt(l / 5670)) *
                (truncateToInt((43 * l) / 15238));
        l = l - (truncateToInt((30 - j) / 15)) * (truncateToInt((17719 * j) / 50)) -
                (truncateToInt(j / 16)) *
                (truncateToInt((15238 * j) / 43)) + 29;
        // Continuing the example: j = 10, l = 289, m = 6936 / 709 = 9, d = 289 - 265 = 24 and y =
        // 30 * 48 + 10 - 30 = 1420, so the result is {24, 9, 1420}.
        int m = truncateToInt((24 * l) / 709);
        int d = l - truncateToInt((709 * m) / 24);
        int y = 30 * n + j - 30;
        return new int[] {d, m, y};
    }



    public static String hijriDateText(int daysToAdd) {
        Calendar gregorianCalendar = Calendar.getInstance();
        // The converted date is daysToAdd + 1 days after today, so daysToAdd = 0 converts
        // tomorrow's Gregorian date.
        gregorianCalendar.add(Calendar.DAY_OF_MONTH, daysToAdd + 1);
        int day = gregorianCalendar.get(Calendar.DAY_OF_MONTH);
        int month = gregorianCalendar.get(Calendar.MONTH) + 1;
        int year = gregorianCalendar.get(Calendar.YEAR);
        String[] hijriMonthsStrings = { "Muharram", "Safar", "Rabi-al Awwal", "Rabi-al Thani",
                "Jumada al-Ula", "Jumada al-Thani", "Rajab", "Sha'ban", "Ramadan",
                "Shawwal", "Dhul Qa'dah", "Dhul Hijjah" };
        int[] data = toHijri(year, month, day, 0);
        String[] result = new String[4];
        result[0] = Integer.toString(data[0]);
        // toHijri's month 1..12 maps to array index 0..11.
        result[1] = hijriMonthsStrings[(data[1] - 1)];
        result[3] = Integer.toString(data[2]);
        return result[0] + " " + result[1] + " " + result[3];
    }

    public static String hijriDateFormatted(int daysToAdd) {
        Calendar gregorianCalendar = Calendar.getInstance();
        // Log output only; nothing read here feeds the result.
        Log.d("senegalHijriDate", gregorianCalendar.getTime().toString() + " | gg: " + gregorianCalendar.getTime().getDate() + " | mm: " + gregorianCalendar.getTime().getMonth() + " | aaaa: " + gregorianCalendar.getTime().getYear());
        gregorianCalendar.add(Calendar.DAY_OF_MONTH, daysToAdd + 1);
        int day = gregorianCalendar.get(Calendar.DAY_OF_MONTH);
        int month = gregorianCalendar.get(Calendar.MONTH) + 1;
        int year = gregorianCalendar.get(Calendar.YEAR);
        String[] hijriDate = senegalHijriParts(year, month, day, 0);
        return hijriDate[0] + " " + hijriDate[1] + " " + hijriDate[3];
    }

    public static String frenchGregorianDate() {
        Calendar gregorianCalendar = Calendar.getInstance();
        int day = gregorianCalendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is 0-based and indexes the array directly; this method uses today's date
        // with no offset.
        int month = gregorianCalendar.get(Calendar.MONTH);
        int year = gregorianCalendar.get(Calendar.YEAR);
        String[] frenchMonths = {
            "Janvier", "Février", "Mars", "Avril", "Mai", "Juin",
                "Juillet", "Août", "Septembre", "Octobre", "Novembre", "Décembre"
        };
        return day + " " + frenchMonths[month] + " " + year;
    }

    public static int hijriDay(int daysToAdd) {
        Calendar gregorianCalendar = Calendar.getInstance();
        Log.d("senegalHijriDate",gregorianCalendar.getTime().toString() + " | gg: " + gregorianCalendar.getTime().getDate() + " | mm: " + gregorianCalendar.getTime().getMonth() + " | aaaa: " + gregorianCalendar.getTime().getYear());
        gregorianCalendar.add(Calendar.DAY_OF_MONTH, daysToAdd + 1);
        int day = gregorianCalendar.get(Calendar.DAY_OF_MONTH);
        int month = gregorianCalendar.get(Calendar.MONTH) + 1;
        int year = gregorianCalendar.get(Calendar.YEAR);
        String[] hijriDate = senegalHijriParts(year, month, day, 0);
        // Only the day-of-month string at index 0 is parsed back to an int.
        return Integer.parseInt(hijriDate[0]);
    }

    // day at index 0, month name at 1, year at 3
    public static String[] senegalHijriParts(int year, int month, int day, int add) {
        String[] hijriMonthsStrings = {
                "Tamxarit", "Diggi gàmmu", "Gàmmu", "Rakki gàmmu", "Rakkaati gàmmu", "Maami koor",
                "Ndayi koor", "Baraxlu", "Koor", "Kori", "Diggi tabaski", "Tabaski"
        };
        int[] data = toHijri(year, month, day, add);
        String[] result = new String[4];
        result[0] = Integer.toString(data[0]);
        result[1] = hijriMonthsStrings[(data[1] - 1)];
        result[3] = Integer.toString(data[2]);
        return result;
    }

}
