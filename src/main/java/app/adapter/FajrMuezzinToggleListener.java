/*
 * Writes a switch's new checked state to the Fajr muezzin setting each time the switch flips. The
 * holder passed to the constructor is ignored; only the settings object is kept.
 */
package app.adapter;

import android.widget.CompoundButton;

import app.preferences.AppSettings;

public class FajrMuezzinToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final AppSettings settings;

    public FajrMuezzinToggleListener(OnboardingViewHolder holder, AppSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.settings.setFajrMuezzin(true);
        } else {
            this.settings.setFajrMuezzin(false);
        }
    }
}
