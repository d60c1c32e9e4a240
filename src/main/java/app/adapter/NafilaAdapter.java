package app.adapter;

import android.content.Context;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evvimex.senpray.R;

import app.model.PrayerInfo;
import app.preferences.AppSettings;

import d.d.b.a.e.a.cc;
import d.d.b.a.e.a.h1;
import d.d.b.a.e.a.i1;
import d.d.b.a.e.a.j1;
import d.d.b.a.e.a.k1;
import d.d.b.a.e.a.o2;
import d.d.b.a.e.a.sk;
import d.d.b.a.e.a.tn2;
import d.d.b.a.e.a.w2;
import d.d.b.a.e.a.yb;

import java.util.List;

/**
 * Lists nafila entries and makes sure the ads SDK has been started while binding.
 */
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
        Context context = this.context;

        // Start the Mobile Ads SDK once; later calls only queue the listener
        AdLoadCallback adLoadCallback = new AdLoadCallback(myViewHolder);
        k1 adsManager = k1.a();
        synchronized (adsManager.b) {
            // A start is already under way, so this callback only joins the waiting list.
            if (adsManager.d_3) {
                k1.a().a_3.add(adLoadCallback);
            } else if (adsManager.e) {
                adsManager.c();
            } else {
                // The in-progress flag is set before any work so binds that come in during setup
                // only queue.
                adsManager.d_3 = true;
                k1.a().a_3.add(adLoadCallback);
                // The flag and callback are already recorded when this throws, so a later bind
                // only queues.
                if (context == null) {
                    throw new IllegalArgumentException("Context cannot be null.");
                }
                try {
                    if (yb.b == null) {
                        yb.b = new yb();
                    }
                    yb.b.a(context, null);
                    adsManager.d(context);
                    adsManager.c.k0(new j1(adsManager));
                    adsManager.c.q1(new cc());
                    adsManager.c.c();
                    adsManager.c.X(null, new d.d.b.a.c.b_2(null));
                    w2.a(context);
                    o2<Boolean> initFlag = w2.Y2;
                    // When the remote flag is off and the version string does not end in "0",
                    // completion is posted to the main thread.
                    if (!tn2.j.f.a(initFlag).booleanValue() && !adsManager.b().endsWith("0")) {
                        d.d.b.a.b.l.a.l1("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        adsManager.g = new i1(adsManager);
                        sk.b.post(new h1(adsManager, adLoadCallback));
                    }
                } catch (RemoteException e) {
                    d.d.b.a.b.l.a.A1("MobileAdsSettingManager initialization failed", e);
                }
            }
        }

        myViewHolder.nafilaDay.setText("" + currentNafila.id);
        String prays = "";
        // Every prayer ends with a newline, including the last one.
        for (int i = 0; i < currentNafila.prayers.length; i++) {
            prays = prays + currentNafila.prayers[i] + "\n";
        }
        myViewHolder.nafilaPrays.setText(prays);
        myViewHolder.nafilaBenefits.setText(currentNafila.benefits);
        myViewHolder.nafilaRaka.setText(currentNafila.rakaCount + " R\u00e0kka");
        // A new settings object is built on every bind.
        AppSettings settings = new AppSettings(context);
        myViewHolder.detailButton.setOnClickListener(new NafilaShareClickListener(myViewHolder, context, settings, currentNafila));
    }

    @Override
    public int getItemCount() {
        return nafilaList.size();
    }
}
