/*
 * Listener for the Hijri calendar view: on each selection event it formats the chosen day as
 * day-month-year text and shows it in a long toast on the PrayerDialog's context.
 */
package app.quran.api;

import android.widget.Toast;

import com.github.eltohamy.materialhijricalendarview.CalendarDay;
import com.github.eltohamy.materialhijricalendarview.MaterialHijriCalendarView;
import com.github.eltohamy.materialhijricalendarview.OnDateSelectedListener;

import java.text.SimpleDateFormat;

public class DateSelectionListener implements OnDateSelectedListener {
    public final PrayerDialog activity;

    public DateSelectionListener(PrayerDialog activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(MaterialHijriCalendarView widget, CalendarDay date, boolean selected) {
        // The pattern gives a two-digit day and month and a four-digit year, separated by hyphens.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        String strDate = formatter.format(date.getDate());
        Toast.makeText(activity.context, "Selected date: " + strDate, Toast.LENGTH_LONG).show();
    }
}
