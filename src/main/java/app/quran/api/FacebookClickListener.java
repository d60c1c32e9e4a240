/*
 * Click handler that opens one fixed web page through PrayerDialog.openUrl with the dialog's
 * context; the dialog is not dismissed.
 */
package app.quran.api;

import android.view.View;

public class FacebookClickListener implements View.OnClickListener {
    public final PrayerDialog prayerDialog;

    public FacebookClickListener(PrayerDialog prayerDialog) {
        this.prayerDialog = prayerDialog;
    }

    @Override
    public void onClick(View view) {
        PrayerDialog.openUrl(prayerDialog, "https://www.facebook.com/ExamplePage/");
    }
}
