/*
 * Keeps the Tisbaar muezzin setting in step with its switch by saving the checked state on every
 * toggle. The constructor discards the holder and keeps the settings.
 */
package app.adapter;

import android.widget.CompoundButton;

import app.preferences.AppSettings;

public class TisbaarMuezzinToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final AppSettings settings;

    public TisbaarMuezzinToggleListener(OnboardingViewHolder holder, AppSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.settings.setTisbaarMuezzin(true);
        } else {
            this.settings.setTisbaarMuezzin(false);
        }
    }
}
