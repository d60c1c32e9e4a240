/*
 * Schedules exact wake-up broadcasts to AlarmReceiver. The constructor builds two one-shot
 * PendingIntents and arms the hourly one at once. start(hour, minute) arms the other one. Both
 * wrap the same Intent but use different request codes, so they stay separate and arming one does
 * not replace the other.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.evvimex.senpray.Alarm.AlarmReceiver;

import java.util.Calendar;

public class AlarmScheduler extends IntentService {

    /**
     * Log tag for every message in this class.
     */
    public String tag = "ALARM_MANAGER_TEST";



    /**
     * With FLAG_ONE_SHOT, each of these can be sent only once.
     */
    public PendingIntent hourlyIntent, midnightIntent;
    public Context context;

    public AlarmScheduler(Context ctx) {
        super(null);
        Log.d("ALARM_MANAGER_TEST", "MyAlarmManager inits");
        context = ctx;
        Intent alarmIntent = new Intent(ctx,AlarmReceiver.class);
        long time = System.currentTimeMillis();
        midnightIntent = PendingIntent.getBroadcast(ctx, 12345, alarmIntent, PendingIntent.FLAG_ONE_SHOT);
        // every hour
        hourlyIntent = PendingIntent.getBroadcast(ctx, 123456,alarmIntent, PendingIntent.FLAG_ONE_SHOT);


        Log.d(tag, "MyAlarmManager start() EVERY HOUR");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(System.currentTimeMillis());

        // set second to 0
        cal2.set(Calendar.SECOND, 0);
        // Calendar.MONTH is zero-based, so this log shows January as 0.
        Log.d(tag, "pendingMidNigthIntent|Alarm Calendar(BEFORE): "+cal2.get(Calendar.DAY_OF_MONTH)+"/"+cal2.get(Calendar.MONTH)+"/"+cal2.get(Calendar.YEAR)+" "+cal2.get(Calendar.HOUR_OF_DAY)+":"+cal2.get(Calendar.MINUTE)+":"+cal2.get(Calendar.SECOND));
        // Example: if the constructor runs at 14:37:22, the second is zeroed to 14:37:00 and then
        // moved to 15:37:00; the milliseconds are not cleared.
        cal2.add(Calendar.HOUR_OF_DAY, 1);
        Log.d(tag, "pendingMidNigthIntent|Alarm Calendar(AFTER): "+cal2.get(Calendar.DAY_OF_MONTH)+"/"+cal2.get(Calendar.MONTH)+"/"+cal2.get(Calendar.YEAR)+" "+cal2.get(Calendar.HOUR_OF_DAY)+":"+cal2.get(Calendar.MINUTE)+":"+cal2.get(Calendar.SECOND)+" "+cal2.get(Calendar.AM_PM));

        // From Android O on, the idle-allowing variant is used, so the alarm can still fire in
        // Doze; older versions use setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,cal2.getTimeInMillis(),hourlyIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP,cal2.getTimeInMillis(),hourlyIntent);
        }
    }

    /**
     * Arms the exact alarm for the next time this hour and minute come round, today while it is
     * still ahead, else tomorrow, on the intent the constructor leaves free.
     */
    public void start(int hour, int minute) {
        Log.d(tag, "MyAlarmManager start(args)");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        // Only the hour, minute and second are overwritten below; the date and the milliseconds
        // come from the current time.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        // Example: start(6, 0) called at 07:15 gives 06:00:00 today, which has already passed, so
        // the alarm moves to 06:00 tomorrow; a time equal to now also moves to tomorrow.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), midnightIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), midnightIntent);
        }
    }

    /**
     * Only logs; incoming intents are not acted on.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        Log.d(tag, "MyAlarmManager onHandleIntent start()");
    }
}
