/*
 * Wraps two SharedPreferences stores: a private file named SEN_PRAY, holding location, prayer
 * times, daily verse data, muezzin switches and the first-run and auto-start flags, and the app's
 * default preferences, from which the manual coordinates and the calendar correction are read.
 * Every setter writes through the one shared editor and commits at once, so the value is on disk
 * when the setter returns. Getters return fixed defaults when a key is missing, and several of
 * them parse stored text into numbers.
 */
package app.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Calendar;

public class AppSettings {

    /**
     * One editor is created per instance and reused by every setter; each put is followed by a
     * commit, so no edit is left pending between calls.
     */
    public SharedPreferences.Editor editor;
    public SharedPreferences preferences;
    /**
     * Static and assigned in the constructor, so each new AppSettings replaces it for all
     * instances with the default preferences of the last context passed in.
     */
    public static SharedPreferences defaultPreferences;

    public AppSettings(Context context) {

        // MODE_PRIVATE keeps this file readable only by this app.
        this.preferences = context.getSharedPreferences("SEN_PRAY", Context.MODE_PRIVATE);
        this.editor = preferences.edit();

        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);

    }

    public SharedPreferences getDefaultPreferences() {
        return defaultPreferences;
    }

    /**
     * True until the onboarding's last page stores that the first access is done.
     */
    public boolean isUserFirstAccess() {
        // Defaults to true, so a fresh install with nothing stored reports a first access.
        return preferences.getBoolean("com.evvimex.senpray.user_first_access", true);
    }

    /**
     * True when the daily verse was last fetched on another calendar day, or never.
     */
    public boolean isDayChange() {
        Calendar fetched = Calendar.getInstance();
        // A missing key gives 0, the epoch instant, whose year never matches the current one, so
        // the method returns true before any fetch time is stored.
        fetched.setTimeInMillis(preferences.getLong("com.evvimex.senpray.current_date", 0));
        Calendar today = Calendar.getInstance();
        // Both fields are compared because DAY_OF_YEAR repeats every year: day 200 of last year
        // and day 200 of this year differ only in YEAR, which the first test catches.
        return fetched.get(Calendar.YEAR) != today.get(Calendar.YEAR)
                || fetched.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR);
    }

    public String getDailySourtaFrenchVerse() {
        return preferences.getString("com.evvimex.senpray.daily_sourat_french_verse", null);
    }

    public String getDailySourtaInfos() {
        return preferences.getString("com.evvimex.senpray.daily_sourat_info", null);
    }

    public void setLocalityCity(String city) {
        editor.putString("com.evvimex.senpray.longitude.city", city);
        // commit writes synchronously and returns whether the write succeeded.
        editor.commit();
    }

    public boolean isAutoStartRequiredPermissionsGranted() {
        // Reads the flag that setAutoStartApp stores when the user presses the auto-start dialog's
        // button; false until then.
        return preferences.getBoolean("com.evvimex.senpray.auto_start_app", false);
    }

    public void setPraytimeFajr(String time) {
        editor.putString("com.evvimex.senpray.praytime_fajr", time);
        editor.commit();
    }

    public void setPraytimeSunrise(String time) {
        editor.putString("com.evvimex.senpray.praytime_sunrise", time);
        editor.commit();
    }

    public void setPraytimeTisbaar(String time) {
        editor.putString("com.evvimex.senpray.praytime_tisbaar", time);
        editor.commit();
    }

    public void setPraytimeTakusaan(String time) {
        editor.putString("com.evvimex.senpray.praytime_takusaan", time);
        editor.commit();
    }

    public void setPraytimeSunset(String time) {
        editor.putString("com.evvimex.senpray.praytime_sunset", time);
        editor.commit();
    }

    public void setPraytimeTimis(String time) {
        editor.putString("com.evvimex.senpray.praytime_timis", time);
        editor.commit();
    }

    public void setPraytimeGuee(String time) {
        editor.putString("com.evvimex.senpray.praytime_guee", time);
        editor.commit();
    }

    public String getCity() {
        // Reads the key that setLocalityCity writes; null until a city is stored.
        return preferences.getString("com.evvimex.senpray.longitude.city", null);
    }

    public int getDailyNafilaNotification() {
        // Returns -1 when no choice has been stored.
        return preferences.getInt("com.evvimex.senpray.daily_nafila_notification", -1);
    }

    public String getDailyNafilaAudioUrl() {
        return preferences.getString("com.evvimex.senpray.daily_nafila_audio_url", null);
    }

    public String getDailySuratVerse() {
        return preferences.getString("com.evvimex.senpray.daily_sourat_verse", null);
    }

    public String getLatitude() {
        return preferences.getString("com.evvimex.senpray.latutude", null);
    }

    public String getLongitude() { return preferences.getString("com.evvimex.senpray.longitude", null); }

    public Double getManualLatitude() {
        // These coordinates come from the default preferences and are stored as text, unlike the
        // SEN_PRAY values returned by getLatitude and getLongitude.
        String latitude = defaultPreferences.getString("com.evvimex.senpray.manual_latitude", "0");

        // a missing or empty value falls back to 0
        if (latitude == null || latitude.isEmpty()) {
            latitude = "0";
        }
        Log.d("LAT_LNG", latitude);

        // Text such as "14.7" returns 14.7; text that is not a number makes parseDouble throw
        // NumberFormatException.
        return Double.parseDouble(latitude);
    }

    public Double getManualLongitude() {
        String longitude = defaultPreferences.getString("com.evvimex.senpray.manual_longitude", "0");

        // a missing or empty value falls back to 0
        if (longitude == null || longitude.isEmpty()) {
            longitude = "0";
        }

        Log.d("LAT_LNG", longitude);

        return Double.parseDouble(longitude);
    }

    public int getCalendarCorrectionDay() {
        // Stored as text with default "-2", so an unset value parses to -2; non-integer text makes
        // parseInt throw NumberFormatException.
        String calendarCorrectionDay = defaultPreferences.getString("com.evvimex.senpray.calendar_correction_day", "-2");
        return Integer.parseInt(calendarCorrectionDay);
    }

    public void setMuezzinEnabled(int prayerNumber, boolean enabled) {
        // Only the numbers 0, 2, 3, 5 and 6 map to a key; any other number stores nothing.
        // isMuezzinEnabled reads back through the same mapping.
        switch (prayerNumber) {
            case 0:
                editor.putBoolean("com.evvimex.senpray.muezzin_fajr", enabled);
                editor.commit();
                break;
            case 2:
                editor.putBoolean("com.evvimex.senpray.muezzin_tisbaar", enabled);
                editor.commit();
                break;
            case 3:
                editor.putBoolean("com.evvimex.senpray.muezzin_takusaan", enabled);
                editor.commit();
                break;
            case 5:
                editor.putBoolean("com.evvimex.senpray.muezzin_timis", enabled);
                editor.commit();
                break;
            case 6:
                editor.putBoolean("com.evvimex.senpray.muezzin_guee", enabled);
                editor.commit();
                break;
        }
    }

    public boolean isMuezzinEnabled(int prayerNumber) {
        switch (prayerNumber) {
            case 0:
                return isFajrMuezzin();
            case 2:
                return isTisbaarMuezzin();
            case 3:
                return isTakusaanMuezzin();
            case 5:
                return isTimisMuezzin();
            case 6:
                return isGueeMuezzin();
        }
        // Numbers without a key, such as 1 or 4, always read as false.
        return false;
    }

    public void setFajrMuezzin(boolean enabled) {
        editor.putBoolean("com.evvimex.senpray.muezzin_fajr", enabled);
        editor.commit();
    }

    public boolean isFajrMuezzin() {
        // Defaults differ per key: this switch and the guee switch default to off, while takusaan,
        // timis and tisbaar default to on; isMuezzinEnabled inherits these defaults.
        return preferences.getBoolean("com.evvimex.senpray.muezzin_fajr", false);
    }

    public void setGueeMuezzin(boolean enabled) {
        editor.putBoolean("com.evvimex.senpray.muezzin_guee", enabled);
        editor.commit();
    }

    public boolean isGueeMuezzin() {
        return preferences.getBoolean("com.evvimex.senpray.muezzin_guee", false);
    }

    public void setTakusaanMuezzin(boolean enabled) {
        editor.putBoolean("com.evvimex.senpray.muezzin_takusaan", enabled);
        editor.commit();
    }

    public boolean isTakusaanMuezzin() {
        return preferences.getBoolean("com.evvimex.senpray.muezzin_takusaan", true);
    }

    public void setTimisMuezzin(boolean enabled) {
        editor.putBoolean("com.evvimex.senpray.muezzin_timis", enabled);
        editor.commit();
    }

    public boolean isTimisMuezzin() {
        return preferences.getBoolean("com.evvimex.senpray.muezzin_timis", true);
    }

    public void setTisbaarMuezzin(boolean enabled) {
        editor.putBoolean("com.evvimex.senpray.muezzin_tisbaar", enabled);
        editor.commit();
    }

    public boolean isTisbaarMuezzin() {
        return preferences.getBoolean("com.evvimex.senpray.muezzin_tisbaar", true);
    }

    public boolean isNafilaContentDownloaded() {
        return preferences.getBoolean("com.evvimex.senpray.nafila_content_downloaded", false);
    }

    public void setAutoStartApp(boolean enabled) {
        editor.putBoolean("com.evvimex.senpray.auto_start_app", enabled);
        editor.commit();
    }

    public void setLatitude(double latitude) {
        // Stored as text via String.valueOf, so 14.7 becomes "14.7", and getLatitude hands it back
        // as a String for callers to parse.
        editor.putString("com.evvimex.senpray.latutude", String.valueOf(latitude));
        editor.commit();
    }

    public void setLongitude(double longitude) {
        editor.putString("com.evvimex.senpray.longitude", String.valueOf(longitude));
        editor.commit();
    }

}
