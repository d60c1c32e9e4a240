/*
 * Reacts to alarm broadcasts and to the two actions of its own nafila notification. A replay
 * action restarts the saved nafila audio through AlarmService, and a share action sends the saved
 * nafila image through a chooser. Any other broadcast loads the stored location and builds prayer
 * times. Near entry 6 of those times, when tomorrow falls in Hijri month 9, it shows tomorrow
 * night's nafila, taken from the offline database or from the server, and plays its audio. It then
 * schedules the next alarm. For a prayer time just reached, it vibrates, posts a notification and
 * starts the muezzin, with state passed between steps through fields and shared preference keys.
 */
package com.evvimex.senpray.Alarm;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evvimex.senpray.R;

import app.alarm.AlarmScheduler;
import app.database.NafilaDatabase;
import app.model.PrayerInfo;
import app.preferences.AppSettings;
import app.prayer.PrayerTimeManager;
import app.quran.api.ApiManager;
import app.quran.api.HijriCalendar;
import app.quran.api.SinglePrayerErrorListener;
import app.quran.api.SinglePrayerResponseListener;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Tag used by most of the debug logs in this receiver.
     */
    public String logTag = "ALARM_MANAGER_TEST";
    /**
     * Set from the broadcast's context at the start of onReceive; the helper methods below return
     * without acting while it is null.
     */
    public Context mContext;
    public PrayerTimeManager prayerTimeManager;
    public AppSettings preferencesManager;
    /**
     * Created only in the prayer-time branch of onReceive; fetchNafila uses its request queue and
     * reads the fetched record back from it, so it must be set before that call.
     */
    public ApiManager nafilaRepository = null;
    /**
     * Filled from the offline row or the server reply; stays null until one of them yields a
     * record.
     */
    public PrayerInfo nafila = null; // صلاة النوافل لليلة غداً

    /**
     * Asks AlarmService to stream the audio at the given address; the service reads the
     * nafila_audio extra, replaces any current player and starts playback once buffered.
     */
    public void startNafilaAudio(String nafilaSound) {
        if (mContext == null) {
            return;
        }

        // Start the service
        Intent serviceIntent = new Intent(this.mContext, AlarmService.class);
        serviceIntent.putExtra("nafila_audio", nafilaSound);
        mContext.startService(serviceIntent);
    }

    /**
     * Same as startNafilaAudio but for a file already on the device; the service reads
     * nafila_audio_from_storage and prepares it synchronously.
     */
    public void startStoredNafilaAudio(String nafilaAudioFromStorage) {
        if (mContext == null) {
            return;
        }

        // Start the service
        Intent serviceIntent = new Intent(this.mContext, AlarmService.class);
        serviceIntent.putExtra("nafila_audio_from_storage", nafilaAudioFromStorage);
        mContext.startService(serviceIntent);
    }

    /**
     * Requests the nafila whose id is remoteDay from the server, passing the day as a query
     * parameter, e.g. remoteDay 12 ends the address in day=12; the listeners report back through
     * the callback below.
     */
    public void fetchNafila(int remoteDay) {
        // Récuper le nafila du jour sur le serveur
        ApiManager.ApiCallback callback = new ApiManager.ApiCallback() {
            @Override
            public void onSuccess(boolean isSuccess, String successMessage) {
                // On success the record is taken from the repository, notified, its id and audio
                // address saved as the replay and share state, then streamed; the notification is
                // posted before the id is written, and errors do nothing.
                if (isSuccess) {
                    nafila = nafilaRepository.prayer;
                    showNafilaNotification(nafila);

                    preferencesManager.editor.putInt("com.evvimex.senpray.daily_nafila_notification", nafila.id);
                    preferencesManager.editor.commit();
                    preferencesManager.editor.putString("com.evvimex.senpray.daily_nafila_audio_url", nafila.praysAudio);
                    preferencesManager.editor.commit();

                    // Joueud l'audio du nafila
                    startNafilaAudio(nafila.praysAudio);
                }
            }

            @Override
            public void onError(String errorMessage) {
            }
        };

        String url = "https://nafila-service.example/api/nafilas?day=" + remoteDay;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new SinglePrayerResponseListener(nafilaRepository, callback),
                new SinglePrayerErrorListener(nafilaRepository, callback));
        // The request runs asynchronously on the repository's queue, so fetchNafila returns before
        // either callback runs.
        nafilaRepository.requestQueue.add(request);
    }

    /**
     * Posts the nafila notification with a REPLAY action and, when offline content exists and a
     * nafila id is saved, a PARTAGER action; both actions broadcast back to this receiver, where
     * onReceive tells them apart by their action strings.
     */
    public void showNafilaNotification(PrayerInfo nafilaInfo) {
        if (mContext == null) {
            return;
        }

        // Créer l'intent Replay Audio
        Intent replayIntent = new Intent(mContext, AlarmReceiver.class);
        Intent shareIntent = new Intent(mContext, AlarmReceiver.class);
        replayIntent.setAction("com.evvimex.senpray.replay_nafila_action");
        shareIntent.setAction("com.evvimex.senpray.share_nafila_action");
        // Each action gets its own intent and request code, giving two separate pending intents
        // for the two buttons.
        PendingIntent replayPendingIntent = PendingIntent.getBroadcast(mContext, 0, replayIntent, 0);
        PendingIntent sharePendingIntent = PendingIntent.getBroadcast(mContext, 1, shareIntent, 0);

        String prays = "Dans chaque ràkka\n";
        // Joins prayers with newlines and leaves no trailing newline. With ["A","B"] the text
        // becomes "Dans chaque ràkka\nA\nB". An empty array leaves just the header.
        for (int i = 0; i < nafilaInfo.prayers.length; i++) {
            if (i + 1 == nafilaInfo.prayers.length) {
                prays += nafilaInfo.prayers[i];
            } else {
                prays += nafilaInfo.prayers[i] + "\n";
            }
        }

        // A fresh settings instance is read here, so the PARTAGER check sees whatever id has been
        // committed by the time this method runs.
        AppSettings sPreferencesManager = new AppSettings(mContext);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, "com.evvimex.senpray.prayertime_notification");
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        // With id 12 and rakaCount 4 the title reads "Nafila NUIT 12 | 4 Ràkka"; the collapsed
        // text shows only the header, while the big text style shows the full list.
        mBuilder.setContentTitle("Nafila NUIT " + nafilaInfo.id + " | " + nafilaInfo.rakaCount + " Ràkka");
        mBuilder.setContentText("Dans chaque ràkka");
        mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // Attach the big text style holding the prays
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(prays);
        mBuilder.setStyle(bigTextStyle);

        mBuilder.addAction(new NotificationCompat.Action(R.drawable.ic_play, "REPLAY", replayPendingIntent));

        mBuilder.setAutoCancel(true);

        // Yes, if nafila notification and content are downloaded in phone
        if (sPreferencesManager.isNafilaContentDownloaded() && sPreferencesManager.getDailyNafilaNotification() != -1) {
            mBuilder.addAction(new NotificationCompat.Action(R.drawable.ic_play, "PARTAGER", sharePendingIntent));
        }

        // Channel ID required for Android Oreo upwards
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence channelName = "praytime_notification";
            String channelDescription = "Notifications de l'heure de prière";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Uses the same channel id as the prayer notification further down; creating a channel
            // that already exists with these values leaves it unchanged.
            NotificationChannel channel = new NotificationChannel("com.evvimex.senpray.prayertime_notification", channelName, importance);
            channel.setDescription(channelDescription);
            NotificationManager notificationManager = mContext.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        // Post the notification
        int notificationId = 1999;
        // The fixed id 1999 makes a later nafila notification replace the earlier one, and keeps
        // it apart from the prayer notification posted with id 999.
        NotificationManagerCompat.from(mContext).notify(notificationId, mBuilder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(logTag, "AlarmReceiver starts");

        this.mContext = context;

        String newAction = intent.getAction();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        // Quand l'utilisateur demande de REPLAY le nafila notifié
        if (newAction != null && newAction.equals("com.evvimex.senpray.replay_nafila_action")) {
            // Creates the settings object only if this instance has none yet.
            if (preferencesManager == null) {
                preferencesManager = new AppSettings(context);
            }

            // The saved address is either a remote URL written by fetchNafila or a local path
            // written by the offline branch; the downloaded flag picks which service extra carries
            // it, and nothing plays if none has been saved.
            if (preferencesManager.getDailyNafilaAudioUrl() != null) {
                if (preferencesManager.isNafilaContentDownloaded()) {
                    startStoredNafilaAudio(preferencesManager.getDailyNafilaAudioUrl());
                } else {
                    startNafilaAudio(preferencesManager.getDailyNafilaAudioUrl());
                }
            }
        }

        // Quand l'utilisateur demande de PARTAGER le nafila notifié
        else if (newAction != null && newAction.equals("com.evvimex.senpray.share_nafila_action")) {
            if (preferencesManager == null) {
                preferencesManager = new AppSettings(context);
            }

            // -1 is the no-id value, so sharing needs a nafila that has already been shown and
            // saved.
            if (preferencesManager.getDailyNafilaNotification() != -1) {
                // The shared file is <storage>/SenPray/Image/.nafila/<id>.jpg.
                String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SenPray/Image";

                //Now create the name of the media file that you want to share
                String media = dirName + "/.nafila/" + preferencesManager.getDailyNafilaNotification() + ".jpg";

                //Create a new Intent with action as ACTION_SEND
                Intent share = new Intent(android.content.Intent.ACTION_SEND);

                //Set the type of file
                share.setType("image/*");

                //Now create the URI for the file to be shared: a content URI of the app's FileProvider
                // (res/xml/file_paths.xml), which the read permission flag opens to the receiving app
                Uri uri =  FileProvider.getUriForFile(context, "com.evvimex.senpray.fileprovider", new File(media));

                //Now add the URI to intent using the key EXTRA_STREAM
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_TEXT, "Téléchargez Sen Pray: https://download.example");

                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // A receiver context has no task of its own, so the chooser starts in a new one.
                context.startActivity(Intent.createChooser(share, "Partager le Nafila du jour").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }

        // Rappel à l'heure de la prière
        else {
            // Prayer-time alarm path: everything below needs a saved latitude and longitude.
            Log.d(logTag, "AlarmReceiver Athan inits");
            mContext = context;
            Date d = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);  // convert your date to Calendar object

            // Both are rebuilt on every alarm, so settings changed since the last alarm take
            // effect here.
            nafilaRepository = new ApiManager(mContext);
            preferencesManager = new AppSettings(mContext);
            Log.d(logTag, "preferencesManager.getLatitude(): " + preferencesManager.getLatitude() + " | preferencesManager.getLongitude(): " + preferencesManager.getLongitude());

            // Without a saved location no prayer times can be computed, so the nafila step, the
            // muezzin and the rescheduling are all skipped.
            if ((preferencesManager.getLatitude() != null) && (preferencesManager.getLongitude() != null)) {
                // Coordinates are stored as strings and parsed here; a value that is not a number
                // throws NumberFormatException.
                prayerTimeManager = new PrayerTimeManager(context, Double.parseDouble(preferencesManager.getLatitude()), Double.parseDouble(preferencesManager.getLongitude()));

                // Vérifier l'heure qui correspond à la notification du nafila

                // heure actuelle
                Date time = new Date();
                // Seconds are zeroed on both dates so their difference comes out in whole minutes.
                time.setSeconds(0);

                // heure de nafila
                Date nafilaDate = new Date();

                Calendar nafilaCalendar = Calendar.getInstance();
                nafilaCalendar.setTime(time);

                long timeDiffMillis = 0, timeDiffInMinutes = 0;
                // Times are read as text laid out like "HH:mm": characters 0-1 give the hour and
                // 3-4 the minute, e.g. "19:45" gives 19 and 45, which are then set on today's
                // date.
                String hourString = prayerTimeManager.prayerTimes.get(6).toString();
                int hour = Integer.parseInt(hourString.substring(0, 2));
                int minute = Integer.parseInt(hourString.substring(3, 5));
                nafilaDate.setHours(hour);
                nafilaDate.setMinutes(minute);
                nafilaDate.setSeconds(0);

                // Result in Minutes diff
                timeDiffMillis = nafilaDate.getTime() - time.getTime();
                // Integer division truncates toward zero; the result is positive before the time
                // and negative after it.
                timeDiffInMinutes = (timeDiffMillis / 60000);

                // The nafila window runs from 30 minutes before entry 6 until 15 minutes after it.
                // Example: entry 6 at 19:45 and now 19:20 gives 25, inside; now 20:05 gives -20,
                // outside.
                if (timeDiffInMinutes >= -15 && timeDiffInMinutes <= 30) {
                    // The nafila notification setting counts as on when it has never been set.
                    if (AppSettings.defaultPreferences.getBoolean("com.evvimex.senpray.nafila_notification", true)) {
                        // get today as Terranga Hijri Date
                        int currentDay = HijriCalendar.hijriDay(preferencesManager.getCalendarCorrectionDay());

                        // The nafila shown is for the coming night, identified by tomorrow's Hijri
                        // day, e.g. Hijri day 11 today gives id 12.
                        int remoteDay = currentDay + 1;

                        Calendar c = Calendar.getInstance();
                        Log.d("senegalHijriDate", c.getTime().toString()
                                + " | gg: " + c.getTime().getDate()
                                + " | mm: " + c.getTime().getMonth()
                                + " | aaaa: " + c.getTime().getYear());

                        // Date de demain
                        c.add(Calendar.DAY_OF_MONTH, 1);
                        int nextDay = c.get(Calendar.DAY_OF_MONTH);
                        int nextMonth = c.get(Calendar.MONTH) + 1;
                        // The nafila are the nights of the Hijri month 9, so the check below uses
                        // tomorrow's Hijri month.
                        int[] nextHijriDate = HijriCalendar.toHijri(c.get(Calendar.YEAR), nextMonth, nextDay, 0);

                        // Comparing with the saved id keeps repeated alarms inside the window from
                        // showing and playing the same nafila again once it has been handled.
                        if (nextHijriDate[1] == 9 && remoteDay != Integer.parseInt(preferencesManager.getDailyNafilaNotification() + "")) {
                            // On vérifie si les nafila en version offline sont téléchargés
                            if (preferencesManager.isNafilaContentDownloaded()) {
                                String nafilaAudioOfflinePath = "";
                                String customDirMusic = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SenPray/Audio";

                                // Charger la nouvelle bd offline
                                nafilaAudioOfflinePath = customDirMusic + "/.nafila";
                                // Opens the offline nafila database and looks the row up by the id
                                // remoteDay.
                                NafilaDatabase nafilaDb = new NafilaDatabase(this.mContext);
                                nafilaDb.openDatabase();
                                SQLiteDatabase database = nafilaDb.database;
                                String query = "select * from senpray_nafila where id = " + (long) remoteDay;
                                PrayerInfo nafilaById = null;
                                Cursor cursor = database.rawQuery(query, null);
                                // Moves the cursor to the final matching row; when there is none,
                                // the count check below leaves nafilaById null.
                                cursor.moveToLast();
                                if (cursor.getCount() > 0) {
                                    nafilaById = new PrayerInfo();
                                    nafilaById.id = cursor.getInt(cursor.getColumnIndex("id"));
                                    // The prays column holds the whole list as one string, split
                                    // into an array by the database helper.
                                    nafilaById.prayers = nafilaDb.splitToArray(cursor.getString(cursor.getColumnIndex("prays")));
                                    nafilaById.benefits = cursor.getString(cursor.getColumnIndex("benefits"));
                                    nafilaById.praysAudio = cursor.getString(cursor.getColumnIndex("prays_audio"));
                                    nafilaById.benefitsAudio = cursor.getString(cursor.getColumnIndex("benefits_audio"));
                                    nafilaById.rakaCount = cursor.getInt(cursor.getColumnIndex("raka"));
                                    nafilaById.image = cursor.getString(cursor.getColumnIndex("image"));
                                    nafilaById.video = cursor.getString(cursor.getColumnIndex("video"));
                                    Log.d("NAFILA_DATABASE", "getNafilaById(): " + nafilaById.id + " - " + nafilaDb.joinArray(nafilaById.prayers));
                                }
                                // Cursor and database are closed before anything is shown or
                                // played, since only the copied fields are used afterwards.
                                cursor.close();
                                database.close();
                                nafila = nafilaById;

                                // A missing offline row falls back to the server for the same id.
                                if (nafila != null) {
                                    // Créer le path du de l'audio du nafila
                                    nafilaAudioOfflinePath = nafilaAudioOfflinePath + "/" + nafila.id + ".mp3";

                                    // Saving the id first lets the PARTAGER action appear and lets
                                    // a later REPLAY find this local path.
                                    preferencesManager.editor.putInt("com.evvimex.senpray.daily_nafila_notification", nafila.id);
                                    preferencesManager.editor.commit();
                                    preferencesManager.editor.putString("com.evvimex.senpray.daily_nafila_audio_url", nafilaAudioOfflinePath);
                                    preferencesManager.editor.commit();

                                    // Afficher la notification du nafila du jour, once its id is saved for PARTAGER
                                    showNafilaNotification(nafila);

                                    // Joueud l'audio du nafila
                                    startStoredNafilaAudio(nafilaAudioOfflinePath);
                                } else {
                                    // Récuper le nafila du jour sur le serveur
                                    fetchNafila(remoteDay);
                                }

                            } else {
                                // Récuper le nafila du jour sur le serveur
                                fetchNafila(remoteDay);
                            }
                        }
                    }
                } // END NAFILA

                // UTILISER LA POSITION DE HEURE DE PRIÈRE
                int curIndex = -1;
                int prayerTimesSize = prayerTimeManager.prayerTimes.size();

                // Identify current index of prayer time
                Date now = new Date();
                now.setSeconds(0);
                // heure d'alarm
                Date alarmTime = new Date();

                Calendar nowCalendar = Calendar.getInstance();
                nowCalendar.setTime(now);
                // Finds the prayer time just reached: the first index other than 1 and 4 whose
                // time lies from 10 minutes before now to 1 minute after. Example: a time of 13:30
                // with now 13:35 gives -5 and is chosen; if none matches, curIndex stays -1.
                for (int i = 0; i < prayerTimesSize; i++) {
                    // Reuses the hour and minute variables from the nafila step; each time is set
                    // on today's date.
                    hourString = prayerTimeManager.prayerTimes.get(i).toString();
                    hour = Integer.parseInt(hourString.substring(0, 2));
                    minute = Integer.parseInt(hourString.substring(3, 5));
                    alarmTime.setHours(hour);
                    alarmTime.setMinutes(minute);
                    alarmTime.setSeconds(0);
                    // timeDiffMillis and timeDiffInMinutes: Positive or Negative
                    // positive we are before (alarmTime) and negative we are after(alarmTime)
                    timeDiffMillis = alarmTime.getTime() - now.getTime();
                    timeDiffInMinutes = (timeDiffMillis / 60000);
                    Log.d(logTag, "index: " + i + " | timeDiff: " + timeDiffMillis + " | timeDiffInMinutes: " + timeDiffInMinutes);

                    // Pas de notification aux index 1 et 4
                    if (i != 1 && i != 4) {
                        if (timeDiffInMinutes >= -10 && timeDiffInMinutes <= 1) {
                            curIndex = i;

                            // Breaking keeps the earliest matching index when two windows overlap.
                            break;
                        }
                    }
                }

                Log.d(logTag, "curIndex: " + curIndex + " | preferencesManager.isMuezzinNotified(curIndex): "
                        + (preferencesManager.preferences.getInt("com.evvimex.senpray.muezzin_notified", -1) == curIndex));

                // Always true here since it was assigned above; both inner branches schedule the
                // next alarm.
                if (prayerTimeManager != null) {
                    Log.d(logTag, "praytimeManager is NOT NULL");

                    // Comprendre si c'est l'heure de guee : programmer l'alarme du lendemain
                    if (curIndex == 6) {
                        Log.d(logTag, "praytimeManager is GUEE time");

                        // manager is the same object, so replacing its prayerTimes below also
                        // changes prayerTimeManager's list for the rest of this method.
                        PrayerTimeManager manager = prayerTimeManager;
                        Date today = new Date();
                        Calendar nextDayCalendar = Calendar.getInstance();
                        nextDayCalendar.setTime(today);
                        Log.d("ALARM_MANAGER_TEST", "getNextDayPrayerTimes(BEFORE): "
                                + nextDayCalendar.get(Calendar.DAY_OF_MONTH) + "/" + nextDayCalendar.get(Calendar.MONTH)
                                + "/" + nextDayCalendar.get(Calendar.YEAR) + " "
                                + nextDayCalendar.get(Calendar.HOUR) + ":" + nextDayCalendar.get(Calendar.MINUTE)
                                + ":" + nextDayCalendar.get(Calendar.SECOND));
                        nextDayCalendar.add(Calendar.DAY_OF_MONTH, 1);
                        Log.d("ALARM_MANAGER_TEST", "getNextDayPrayerTimes(AFTER): "
                                + nextDayCalendar.get(Calendar.DAY_OF_MONTH) + "/" + nextDayCalendar.get(Calendar.MONTH)
                                + "/" + nextDayCalendar.get(Calendar.YEAR) + " "
                                + nextDayCalendar.get(Calendar.HOUR) + ":" + nextDayCalendar.get(Calendar.MINUTE)
                                + ":" + nextDayCalendar.get(Calendar.SECOND));

                        // Heures de prière du lendemain
                        manager.prayerTimes = manager.pct.getPrayerTimes(nextDayCalendar, manager.latitude, manager.longitude, manager.timezoneOffset);
                        for (int i = 0; i < manager.prayerTimes.size(); i++) {
                            Log.d("ALARM_MANAGER_TEST", "time: " + i + ": " + manager.prayerTimes.get(i));
                        }

                        Log.d("ALARM_MANAGER_TEST", "startNextDayAlarmManager started");
                        Log.d("ALARM_MANAGER_TEST", "Next praytime index: 0");
                        Log.d("ALARM_MANAGER_TEST", "Next praytime hour: " + manager.getHour(0));
                        Log.d("ALARM_MANAGER_TEST", "Next praytime minutes: " + manager.getMinute(0));

                        AlarmScheduler alarmScheduler = new AlarmScheduler(manager.context);
                        int nextHour = manager.getHour(0);
                        int nextMinute = manager.getMinute(0);
                        Log.d(alarmScheduler.tag, "MyAlarmManager|startNextDay start(args)");
                        // The alarm is registered through the scheduler's context and fires
                        // alarmScheduler.midnightIntent.
                        AlarmManager alarmManager = (AlarmManager) alarmScheduler.context.getSystemService(Context.ALARM_SERVICE);
                        Calendar alarmCalendar = Calendar.getInstance();
                        alarmCalendar.setTimeInMillis(System.currentTimeMillis());
                        // Starts from today at tomorrow's entry-0 hour and minute, then moves one
                        // day ahead; e.g. entry 0 at 05:40 on the 14th gives an alarm at 05:40 on
                        // the 15th.
                        alarmCalendar.set(Calendar.HOUR_OF_DAY, nextHour);
                        alarmCalendar.set(Calendar.MINUTE, nextMinute);
                        alarmCalendar.set(Calendar.SECOND, 0);
                        Log.d(alarmScheduler.tag, "startNextDay|Alarm Calendar(BEFORE): "
                                + alarmCalendar.get(Calendar.DAY_OF_MONTH) + "/" + alarmCalendar.get(Calendar.MONTH)
                                + "/" + alarmCalendar.get(Calendar.YEAR) + " "
                                + alarmCalendar.get(Calendar.HOUR_OF_DAY) + ":" + alarmCalendar.get(Calendar.MINUTE)
                                + ":" + alarmCalendar.get(Calendar.SECOND));
                        alarmCalendar.add(Calendar.DAY_OF_MONTH, 1);
                        Log.d(alarmScheduler.tag, "startNextDay|Alarm Calendar(AFTER): "
                                + alarmCalendar.get(Calendar.DAY_OF_MONTH) + "/" + alarmCalendar.get(Calendar.MONTH)
                                + "/" + alarmCalendar.get(Calendar.YEAR) + " "
                                + alarmCalendar.get(Calendar.HOUR_OF_DAY) + ":" + alarmCalendar.get(Calendar.MINUTE)
                                + ":" + alarmCalendar.get(Calendar.SECOND) + " " + 9);
                        long timeInMillis = alarmCalendar.getTimeInMillis();
                        // RTC_WAKEUP wakes the device at that wall-clock time; from Oreo the
                        // allow-while-idle variant also lets the alarm fire while the device is
                        // idle.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, alarmScheduler.midnightIntent);
                        } else {
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, alarmScheduler.midnightIntent);
                        }
                    } else {
                        Log.d(logTag, "praytimeManager NEXT TIME is fired");
                        // Any other index, including -1, leaves scheduling of the next alarm to
                        // the prayer-time manager.
                        prayerTimeManager.scheduleNextAlarm();
                    }
                } else {
                    Log.d(logTag, "praytimeManager is NULL");
                }

                // Start Muezzin corresponding if settings and validated true
                if (curIndex >= 0) {
                    Log.d(logTag, "curIndex: " + curIndex + " | preferencesManager.isMuezzin(curIndex): " + preferencesManager.isMuezzinEnabled(curIndex));
                    if (preferencesManager.isMuezzinEnabled(curIndex)
                            && preferencesManager.preferences.getInt("com.evvimex.senpray.muezzin_notified", -1) != curIndex) {
                        // Records the index now being announced; the played marker itself is
                        // written by AlarmService when it starts the sound.
                        preferencesManager.editor.putInt("com.evvimex.senpray.current_praytime_notified", curIndex);
                        preferencesManager.editor.commit();
                        Log.d(logTag, "isPraytimeNotificationSettings: "
                                + AppSettings.defaultPreferences.getBoolean("com.evvimex.senpray.praytime_notification", true));
                        // Vibration follows the prayer notification setting, which counts as on
                        // when unset; the notification below is posted either way.
                        if (AppSettings.defaultPreferences.getBoolean("com.evvimex.senpray.praytime_notification", true)) {
                            // Start vibration if praytime notification settings
                            Log.d(logTag, "praytimeManager VIBRATION started");
                            if (mContext != null) {
                                Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                                // Vibrates once for 500 milliseconds.
                                vibrator.vibrate(500);
                            }
                        }

                        // Do Notification muezzin calling
                        if (mContext != null) {
                            Log.d(logTag, "doNotification started");
                            String contentTitle = mContext.getString(R.string.app_name);
                            // prayerNames is read with the same index as prayerTimes, so curIndex
                            // picks the name for the matched time.
                            String contentText = "Il est l'heure de prier le " + prayerTimeManager.prayerNames.get(curIndex);

                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, "com.evvimex.senpray.prayertime_notification");
                            mBuilder.setSmallIcon(R.drawable.ic_notification);
                            mBuilder.setContentTitle(contentTitle);
                            mBuilder.setContentText(contentText);
                            mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

                            mBuilder.setAutoCancel(true);

                            // Channel ID required for Android Oreo upwards
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                CharSequence channelName = "praytime_notification";
                                String channelDescription = "Notifications de l'heure de prière";
                                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                                NotificationChannel channel = new NotificationChannel("com.evvimex.senpray.prayertime_notification", channelName, importance);
                                channel.setDescription(channelDescription);
                                NotificationManager notificationManager = mContext.getSystemService(NotificationManager.class);
                                notificationManager.createNotificationChannel(channel);
                            }

                            // Post the notification
                            int notificationId = 999;
                            // Id 999 replaces any earlier prayer notification without touching the
                            // nafila notification.
                            NotificationManagerCompat.from(mContext).notify(notificationId, mBuilder.build());
                        } // DO NOTIFICATION END

                        // Lancer le muezzin
                        if (mContext == null) {
                            return;
                        }

                        Log.d(logTag, "callMuezzin started");
                        // AlarmService reads curIndex, plays the chosen muezzin sound and then
                        // saves the index as played.
                        Intent serviceIntent = new Intent(this.mContext, AlarmService.class);
                        serviceIntent.putExtra("curIndex", curIndex);
                        mContext.startService(serviceIntent);
                    }
                }
            }
        }
    }
}
