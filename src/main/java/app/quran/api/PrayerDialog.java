/*
 * Wraps one Dialog built on the given context. showShareDialog fills it with the share layout,
 * loads a banner ad and wires the two answer buttons, and openUrl starts a browser view through
 * the context. The Dialog is created once in the constructor, so each showShareDialog call sets
 * new content on that same instance.
 */
package app.quran.api;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import androidx.cardview.widget.CardView;

import com.evvimex.senpray.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PrayerDialog {
    public Context context;
    public Dialog dialog;


    public PrayerDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
    }

    public void showShareDialog(ShareDialogListener listener) {
        dialog.setContentView(R.layout.dialog_manager);
        CardView shareContainer = dialog.findViewById(R.id.share);
        shareContainer.setVisibility(View.VISIBLE);
        Button noShare = dialog.findViewById(R.id.no_share);
        Button yesShare = dialog.findViewById(R.id.yes_share);
        AdView ad = dialog.findViewById(R.id.adView);

        AdRequest.Builder adBuilder = new AdRequest.Builder();
        ad.loadAd(adBuilder.build());
        ad.setAdListener(new SurahAdListener(PrayerDialog.this));

        // The Alt listeners call the ShareDialogListener first and dismiss the dialog after it.
        noShare.setOnClickListener(new NoShareClickListenerAlt(PrayerDialog.this, listener));
        yesShare.setOnClickListener(new YesShareClickListenerAlt(PrayerDialog.this, listener));

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public static void openUrl(PrayerDialog prayerDialog, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        // A first try asks for a browsable activity; if none is found, the plain ACTION_VIEW
        // intent is tried, and a second ActivityNotFoundException is not caught.
        try {
            prayerDialog.context.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            prayerDialog.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
