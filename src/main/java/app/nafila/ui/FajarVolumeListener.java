/*
 * Toggles the Fajr muezzin setting when the Fajr row icon is tapped, and swaps the row icon
 * between volume-up and volume-off to match.
 */
package app.nafila.ui;

import android.view.View;

import com.evvimex.senpray.R;

public class FajarVolumeListener implements View.OnClickListener {
    public final PraytimeFragment fragment;
    /**
     * Holds the next-prayer index captured when the view was built; index 0 means Fajr is the next
     * prayer.
     */
    public final int position;

    public FajarVolumeListener(PraytimeFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.prefs.isFajrMuezzin()) {
            // change to off
            this.fragment.prefs.setFajrMuezzin(false);
            // When Fajr is the next prayer, the header icon shows this same setting, so it has to
            // change too.
            if (this.position == 0) {
                this.fragment.currentMuezzinIcon.setImageResource(R.drawable.ic_volume_off);
            }
            this.fragment.fajarIcon.setImageResource(R.drawable.ic_volume_off);
        } else {
            // change to on
            this.fragment.prefs.setFajrMuezzin(true);
            this.fragment.fajarIcon.setImageResource(R.drawable.ic_volume_up);
            if (this.position == 0) {
                this.fragment.currentMuezzinIcon.setImageResource(R.drawable.ic_volume_up);
            }
        }
    }
}
