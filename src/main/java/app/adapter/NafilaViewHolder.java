/*
 * Caches the four text views and the detail button of a nafila row, looked up by id when the
 * holder is created, so NafilaAdapter can fill them on each bind.
 */
package app.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvimex.senpray.R;

public class NafilaViewHolder extends RecyclerView.ViewHolder {
    public TextView nafilaDay;
    public TextView nafilaPrays;
    public TextView nafilaBenefits;
    public TextView nafilaRaka;
    public Button detailButton;

    public NafilaViewHolder(View itemView) {
        super(itemView);
        nafilaDay = itemView.findViewById(R.id.nafila_day);
        nafilaPrays = itemView.findViewById(R.id.nafila_prays);
        nafilaBenefits = itemView.findViewById(R.id.nafila_benefits);
        nafilaRaka = itemView.findViewById(R.id.nafila_raka);
        detailButton = itemView.findViewById(R.id.detail_button);
    }
}
