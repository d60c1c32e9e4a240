/*
 * Builds the text shared after the user agrees in the share dialog: a French header with today's
 * date and the city, then one labelled line per shown prayer time, sent through the system
 * chooser. Declining does nothing.
 */
package app.nafila.ui;

import android.content.Intent;

import app.prayer.PrayerTimeManager;
import app.quran.api.ShareDialogListener;

import java.util.Calendar;
import java.util.Date;

public class ShareAction implements ShareDialogListener {
    public final ShareClickListener listener;

    public ShareAction(ShareClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNoShare() {}

    @Override
    public void onYesShare() {
        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_SEND);

        // This is non-null here because the share button gets this listener only in the branch of
        // onCreateView that also builds prayTimes.
        PrayerTimeManager prayTimes = listener.fragment.prayTimes;
        int day = new Date().getDate();
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so it indexes months directly: March gives 2, which gives
        // Mars.
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        String[] months = {
                "Janvier",
                "F\u00e9vrier",
                "Mars",
                "Avril",
                "Mai",
                "Juin",
                "Juillet",
                "Ao\u00fbt",
                "Septembre",
                "Octobre",
                "Novembre",
                "D\u00e9cembre"
        };

        String text = "SEN PRAY\nLes horaires de pri\u00e8res du\n" + day + " " + months[month] + " " + year + "\n" +
                prayTimes.locality + ", " + prayTimes.countryName + "\n\n";

        for (int i = 0; i < prayTimes.prayerTimes.size(); i++) {
            // Indexes 1 and 4 have no label and are left out, matching the rows shown in
            // PraytimeFragment, so the text has at most five time lines.
            if (i == 1 || i == 4) {
                continue;
            }

            switch (i) {
                case 0:
                    text = text + "Fajar: ";
                    break;
                case 2:
                    text = text + "Tisbaar: ";
                    break;
                case 3:
                    text = text + "Taakusaan: ";
                    break;
                case 5:
                    text = text + "Timis: ";
                    break;
                case 6:
                    text = text + "Gee: ";
                    break;
            }

            text = text + prayTimes.prayerTimes.get(i).toString() + "\n";
        }

        text += "\nT\u00e9l\u00e9chargez Sen Pray: https://store.prayerapp.example";
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("text/plain");
        // A null title leaves the chooser with the system's default heading.
        Intent shareIntent = Intent.createChooser(intent, null);

        listener.fragment.startActivity(shareIntent);
    }
}
