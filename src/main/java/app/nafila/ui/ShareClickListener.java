/*
 * Opens a yes/no share dialog on the fragment's activity. A yes answer is handled by ShareAction,
 * which reaches the fragment through this listener.
 */
package app.nafila.ui;

import android.view.View;

import app.quran.api.PrayerDialog;

public class ShareClickListener implements View.OnClickListener {
    public final PraytimeFragment fragment;

    public ShareClickListener(PraytimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PrayerDialog dialog = new PrayerDialog(fragment.activity);
        dialog.showShareDialog(new ShareAction(this));
    }
}
