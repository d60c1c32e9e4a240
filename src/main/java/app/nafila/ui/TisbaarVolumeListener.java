/*
 * Each click flips the stored Tisbaar muezzin preference and keeps tisbaarIcon in step. The
 * preference is read first, so every click moves it to the opposite state. When mode is 2, the
 * shared currentMuezzinIcon is switched the same way.
 */
package app.nafila.ui;

import android.view.View;

import com.evvimex.senpray.R;

public class TisbaarVolumeListener implements View.OnClickListener
    {
        public final PraytimeFragment owner;
        public final int mode;

        public TisbaarVolumeListener(final PraytimeFragment owner, int mode)
        {
            this.owner = owner;
            this.mode = mode;
        }

        @Override
        public void onClick (View view)
        {
            // Example: preference false on click becomes true, and tisbaarIcon shows volume up;
            // with mode 2, currentMuezzinIcon does too.
            if (owner.prefs.isTisbaarMuezzin())
            {
                owner.prefs.setTisbaarMuezzin(false);
                owner.tisbaarIcon.setImageResource(R.drawable.ic_volume_off);

                // With any other mode the shared icon is left as it is.
                if (mode == 2)
                {
                    owner.currentMuezzinIcon.setImageResource(R.drawable.ic_volume_off);
                }
            }
            else
            {
                owner.prefs.setTisbaarMuezzin(true);
                owner.tisbaarIcon.setImageResource(R.drawable.ic_volume_up);

                if (mode == 2)
                {
                    owner.currentMuezzinIcon.setImageResource(R.drawable.ic_volume_up);
                }
            }
        }
    }
