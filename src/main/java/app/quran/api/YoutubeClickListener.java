/*
 * Click handler for a video-channel button that passes the owning PrayerDialog and a fixed channel
 * address to PrayerDialog.openUrl.
 */
package app.quran.api;

import android.view.View;

public class YoutubeClickListener implements View.OnClickListener {
    public final PrayerDialog activity;
    public YoutubeClickListener(PrayerDialog activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrayerDialog.openUrl(activity, "https://youtube.com/ExampleApp/");
    }
}
