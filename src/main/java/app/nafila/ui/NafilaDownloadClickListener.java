/*
 * Handles the download button of NafilaFragment in three cases, checked in order. When offline, it
 * shows a connection toast. When content is already downloaded, it shows a confirm dialog with a
 * banner ad whose yes button requests storage permissions through NafilaDialogCallback. Otherwise
 * it requests the permissions at once.
 */
package app.nafila.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.evvimex.senpray.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.quran.api.QuranAdListener;
import app.quran.api.NoShareClickListener;
import app.quran.api.PrayerDialog;
import app.quran.api.YesShareClickListener;

    public class NafilaDownloadClickListener implements View.OnClickListener
    {
        public final NafilaFragment owner;

        public NafilaDownloadClickListener(NafilaFragment fragment)
        {
            owner=fragment;
        }

        @Override
        public void onClick(View v)
        {
            // isOnline is a static field of NafilaFragment, so its value is shared by every
            // instance.
            if(!NafilaFragment.isOnline)
            {
                Toast.makeText(owner.context,
                        owner.context.getResources().getString(R.string.control_internet_connection),
                        Toast.LENGTH_LONG
                ).show();
            }
            else if(owner.preferences.isNafilaContentDownloaded())
            {
                // The dialog is built on the owner's activity, not on its context.
                final PrayerDialog dialog=new PrayerDialog(owner.activity);
                // The callback holds this listener so that it can reach owner when the user
                // confirms.
                final NafilaDialogCallback callback=new NafilaDialogCallback(this);

                dialog.dialog.setContentView(R.layout.dialog_manager);
                final CardView downloadDialog = (CardView)dialog.dialog.findViewById(R.id.download_nafilas);
                // The download card is made visible explicitly in the shared dialog_manager
                // layout.
                downloadDialog.setVisibility(View.VISIBLE);
                Button cancelDownloadButton = (Button)dialog.dialog.findViewById(R.id.no_download);
                Button okDownloadButton = (Button)dialog.dialog.findViewById(R.id.yes_download);

                AdView mAdView = (AdView) dialog.dialog.findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                mAdView.setAdListener(new QuranAdListener(dialog));

                // Both buttons share the same dialog and callback. Only the yes path leads to a
                // permission request.
                cancelDownloadButton.setOnClickListener(new NoShareClickListener(dialog, callback));
                okDownloadButton.setOnClickListener(new YesShareClickListener(dialog, callback));

                dialog.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.dialog.show();
            }else
            {
                owner.requestStoragePermissions();
            }
        }
    }
