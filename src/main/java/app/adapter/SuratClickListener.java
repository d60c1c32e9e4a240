/*
 * Starts QuranReaderActivity on a click and passes the chosen Surah as an intent extra.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evvimex.senpray.QuranReaderActivity;

import app.model.quran.Surah;

public class SuratClickListener implements View.OnClickListener
{
    public final Surah surat;
    public final Context context;

    /**
     * The holder argument is not stored.
     */
    public SuratClickListener(SuratViewHolder holder, Context ctx, Surah model) {
        this.context = ctx;
        this.surat = model;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, QuranReaderActivity.class);
        // putExtra accepts the Surah only because it is Serializable or Parcelable.
        intent.putExtra("com.evvimex.senpray.SURAT_EXTRA", surat);
        context.startActivity(intent);
    }
}
