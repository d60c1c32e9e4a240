/*
 * When a juz card is clicked, starts the Quran reader activity with the clicked juz object
 * attached as an intent extra.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evvimex.senpray.QuranReaderActivity;

import app.model.quran.JuzInfo;

public class JuzClickListener implements View.OnClickListener {
    public final Context context;
    public final JuzInfo juz;

    public JuzClickListener(JuzViewHolder viewHolder, Context context, JuzInfo juz) {
        this.context = context;
        this.juz = juz;
    }
    @Override
    public void onClick(View v) {
        // Open the Quran reader on this juz
        Intent activityIntent = new Intent(this.context, QuranReaderActivity.class);
        // putExtra accepts JuzInfo only as a Serializable or Parcelable. The receiving activity
        // must use this exact key to read it back.
        activityIntent.putExtra("com.evvimex.senpray.JUZ_EXTRA", this.juz);
        this.context.startActivity(activityIntent);
    }
}
