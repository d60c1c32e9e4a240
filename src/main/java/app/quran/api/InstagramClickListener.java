/*
 * Click handler for a social-media button that passes the owning PrayerDialog and a fixed profile
 * address to PrayerDialog.openUrl.
 */
package app.quran.api;

import android.view.View;

public class InstagramClickListener implements View.OnClickListener {
    public final PrayerDialog activity;
    public InstagramClickListener(PrayerDialog activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        PrayerDialog.openUrl(activity, "https://www.instagram.com/exampleapp/");
    }
}
