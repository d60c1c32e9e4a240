/*
 * Each click flips the stored Takusaan muezzin preference and keeps taakusaanIcon in step. The
 * preference is read first, so every click moves it to the opposite state. When mode is 3, the
 * shared currentMuezzinIcon is switched the same way.
 */
package app.nafila.ui;

import android.view.View;

import com.evvimex.senpray.R;

public class TakusaanVolumeListener implements View.OnClickListener
    {
        public final PraytimeFragment owner;
        public final int mode;

        public TakusaanVolumeListener(final PraytimeFragment owner, int mode)
        {
            this.owner = owner;
            this.mode = mode;
        }

        @Override
        public void onClick (View v)
        {
            // Example: preference false on click becomes true, and taakusaanIcon shows volume up;
            // with mode 3, currentMuezzinIcon does too.
            if (owner.prefs.isTakusaanMuezzin())
            {
                owner.prefs.setTakusaanMuezzin(false);
                owner.taakusaanIcon.setImageResource(R.drawable.ic_volume_off);

                // With any other mode the shared icon is left as it is.
                if (mode == 3)
                {
                    owner.currentMuezzinIcon.setImageResource(R.drawable.ic_volume_off);
                }

            }
            else
            {
                owner.prefs.setTakusaanMuezzin(true);
                owner.taakusaanIcon.setImageResource(R.drawable.ic_volume_up);

                if (mode == 3)
                {
                    owner.currentMuezzinIcon.setImageResource(R.drawable.ic_volume_up);
                }
            }
        }
    }
