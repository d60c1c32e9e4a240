package app.alarm;

import android.media.MediaPlayer;

import com.evvimex.senpray.Alarm.AlarmService;

/**
 * Frees the player once playback ends. The service argument is ignored.
 */
public class AlarmSoundStopListener implements MediaPlayer.OnCompletionListener {

    public AlarmSoundStopListener(AlarmService alarmService) {

    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.stop();
        mp.release();
    }
}
