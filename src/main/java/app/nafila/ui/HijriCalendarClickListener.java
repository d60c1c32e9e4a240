/*
 * Opens a dialog that shows a Hijri calendar card and a banner ad. Each click builds a new
 * PrayerDialog on the owner's activity and sets its layout. It then wires a date listener and an
 * ad listener, both bound to that dialog, and shows it.
 */
package app.nafila.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.evvimex.senpray.R;
import com.github.eltohamy.materialhijricalendarview.MaterialHijriCalendarView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.quran.api.AdListenerAdapter;
import app.quran.api.DateSelectionListener;
import app.quran.api.PrayerDialog;

public class HijriCalendarClickListener implements View.OnClickListener
    {
        public final PraytimeFragment owner;

        public HijriCalendarClickListener(final PraytimeFragment owner)
        {
            this.owner = owner;
        }

        @Override
        public void onClick(View view)
        {
            PrayerDialog dialog = new PrayerDialog(owner.activity);

            // The layout must be set first, because the findViewById calls below search it and
            // return null before it is in place.
            dialog.dialog.setContentView(R.layout.dialog_manager);

            CardView calendarCard = dialog.dialog.findViewById(R.id.hijri_calendar);
            MaterialHijriCalendarView hijriCalendar = dialog.dialog.findViewById(R.id.hijriCalendarView);

            // The calendar card is made visible explicitly.
            calendarCard.setVisibility(View.VISIBLE);
            hijriCalendar.setOnDateChangedListener(new DateSelectionListener(dialog));

            AdView adView = dialog.dialog.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();

            // The ad request is sent before the listener is attached, so the listener only catches
            // events that arrive after this line.
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListenerAdapter(dialog));

            // A transparent window background leaves only the layout's own drawing visible.
            dialog.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.dialog.show();
        }
    }
