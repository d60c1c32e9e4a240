/*
 * Lists surahs as cards, showing the number, Latin, English and Arabic names, and opens the reader
 * for the surah whose card is tapped. The Context comes from onCreateViewHolder.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evvimex.senpray.R;

import app.model.quran.Surah;

import java.util.List;

public class SuratAdapter extends RecyclerView.Adapter {
    /**
     * Null until the first holder is created; it is passed to each click listener.
     */
    public Context context;
    public List<Surah> surats;
    public SuratAdapter(List<Surah> surats) {
        this.surats = surats;
        // surats must be non-null, because size() is called on it here.
        Log.d("Book_adapeter", "book length: " + surats.size());
    }
    @Override
    public int getItemCount() {
        return surats.size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SuratViewHolder item = (SuratViewHolder) holder;
        final Surah surah = surats.get(position);
        Context ctx  = context;

        // info
        item.number.setText(surah.id+"");
        item.name.setText(surah.latinName);
        item.englishName.setText(surah.englishName);
        item.arabicName.setText(surah.arabicName);

        // click listener
        item.card.setOnClickListener(new SuratClickListener(item, ctx, surah));

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept so that later binds can hand it to SuratClickListener for starting the reader.
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_surat_container, parent, false);
        return new SuratViewHolder(v);
    }
}
