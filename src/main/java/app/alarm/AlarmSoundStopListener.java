package app.alarm;

import android.media.MediaPlayer;

import com.evvimex.senpray.Alarm.AlarmService;

/**
 * Frees the player once playback ends and clears the service's player, so the next start
 * makes a new one instead of using the freed one.
 */
public class AlarmSoundStopListener implements MediaPlayer.OnCompletionListener {

    private final AlarmService alarmService;

    public AlarmSoundStopListener(AlarmService alarmService) {
        this.alarmService = alarmService;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.stop();
        mp.release();
        alarmService.mediaPlayer = null;
    }
}
