// Stand-in for the material-hijri-calendarview interface OnDateSelectedListener.
package com.github.eltohamy.materialhijricalendarview;

public interface OnDateSelectedListener {
    void onDateSelected(MaterialHijriCalendarView widget, CalendarDay date, boolean selected);
}
