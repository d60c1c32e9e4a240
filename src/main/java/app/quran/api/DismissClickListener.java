/*
 * Click handler that only dismisses the given PrayerDialog's dialog, with no listener call.
 */
package app.quran.api;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final PrayerDialog prayerDialog;

    public DismissClickListener(PrayerDialog prayerDialog) {
        this.prayerDialog = prayerDialog;
    }

    @Override
    public void onClick(View view) {
        prayerDialog.dialog.dismiss();
    }
}
