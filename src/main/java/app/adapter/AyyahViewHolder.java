/*
 * Holds the three text views of one verse row. Each holder also gets its own media player, created
 * and given media-playback audio attributes when the holder is built.
 */
package app.adapter;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvimex.senpray.R;

public class AyyahViewHolder extends RecyclerView.ViewHolder {
    public TextView arabicText;
    public TextView transcriptionText;
    public TextView frenchText;

    public MediaPlayer mediaPlayer;

    public AyyahViewHolder(View itemView) {
        super(itemView);
        RelativeLayout layout = itemView.findViewById(R.id.ayyat_row);
        arabicText = itemView.findViewById(R.id.ayyat_arab);
        transcriptionText = itemView.findViewById(R.id.ayyat_transcription);
        frenchText = itemView.findViewById(R.id.ayyat_french);

        // The attributes are set here, before any source is given, because they must be in place
        // before the player is prepared if they are to apply.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .build()
        );
    }
}
