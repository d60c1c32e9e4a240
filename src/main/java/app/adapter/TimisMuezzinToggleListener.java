/*
 * Mirrors its switch into the Timis muezzin setting, calling setTimisMuezzin with the new checked
 * state on each change. The holder it receives is not retained.
 */
package app.adapter;

import android.widget.CompoundButton;

import app.preferences.AppSettings;

public class TimisMuezzinToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final AppSettings settings;

    public TimisMuezzinToggleListener(OnboardingViewHolder holder, AppSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.settings.setTimisMuezzin(true);
        } else {
            this.settings.setTimisMuezzin(false);
        }
    }
}
