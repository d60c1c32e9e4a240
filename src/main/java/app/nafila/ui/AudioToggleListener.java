package app.nafila.ui;

import android.view.View;

import com.evvimex.senpray.R;

/**
 * Toggles the guee muezzin setting. The current-muezzin icon is mirrored only when mode is 6.
 */
public class AudioToggleListener implements View.OnClickListener
    {
        public final PraytimeFragment owner;
        public final int mode;

        public AudioToggleListener(final PraytimeFragment owner, int mode)
        {
            this.owner = owner;
            this.mode = mode;
        }

        @Override
        public void onClick (View v)
        {
            // Reads the stored state and inverts it. The shared icon changes only for mode 6.
            if (owner.prefs.isGueeMuezzin())
            {
                owner.prefs.setGuee (false);
                d.b.a.a.a.n(owner, R.drawable.ic_volume_off, owner.geeIcon);

                if (mode == 6)
                {
                    d.b.a.a.a.n(owner, R.drawable.ic_volume_off, owner.currentMuezzinIcon);
                }

            }
            else
            {
                owner.prefs.setGuee (true);
                d.b.a.a.a.n(owner, R.drawable.ic_volume_up, owner.geeIcon);

                if (mode == 6)
                {
                    d.b.a.a.a.n(owner, R.drawable.ic_volume_up, owner.currentMuezzinIcon);
                }
            }
        }
    }
