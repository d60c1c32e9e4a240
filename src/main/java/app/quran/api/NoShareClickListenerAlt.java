/*
 * Click handler for the decline button: calls the listener's onNoShare first and dismisses the
 * dialog afterwards, so the listener runs while the dialog is still showing.
 */
package app.quran.api;

import android.view.View;

public class NoShareClickListenerAlt implements View.OnClickListener {
    public final ShareDialogListener listener;
    public final PrayerDialog prayerDialog;

    public NoShareClickListenerAlt(PrayerDialog prayerDialog, ShareDialogListener listener) {
        this.prayerDialog = prayerDialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onNoShare();
        prayerDialog.dialog.dismiss();
    }
}
