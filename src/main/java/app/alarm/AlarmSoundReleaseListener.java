package app.alarm;

import android.media.MediaPlayer;

import com.evvimex.senpray.Alarm.AlarmService;

/**
 * Frees the player once playback ends. The service argument is ignored.
 */
public class AlarmSoundReleaseListener implements MediaPlayer.OnCompletionListener {

    public AlarmSoundReleaseListener(AlarmService alarmService) {

    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.stop();
        mp.release();
    }
}
