/*
 * Shows one card per juz. Each card gives the juz number, the English and Arabic names of the
 * juz's first and last surahs, and the first and last ayah numbers. Clicking a card opens that
 * juz. Rows are inflated from the juz layout, and the parent's context cached in
 * onCreateViewHolder is later handed to each click listener.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evvimex.senpray.R;

import app.model.quran.JuzInfo;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class JuzAdapter extends RecyclerView.Adapter {

    public List<JuzInfo> juzList;
    public Context context;

    public JuzAdapter(List<JuzInfo> juzList) {
        this.juzList = juzList;
        Log.d("juz_adapeter", "juz length: " + juzList.size());
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        JuzViewHolder viewHolder = new JuzViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_juz_container, parent, false)
        );
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JuzViewHolder myViewHolder = (JuzViewHolder) holder;
        JuzInfo currentJuz = juzList.get(position);

        // Example: juz 3 shows "JUZ 3".
        myViewHolder.juzNumber.setText("JUZ " + currentJuz.juz + "");
        // surahs must hold at least one entry, since index 0 and size()-1 are both read. With a
        // single surah, both lines name it. Example: first surah X with firstAyahNumber 1 shows
        // "X(Ayyah: 1)".
        myViewHolder.juzFromAyyat.setText(currentJuz.surahs.get(0).englishName + "(Ayyah: " + currentJuz.firstAyahNumber + ")" );
        myViewHolder.juzToAyyat.setText(currentJuz.surahs.get(currentJuz.surahs.size() - 1).englishName + "(Ayyah: " + currentJuz.lastAyahNumber + ")" );

        NumberFormat arabicNumberFormat = NumberFormat.getInstance(Locale.forLanguageTag("AR"));
        myViewHolder.juzFromAyyatAr.setText(currentJuz.surahs.get(0).arabicName);
        myViewHolder.juzToAyyatAr.setText(currentJuz.surahs.get(currentJuz.surahs.size() - 1).arabicName);
        // A new listener is set on every bind, so a recycled card opens the juz now bound to it
        // rather than the one it showed before.
        myViewHolder.juzCard.setOnClickListener(new JuzClickListener(myViewHolder, context, currentJuz));
    }

    @Override
    public int getItemCount() {
        return juzList.size();
    }
}
