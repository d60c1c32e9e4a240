/*
 * Saves each checked-state change of its switch as the Guee muezzin setting through AppSettings.
 * The onboarding holder argument is accepted but not stored.
 */
package app.adapter;

import android.widget.CompoundButton;

import app.preferences.AppSettings;

public class GueeMuezzinToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final AppSettings settings;

    public GueeMuezzinToggleListener(OnboardingViewHolder holder, AppSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.settings.setGueeMuezzin(true);
        } else {
            this.settings.setGueeMuezzin(false);
        }
    }
}
