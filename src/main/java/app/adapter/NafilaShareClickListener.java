/*
 * Keeps the context, settings and prayer entry of one nafila card. On click it opens the share
 * dialog with a ShareNafilaAction, which reads those three fields back from this listener when the
 * user answers.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import app.model.PrayerInfo;
import app.preferences.AppSettings;
import app.quran.api.PrayerDialog;

public class NafilaShareClickListener implements View.OnClickListener {

    public final Context context;
    public final PrayerInfo nafila;
    public final AppSettings settings;

    public NafilaShareClickListener(NafilaViewHolder holder, Context context, AppSettings settings, PrayerInfo nafila){
        this.context = context;
        this.settings = settings;
        this.nafila = nafila;
    }

    @Override
    public void onClick(View v) {
        PrayerDialog prayerDialog = new PrayerDialog(this.context);
        prayerDialog.showShareDialog(new ShareNafilaAction(this));
    }
}
