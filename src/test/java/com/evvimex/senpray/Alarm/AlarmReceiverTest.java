/*
 * Drives the alarm broadcast receiver by calling onReceive directly at a fixed latitude, with a
 * longitude chosen so that a given prayer falls a set number of minutes from now. It then reads
 * the shadowed notification manager, vibrator, alarm manager and started-service queue. setUp puts
 * the default zone at 12:xx local time and marks the network as disconnected before each test.
 * placePrayer must run before broadcast, because the receiver reads the stored coordinates.
 * AlarmService is built separately from the intent the receiver started, and its media player
 * state is checked through the Robolectric shadow. The nafila tests use the test server and the
 * waitFor polling inherited from AppTest.
 */
package com.evvimex.senpray.Alarm;

import android.app.*;
import android.content.Intent;
import android.os.*;
import com.evvimex.senpray.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowMediaPlayer;
import java.util.*;
import app.AppTest;
import app.model.PrayerInfo;
import app.preferences.AppSettings;
import app.quran.api.*;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest extends AppTest {
    /**
     * One application instance serves as the context for the receiver, the services and the
     * settings, so whatever one writes the others read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AppSettings prefs;

    // A whole-hour zone where it is 12:xx keeps every prayer of the test away from midnight
    @Before
    public void setUp() {
        localHour(12);
        MainActivity.isNetworkConnected = false;
        prefs = new AppSettings(app);
        prefs.setLatitude(14.69);
    }

    /**
     * Picks the whole-hour GMT offset that makes the local hour equal `hour`. Adding 36 keeps the
     * left operand of % positive, and the result lies in -12..+11. Example: UTC hour 20 and hour
     * 12 give (12-20+36)%24-12 = -8, so GMT-08:00 and 20-8 = 12. With UTC hour 3 the offset is +9.
     */
    private static void localHour(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (hour - utcHour + 36) % 24 - 12)));
    }

    /**
     * Uses calculation method 3 and high-latitude method 3 with the default zone's offset on
     * `day`, in fractional hours. The tests parse format 3 results as decimal hours and compare
     * format 0 results with HH:mm alarm text.
     */
    private static String time(Calendar day, double lng, int index, int format) {
        PrayerCalculator calc = new PrayerCalculator();
        calc.setCalculationMethod(3);
        calc.setHighLatitudeMethod(3);
        calc.setTimeFormat(format);
        return calc.getPrayerTimes(day, 14.69, lng, TimeZone.getDefault().getOffset(day.getTimeInMillis()) / 3600000.0).get(index);
    }

    // Stores the longitude that puts prayer `index` `minutes` away from the current minute
    private void placePrayer(int index, int minutes) {
        Calendar now = Calendar.getInstance();
        // Target time in decimal hours, a quarter minute into the wanted minute so that rounding
        // of the prayer time stays inside it. Example: at 12:40 with minutes = -4, the target is
        // 12 + 36.25/60 ≈ 12.604.
        double target = now.get(Calendar.HOUR_OF_DAY) + (now.get(Calendar.MINUTE) + minutes + 0.25) / 60;
        double lng = 0;
        // Fifteen degrees of longitude shift solar times by one hour, and moving east makes them
        // earlier. Each pass therefore moves the longitude by 15 times the remaining error. For
        // example, a prayer that comes half an hour late adds 7.5°. Four passes absorb the small
        // remaining change.
        for (int i = 0; i < 4; i++) {
            lng += 15 * (Double.parseDouble(time(now, lng, index, 3)) - target);
        }
        prefs.setLongitude(lng);
    }

    /**
     * Sends an explicit intent, as the alarm would, then drains the main looper so that work
     * posted by the receiver runs before the asserts. The receiver is returned so tests can reach
     * its nafila repository or call its methods.
     */
    private AlarmReceiver broadcast() {
        AlarmReceiver receiver = new AlarmReceiver();
        receiver.onReceive(app, new Intent(app, AlarmReceiver.class));
        shadowOf(getMainLooper()).idle();
        return receiver;
    }

    /**
     * Returns null when no notification with that id has been posted.
     */
    private Notification notification(int id) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    /**
     * True when any scheduled alarm, formatted as "yyyy-MM-dd HH:mm" in the default zone, falls on
     * today plus `days` at `hhmm`. Alarms at other times of the same minute still match.
     */
    private boolean alarmAt(int days, String hhmm) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
                .anyMatch(alarm -> String.format("%tF %<tR", alarm.triggerAtTime).equals(String.format("%tF ", day) + hhmm));
    }

    /**
     * Builds and creates the service with the receiver's intent, then calls onStartCommand itself
     * because the builder does not start it. Idling the looper lets the player reach its prepared
     * or started state.
     */
    private static ShadowMediaPlayer play(Intent intent) {
        AlarmService service = Robolectric.buildService(AlarmService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        shadowOf(getMainLooper()).idle();
        return shadowOf(service.mediaPlayer);
    }

    /**
     * Fires the notification action's pending intent, then idles so that the service or activity
     * it launches is recorded by the shadow.
     */
    private void tap(Notification.Action action) throws Exception {
        action.actionIntent.send();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void prayerAlarmNotifiesVibratesCallsMuezzinAndSetsNextAlarm() {
        // Index 2 is the prayer the notification names Dhuhr. Four minutes after it is inside the
        // calling window.
        placePrayer(2, -4);
        broadcast();
        assertEquals("Il est l'heure de prier le Dhuhr", shadowOf(notification(999)).getContentText());
        assertEquals(500, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        // The next alarm is set for today at the stored Takusaan time, the prayer after Dhuhr.
        assertTrue(alarmAt(0, prefs.preferences.getString("com.evvimex.senpray.praytime_takusaan", null)));
        Intent started = shadowOf(app).getNextStartedService();
        // The started service learns which prayer to call from the curIndex extra.
        assertEquals(2, started.getIntExtra("curIndex", -1));
        ShadowMediaPlayer player = play(started);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(R.raw.muezin_touba, player.getSourceResId());
        // A prayer is called once, however often the alarm fires in its window
        broadcast();
        // getNextStartedService removes the intent it returns, so a null here means the second
        // broadcast started nothing.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void gueeAlarmSetsTomorrowsFajr() {
        // Enables the muezzin for Guee, the prayer at index 6.
        prefs.setGueeMuezzin(true);
        placePrayer(6, -4);
        broadcast();
        assertEquals("Il est l'heure de prier le Isha'a", shadowOf(notification(999)).getContentText());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // After the last prayer, the alarm goes to tomorrow's Fajr (index 0), computed with format
        // 0 at the stored longitude.
        assertTrue(alarmAt(1, time(tomorrow, Double.parseDouble(prefs.getLongitude()), 0, 0)));
    }

    @Test
    public void afterTheLastPrayerTheNextAlarmIsTomorrowsFajr() {
        // At 21:xx, half an hour after Guée, today's Fajr is over
        localHour(21);
        // Guee half an hour ago is outside its window, so this only checks scheduling.
        placePrayer(6, -30);
        broadcast();
        assertTrue(alarmAt(1, time(Calendar.getInstance(), Double.parseDouble(prefs.getLongitude()), 0, 0)));
        // No alarm is left pointing at a time already past.
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
                .allMatch(alarm -> alarm.triggerAtTime > System.currentTimeMillis()));
    }

    @Test
    public void prayerWindowRunsFromTenMinutesBeforeToOneAfter() {
        // {prayer, minutes from now, called}; at Maghrib (= sunset here) the skipped index 4 leaves the call to Timis
        int[][] cases = {{2, 1, 1}, {2, -9, 1}, {2, 3, 0}, {2, -11, 0}, {5, -4, 1}};
        for (int[] c : cases) {
            // Each case overwrites the longitude. Popping the started intent below keeps one case
            // from leaking into the next. By the cases, a prayer is called from one minute before
            // it to nine minutes after, but not three minutes before or eleven after.
            placePrayer(c[0], c[1]);
            broadcast();
            Intent started = shadowOf(app).getNextStartedService();
            // The expected index is the prayer's own when it is called, and -1 when no service
            // started.
            assertEquals("prayer " + c[0] + " at " + c[1], c[2] == 1 ? c[0] : -1, started == null ? -1 : started.getIntExtra("curIndex", -1));
        }
    }

    @Test
    public void nafilaIsAskedNearGueeOnlyInHijriMonthNine() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Element 1 of toHijri is compared with 9, the month number. The Hijri month is taken for
        // tomorrow, not today.
        boolean month9 = HijriCalendar.toHijri(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1,
                tomorrow.get(Calendar.DAY_OF_MONTH), 0)[1] == 9;
        // Guee twenty minutes ahead is the moment when the nafila may be asked for.
        placePrayer(6, 20);
        // Volley numbers each request it is given: 1 here means nothing was asked of the server
        assertEquals(month9 ? 2 : 1, broadcast().nafilaRepository.requestQueue.getSequenceNumber());
    }

    @Test
    public void fetchedNafilaIsNotifiedPlayedAndReplayed() throws Exception {
        // Dhuhr an hour away keeps the muezzin silent, so the only service started below is the
        // nafila audio.
        placePrayer(2, 60);
        // Night 3 is fetched from the test server. The notification appears only when the response
        // arrives, hence the wait.
        broadcast().fetchNafila(3);
        waitFor(() -> notification(1999) != null);
        Notification n = notification(1999);
        assertEquals("Nafila NUIT 3 | 2 Ràkka", shadowOf(n).getContentTitle());
        assertEquals("Dans chaque ràkka\nAl-Fatiha 1 fois, An-Nasr 3 fois\nAl-Fatiha 1 fois, Al-Falaq 1 fois, An-Nas 1 fois",
                shadowOf(n).getBigText());
        // Without downloaded content there is only the play action, with no share.
        assertEquals(1, n.actions.length);
        String audio = server.baseUrl() + "/media/nafila/3.mp3";
        // The fetched night is stored as the day's nafila notification.
        assertEquals(3, prefs.getDailyNafilaNotification());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(audio, started.getStringExtra("nafila_audio"));
        assertEquals(ShadowMediaPlayer.State.STARTED, play(started).getState());
        // The play action restarts the service with the same streamed URL.
        tap(n.actions[0]);
        assertEquals(audio, shadowOf(app).getNextStartedService().getStringExtra("nafila_audio"));
    }

    @Test
    public void downloadedNafilaOffersShareAndReplaysFromStorage() throws Exception {
        String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Marks the content as downloaded and points the audio at a file under external storage.
        // The notification then replays from storage and offers sharing.
        prefs.editor.putBoolean("com.evvimex.senpray.nafila_content_downloaded", true)
                .putInt("com.evvimex.senpray.daily_nafila_notification", 5)
                .putString("com.evvimex.senpray.daily_nafila_audio_url", storage + "/SenPray/Audio/.nafila/5.mp3").commit();
        placePrayer(2, 60);
        PrayerInfo nafila = new PrayerInfo();
        nafila.id = 5;
        nafila.prayers = new String[]{"Al-Fatiha 1 fois"};
        // Shows the notification from a hand-built PrayerInfo, skipping any fetch.
        broadcast().showNafilaNotification(nafila);
        Notification n = notification(1999);
        assertEquals("PARTAGER", n.actions[1].title);
        tap(n.actions[0]);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(storage + "/SenPray/Audio/.nafila/5.mp3", started.getStringExtra("nafila_audio_from_storage"));
        assertEquals(ShadowMediaPlayer.State.STARTED, play(started).getState());
        tap(n.actions[1]);
        // The share action starts a chooser wrapping a send intent. The image is exposed as a
        // content URI through the app's file provider, under a path built from the nafila id.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertEquals("content://com.evvimex.senpray.fileprovider/nafila_images/5.jpg", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void servicePlayerBuffersOffTheMainThreadAndIsRenewedAfterItEnds() {
        // Each source reports 1000 ms of audio and takes 3000 ms to prepare, so preparation only
        // completes after the clock moves.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 3000));
        Intent stream = new Intent(app, AlarmService.class).putExtra("nafila_audio", server.baseUrl() + "/media/nafila/3.mp3");
        AlarmService service = Robolectric.buildService(AlarmService.class, stream).create().get();
        long before = SystemClock.uptimeMillis();
        service.onStartCommand(stream, 0, 1);
        // The uptime clock did not move, so onStartCommand returned without waiting for the
        // preparation.
        assertEquals(before, SystemClock.uptimeMillis());
        // Three seconds cover the preparation delay, after which playback has started.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(service.mediaPlayer).getState());
        // Once the audio has ended, the next prayer plays on a new player
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // A new start with a prayer index, and start id 2, must load the muezzin sound into a
        // fresh player.
        service.onStartCommand(new Intent(app, AlarmService.class).putExtra("curIndex", 5), 0, 2);
        assertEquals(R.raw.muezin_touba, shadowOf(service.mediaPlayer).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(service.mediaPlayer).getState());
    }
}
