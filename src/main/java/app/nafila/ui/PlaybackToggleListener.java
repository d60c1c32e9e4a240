package app.nafila.ui;

import android.view.View;

import com.evvimex.senpray.R;

/**
 * Toggles the takusaan muezzin setting. The current-muezzin icon is also updated only when mode is
 * 3.
 */
public class PlaybackToggleListener implements View.OnClickListener
    {
        public final PraytimeFragment owner;
        public final int mode;

        public PlaybackToggleListener(final PraytimeFragment owner, int mode)
        {
            this.owner = owner;
            this.mode = mode;
        }

        @Override
        public void onClick (View v)
        {
            // Reads the stored state and then inverts it. Repeated clicks alternate between on and
            // off.
            if (owner.prefs.isTakusaanMuezzin())
            {
                owner.prefs.setTakusaan (false);
                d.b.a.a.a.n(owner, R.drawable.ic_volume_off, owner.taakusaanIcon);

                if (mode == 3)
                {
                    d.b.a.a.a.n(owner, R.drawable.ic_volume_off, owner.currentMuezzinIcon);
                }

            }
            else
            {
                owner.prefs.setTakusaan (true);
                d.b.a.a.a.n(owner, R.drawable.ic_volume_up, owner.taakusaanIcon);

                if (mode == 3)
                {
                    d.b.a.a.a.n(owner, R.drawable.ic_volume_up, owner.currentMuezzinIcon);
                }
            }
        }
    }
