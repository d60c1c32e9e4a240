/*
 * Caches the card and the four text views of one surah row for SuratAdapter to fill.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evvimex.senpray.R;

public class SuratViewHolder extends RecyclerView.ViewHolder {

    public CardView card;

    public TextView number, name, englishName, arabicName;

    public SuratViewHolder(View itemView) {
        super(itemView);
        // The generic findViewById infers the target type, so no casts are needed.
        card = itemView.findViewById(R.id.surat_card);
        number = itemView.findViewById(R.id.surat_number);
        name = itemView.findViewById(R.id.surat_name);
        englishName = itemView.findViewById(R.id.surat_english_name);
        arabicName = itemView.findViewById(R.id.surat_arabic_name);
    }
}
