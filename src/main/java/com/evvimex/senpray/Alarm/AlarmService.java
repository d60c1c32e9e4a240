/*
 * Plays the alarm's audio in a started service that keeps one MediaPlayer in a field. Each start
 * command reads three optional extras: a prayer index for the bundled muezzin sound, a remote
 * address for a streamed nafila, and a local path for a stored one. The checks run in that order
 * and each nafila source releases any existing player first, so when several extras arrive the
 * last one present wins. The player is stopped and released when the service is destroyed.
 */
package com.evvimex.senpray.Alarm;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;

import com.evvimex.senpray.R;

import app.alarm.AlarmSoundCompletionListener;
import app.alarm.AlarmSoundReleaseListener;
import app.alarm.AlarmSoundStopListener;
import app.preferences.AppSettings;

import java.io.IOException;

public class AlarmService extends Service {
    /**
     * Shared by every start command; reused or replaced from one command to the next.
     */
    public MediaPlayer mediaPlayer = null;
    /**
     * Overwritten by each command, where -1 means no muezzin is requested.
     */
    public int curIndex = 1;
    public String nafilaAudioUrl = null;
    public String nafilaAudioFromStorage = null;
    public AppSettings preferencesManager = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers start the service with intents.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from the system restarting the sticky service; there is nothing to
        // play, so the command just returns.
        if (intent == null)
            return START_STICKY ;

        // Get the prayer index and the nafila audio sources
        curIndex = intent.getIntExtra("curIndex", -1); // return -1 as default
        nafilaAudioUrl = intent.getStringExtra("nafila_audio");
        nafilaAudioFromStorage = intent.getStringExtra("nafila_audio_from_storage");


        // keep instance of the preferences manager
        preferencesManager = new AppSettings(this.getApplicationContext());

        if (curIndex != -1) {
            // An existing player is reused; otherwise one is built from the muezzin setting, where
            // "1" picks mmn and "0" or any other number picks muezin_touba, while text that is not
            // a number throws.
            if (mediaPlayer == null) {
                String muezzin = AppSettings.defaultPreferences.getString("com.evvimex.senpray.praytime_muezzin", "0");
                switch (Integer.parseInt(muezzin)) {
                    case 0:
                        mediaPlayer = MediaPlayer.create(this.getApplicationContext(), R.raw.muezin_touba);
                        break;
                    case 1:
                        mediaPlayer = MediaPlayer.create(this.getApplicationContext(), R.raw.mmn);
                        break;
                    default:
                        mediaPlayer = MediaPlayer.create(this.getApplicationContext(), R.raw.muezin_touba);
                        break;
                }
            }
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
            // mark as notified
            preferencesManager.editor.putInt("com.evvimex.senpray.muezzin_notified", curIndex);
            preferencesManager.editor.commit();
            mediaPlayer.setOnCompletionListener(new AlarmSoundCompletionListener(this));
        }

        if (nafilaAudioUrl != null) {
            try {
                // A paused, finished or still preparing player is released without stop().
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                } else if (mediaPlayer != null) {
                    mediaPlayer.release();
                }

                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioAttributes(
                        new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .build()
                );
                mediaPlayer.setDataSource(nafilaAudioUrl);
                // The stream buffers off the main thread; playback starts once it is prepared.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                // A stream that fails to load or breaks off frees its player.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        mp.release();
                        mediaPlayer = null;
                        return true;
                    }
                });
                // Returns at once; the prepared listener starts playback and the error listener
                // frees the player.
                mediaPlayer.prepareAsync(); // might take long (for buffering, etc)

                // Completion of the stream is handed to AlarmSoundStopListener with this service.
                mediaPlayer.setOnCompletionListener(new AlarmSoundStopListener(this));
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        if (nafilaAudioFromStorage != null) {
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                } else if (mediaPlayer != null) {
                    mediaPlayer.release();
                }

                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioAttributes(
                        new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .build()
                );
                mediaPlayer.setDataSource(getApplicationContext(), Uri.parse(nafilaAudioFromStorage));
                // prepare blocks the calling thread until the local file is ready, then playback
                // starts at once.
                mediaPlayer.prepare(); // might take long (for buffering, etc)
                mediaPlayer.start();

                // Completion of a stored file goes to AlarmSoundReleaseListener instead.
                mediaPlayer.setOnCompletionListener(new AlarmSoundReleaseListener(this));
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        // START_STICKY asks the system to restart the service after it is killed, delivering a
        // null intent.
        return START_STICKY;
    }

}
