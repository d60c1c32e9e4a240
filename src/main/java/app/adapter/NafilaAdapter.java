/*
 * Fills nafila cards from a list of prayer entries. Each bind shows the entry's id, its prayers
 * one per line, its benefits and its raka count. It also points the detail button at a share
 * dialog for that entry. Binding also calls the Mobile Ads initializer with the context cached
 * when rows are created.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evvimex.senpray.R;
import com.google.android.gms.ads.MobileAds;

import app.model.PrayerInfo;
import app.preferences.AppSettings;

import java.util.List;

public class NafilaAdapter extends RecyclerView.Adapter {

    public List<PrayerInfo> nafilaList;
    public Context context;

    public NafilaAdapter(List<PrayerInfo> nafilaList) {
        this.nafilaList = nafilaList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        NafilaViewHolder viewHolder = new NafilaViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nafila_container, parent, false)
        );
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NafilaViewHolder myViewHolder = (NafilaViewHolder) holder;
        PrayerInfo currentNafila = nafilaList.get(position);

        // Start the Mobile Ads SDK once; later calls only queue the listener
        AdLoadCallback adLoadCallback = new AdLoadCallback(myViewHolder);
        MobileAds.initialize(context, adLoadCallback);

        myViewHolder.nafilaDay.setText("" + currentNafila.id);
        // Every prayer is followed by a newline, so the text ends with one. Prayers {"A","B"} give
        // "A\nB\n", and an empty array gives empty text.
        String prays = "";
        for (int i = 0; i < currentNafila.prayers.length; i++) {
            prays = prays + currentNafila.prayers[i] + "\n";
        }
        myViewHolder.nafilaPrays.setText(prays);
        myViewHolder.nafilaBenefits.setText(currentNafila.benefits);
        // Example: rakaCount 4 shows "4 Ràkka".
        myViewHolder.nafilaRaka.setText(currentNafila.rakaCount + " R\u00e0kka");
        // A fresh AppSettings is built on every bind from the cached context and passed to the
        // share listener along with the entry.
        AppSettings settings = new AppSettings(context);
        myViewHolder.detailButton.setOnClickListener(new NafilaShareClickListener(myViewHolder, context, settings, currentNafila));
    }

    @Override
    public int getItemCount() {
        return nafilaList.size();
    }
}
