/*
 * Computes today's prayer times for one position and keeps them for alarm scheduling. The
 * constructor configures a PrayerCalculator from user settings, computes the times for the current
 * date and UTC offset, and saves each one to AppSettings. It also picks a set of display names
 * and, when online, reverse-geocodes the position into upper-case place names. getNextPrayerIndex
 * then finds the next upcoming time, and scheduleNextAlarm passes its hour and minute to
 * AlarmScheduler.
 */
package app.prayer;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.evvimex.senpray.MainActivity;

import app.alarm.AlarmScheduler;
import app.preferences.AppSettings;
import app.quran.api.PrayerCalculator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PrayerTimeManager {
    public Context context;
    public AppSettings prefs;

    /**
     * Filled by the constructor; the parsing below expects each time entry's text to hold a
     * two-digit hour at positions 0–1 and minutes at 3–4, as in "05:30".
     */
    public ArrayList prayerTimes = null;
    public ArrayList prayerNames = null;

    /**
     * Hours from UTC, daylight saving included, taken when the object is built; for example a
     * UTC+5:30 zone gives 19800000 / 3600000.0 = 5.5.
     */
    public double timezoneOffset = 0;

    public PrayerCalculator pct;

    public String countryName, adminArea, locality;

    public double latitude;
    public double longitude;

    public PrayerTimeManager(Context context, double lat, double lng) {
        this.context = context;
        this.latitude = lat;
        this.longitude = lng;
        prefs = new AppSettings(context);
        // Calculate hours
        timezoneOffset = Calendar.getInstance().getTimeZone().getOffset(Calendar.getInstance().getTimeInMillis()) / (1000.0 * 60 * 60);

        // Create prayer time process object and set its parameters
        pct = new PrayerCalculator();
        // These defaults are replaced by the settings reads below, except that adjustHalfNight
        // remains when the stored high-latitude value is not 0, 1 or 2.
        pct.setTimeFormat(pct.time24);
        pct.setCalculationMethod(3);
        pct.setAsrJuristicMethod(0);
        pct.setHighLatitudeMethod(pct.adjustHalfNight);

        // Settings hold numbers as strings, so a non-numeric value makes parseInt throw out of the
        // constructor.
        pct.setCalculationMethod(Integer.parseInt(prefs.getDefaultPreferences().getString("com.evvimex.senpray.calculationMethod", "3")));
        pct.setAsrJuristicMethod(Integer.parseInt(prefs.getDefaultPreferences().getString("com.evvimex.senpray.asrJuristicMethod", "0")));

        // Parsing and re-concatenating turns text such as "01" into "1" before the comparisons.
        String str = "" + Integer.parseInt(prefs.getDefaultPreferences().getString("com.evvimex.senpray.adjusHighLatitude", "0"));
        if(str.equals("0")){
            pct.setHighLatitudeMethod(pct.adjustAngle);
        }
        if(str.equals("1")){
            pct.setHighLatitudeMethod(pct.adjustHalfNight);
        }
        if(str.equals("2")){
            pct.setHighLatitudeMethod(pct.adjustOneSeventh);
        }

        // Set user-defined offsets for prayer times
        int offsets[] = {0, 0, 0, 0, 0, 0, 0}; // {Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha}
        pct.tune(offsets);

        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        prayerTimes = pct.getPrayerTimes(c, this.latitude, this.longitude, timezoneOffset);

        // Index i maps to one settings key in the calculator's order; a shorter list saves only
        // its leading entries, and entries past index 6 are not saved.
        if (prayerTimes.size() > 0) {
            for (int i = 0; i < prayerTimes.size(); i++) {
                switch (i){
                    case 0:
                        prefs.setPraytimeFajr(prayerTimes.get(i).toString());
                        break;
                    case 1:
                        prefs.setPraytimeSunrise(prayerTimes.get(i).toString());
                        break;
                    case 2:
                        prefs.setPraytimeTisbaar(prayerTimes.get(i).toString());
                        break;
                    case 3:
                        prefs.setPraytimeTakusaan(prayerTimes.get(i).toString());
                        break;
                    case 4:
                        prefs.setPraytimeSunset(prayerTimes.get(i).toString());
                        break;
                    case 5:
                        prefs.setPraytimeTimis(prayerTimes.get(i).toString());
                        break;
                    case 6:
                        prefs.setPraytimeGuee(prayerTimes.get(i).toString());
                        break;

                }
            }
        }
        // A value of 1, the default, selects the first name set; any other number selects the
        // second.
        if(Integer.parseInt(prefs.getDefaultPreferences().getString("com.evvimex.senpray.praytime_name", "1")) == 1){
            prayerNames = pct.getFirstTimeNames();
        }else{
            prayerNames = pct.getSecondTimeNames();
        }

        // (0, 0) is treated as no fix, so an unlocated instance skips geocoding.
        if (MainActivity.isNetworkConnected && (lat != 0.0 || lng != 0.0)) {

            try {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                // getFromLocation does a network lookup and can block the constructor; only the
                // first address is used, and a field returned as null leaves its member null.
                List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);

                if (addresses != null && !addresses.isEmpty()) {

                    Address returnedAddress = addresses.get(0);

                    String str_locality = returnedAddress.getLocality();
                    if (str_locality != null) {
                        locality = str_locality.toUpperCase();
                    }

                    String str_adminarea = returnedAddress.getAdminArea();
                    if (str_adminarea != null) {
                        adminArea = str_adminarea.toUpperCase();
                    }

                    String str_countryname = returnedAddress.getCountryName();
                    if (str_countryname != null) {
                        countryName = str_countryname.toUpperCase();
                    }

                }

            } catch (IOException e) {
                // The prayer times computed above stay valid when geocoding fails.
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the first time later than now and shifts sunrise (1) to 2 and sunset (4) to 5.
     * Example: at 06:00 with times 05:30, 06:50, 13:15, the first future time is index 1, which
     * becomes 2. After the day's last time nothing is later, so nextPrayer stays 99 and 0 is
     * returned.
     */
    public int getNextPrayerIndex() {
        Date dt = new Date();

        Date d = new Date();

        Calendar calendar = Calendar.getInstance();

        calendar.setTime(dt);
        // 99 means no future time found yet; the first hit sticks because later passes assign only
        // while it is still 99.
        int nextPrayer = 99;

        int hour = 0;
        int min = 0;

        for (int i = 0; i < prayerTimes.size(); i++) {
            hour = Integer.parseInt(prayerTimes.get(i).toString()
                    .substring(0, 2));
            min = Integer.parseInt(prayerTimes.get(i).toString()
                    .substring(3, 5));

            d.setHours(hour);
            d.setMinutes(min);
            d.setSeconds(0);
            long timeDiff2 = d.getTime() - dt.getTime();
            if ((timeDiff2 > 0) && (nextPrayer == 99)) {
                nextPrayer = i;
            }

            // Sunrise (1) and sunset (4) are skipped in favour of the following time
            if(nextPrayer == 1 || nextPrayer == 4){
                nextPrayer = nextPrayer + 1;
            }

        }

        // Covers the 99 case and a shift past the end of a short list, wrapping to the first time.
        if (nextPrayer >= prayerTimes.size()) {
            return 0;
        } else
            return nextPrayer;
    }

    /**
     * Same fixed-position parse as getNextPrayerIndex; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public int getHour(int index) {
        return Integer.parseInt(prayerTimes.get(index).toString().substring(0,
                2));
    }

    public int getMinute(int index) {
        return Integer.parseInt(prayerTimes.get(index).toString().substring(3,
                5));
    }

    /**
     * Creates alarm time depends on next prayer time
     */
    public void scheduleNextAlarm() {
        // When every time today has passed this is 0, so the first time's hour and minute are
        // scheduled.
        int pIndex = getNextPrayerIndex();

        Log.d("ALARM_MANAGER_TEST", "Next praytime index: "+pIndex);
        Log.d("ALARM_MANAGER_TEST", "Next praytime hour: "+getHour(pIndex));
        Log.d("ALARM_MANAGER_TEST", "Next praytime minutes: "+getMinute(pIndex));

        AlarmScheduler alarmManager = new AlarmScheduler(context);
        alarmManager.start(getHour(pIndex), getMinute(pIndex));
    }
}
