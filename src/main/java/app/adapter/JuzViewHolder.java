/*
 * Finds the card and the five text views of a juz row once, when the holder is built, so each bind
 * can set them without searching the view tree again. A field is null if the inflated layout lacks
 * its id.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evvimex.senpray.R;

public class JuzViewHolder extends RecyclerView.ViewHolder {
    public CardView juzCard;
    public TextView juzNumber;
    public TextView juzFromAyyat;
    public TextView juzToAyyat;
    public TextView juzFromAyyatAr;
    public TextView juzToAyyatAr;
    public JuzViewHolder(View itemView) {
        super(itemView);
        juzCard = itemView.findViewById(R.id.juz_card);
        juzNumber = itemView.findViewById(R.id.juz_number);
        juzFromAyyat = itemView.findViewById(R.id.juz_from_ayyat);
        juzToAyyat = itemView.findViewById(R.id.juz_to_ayyat);
        juzFromAyyatAr = itemView.findViewById(R.id.juz_from_ayyat_ar);
        juzToAyyatAr = itemView.findViewById(R.id.juz_to_ayyat_ar);
    }
}
