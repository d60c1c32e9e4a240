/*
 * Click handler for the accept button: calls the listener's onYesShare first and dismisses the
 * dialog afterwards, so the listener runs while the dialog is still showing.
 */
package app.quran.api;

import android.view.View;

public class YesShareClickListenerAlt implements View.OnClickListener {
    public final ShareDialogListener listener;
    public final PrayerDialog prayerDialog;

    public YesShareClickListenerAlt(PrayerDialog prayerDialog, ShareDialogListener listener) {
        this.prayerDialog = prayerDialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onYesShare();
        prayerDialog.dialog.dismiss();
    }
}
