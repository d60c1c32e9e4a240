/*
 * Each click flips the stored Guee muezzin preference and keeps its row icon in step. The current
 * preference is read first, so every click moves it to the opposite state. When mode is 6, the
 * shared currentMuezzinIcon is switched the same way.
 */
package app.nafila.ui;

import android.view.View;

import com.evvimex.senpray.R;

public class GueeVolumeListener implements View.OnClickListener
    {
        public final PraytimeFragment owner;
        public final int mode;

        public GueeVolumeListener(final PraytimeFragment owner, int mode)
        {
            this.owner = owner;
            this.mode = mode;
        }

        @Override
        public void onClick (View v)
        {
            // Example: preference true on click becomes false, and geeIcon shows volume off; with
            // mode 6, currentMuezzinIcon does too.
            if (owner.prefs.isGueeMuezzin())
            {
                owner.prefs.setGueeMuezzin(false);
                owner.geeIcon.setImageResource(R.drawable.ic_volume_off);

                // With any other mode the shared icon is left as it is.
                if (mode == 6)
                {
                    owner.currentMuezzinIcon.setImageResource(R.drawable.ic_volume_off);
                }

            }
            else
            {
                owner.prefs.setGueeMuezzin(true);
                owner.geeIcon.setImageResource(R.drawable.ic_volume_up);

                if (mode == 6)
                {
                    owner.currentMuezzinIcon.setImageResource(R.drawable.ic_volume_up);
                }
            }
        }
    }
