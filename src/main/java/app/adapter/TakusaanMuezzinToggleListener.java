/*
 * Stores the Takusaan muezzin setting as true or false to match its switch on every change. The
 * holder parameter is unused, and only AppSettings is kept.
 */
package app.adapter;

import android.widget.CompoundButton;

import app.preferences.AppSettings;

public class TakusaanMuezzinToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final AppSettings settings;

    public TakusaanMuezzinToggleListener(OnboardingViewHolder holder, AppSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            this.settings.setTakusaanMuezzin(true);
        } else {
            this.settings.setTakusaanMuezzin(false);
        }
    }
}
