/*
 * Each click flips the stored Timis muezzin preference and keeps timisIcon in step. The preference
 * is read first, so every click moves it to the opposite state. When mode is 5, the shared
 * currentMuezzinIcon is switched the same way.
 */
package app.nafila.ui;

import android.view.View;

import com.evvimex.senpray.R;

public class TimisVolumeListener implements View.OnClickListener
    {
        public final PraytimeFragment owner;
        public final int mode;

        public TimisVolumeListener(final PraytimeFragment owner, int mode)
        {
            this.owner = owner;
            this.mode = mode;
        }

        @Override
        public void onClick (View v)
        {
            // Example: preference true on click becomes false, and timisIcon shows volume off;
            // with mode 5, currentMuezzinIcon does too.
            if (owner.prefs.isTimisMuezzin())
            {
                owner.prefs.setTimisMuezzin(false);
                owner.timisIcon.setImageResource(R.drawable.ic_volume_off);

                // With any other mode the shared icon is left as it is.
                if (mode == 5)
                {
                    owner.currentMuezzinIcon.setImageResource(R.drawable.ic_volume_off);
                }

            }
            else
            {
                owner.prefs.setTimisMuezzin(true);
                owner.timisIcon.setImageResource(R.drawable.ic_volume_up);

                if (mode == 5)
                {
                    owner.currentMuezzinIcon.setImageResource(R.drawable.ic_volume_up);
                }
            }
        }
    }
