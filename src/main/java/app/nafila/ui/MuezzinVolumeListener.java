/*
 * Toggles the muezzin setting of the prayer at position when the next-prayer header icon is
 * tapped. It then shows the new state on the header icon and on the matching row icon.
 */
package app.nafila.ui;

import android.view.View;

import com.evvimex.senpray.R;

public class MuezzinVolumeListener implements View.OnClickListener {
    public final PraytimeFragment fragment;
    /**
     * Holds the fragment's next-prayer index, fixed when the listener was created; the setting
     * that is read and written belongs to this index.
     */
    public final int position;

    public MuezzinVolumeListener(PraytimeFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.prefs.isMuezzinEnabled(this.position)) {
            this.fragment.prefs.setMuezzinEnabled(this.position, false);
            // change to off
            this.fragment.currentMuezzinIcon.setImageResource(R.drawable.ic_volume_off);
            // Positions map to rows as 0 Fajar, 2 Tisbaar, 3 Taakusaan, 5 Timis and 6 Gee.
            // Positions 1 and 4 have no row icon, so for them only the header icon changes.
            switch (this.position) {
                case 0:
                    this.fragment.fajarIcon.setImageResource(R.drawable.ic_volume_off);
                    break;
                case 2:
                    this.fragment.tisbaarIcon.setImageResource(R.drawable.ic_volume_off);
                    break;
                case 3:
                    this.fragment.taakusaanIcon.setImageResource(R.drawable.ic_volume_off);
                    break;
                case 5:
                    this.fragment.timisIcon.setImageResource(R.drawable.ic_volume_off);
                    break;
                case 6:
                    this.fragment.geeIcon.setImageResource(R.drawable.ic_volume_off);
                    break;
            }
        } else {
            this.fragment.prefs.setMuezzinEnabled(this.position, true);
            // change to on
            this.fragment.currentMuezzinIcon.setImageResource(R.drawable.ic_volume_up);
            // Uses the same mapping as the switch above; both switches must stay in step so that
            // turning the setting on and off updates the same row.
            switch (this.position) {
                case 0:
                    this.fragment.fajarIcon.setImageResource(R.drawable.ic_volume_up);
                    break;
                case 2:
                    this.fragment.tisbaarIcon.setImageResource(R.drawable.ic_volume_up);
                    break;
                case 3:
                    this.fragment.taakusaanIcon.setImageResource(R.drawable.ic_volume_up);
                    break;
                case 5:
                    this.fragment.timisIcon.setImageResource(R.drawable.ic_volume_up);
                    break;
                case 6:
                    this.fragment.geeIcon.setImageResource(R.drawable.ic_volume_up);
                    break;
            }
        }
    }
}
