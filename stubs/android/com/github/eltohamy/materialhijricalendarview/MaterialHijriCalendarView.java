// Stand-in for the material-hijri-calendarview class MaterialHijriCalendarView:
// a framework CalendarView that reports the picked date.
package com.github.eltohamy.materialhijricalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.FrameLayout;

public class MaterialHijriCalendarView extends FrameLayout {
    private final CalendarView calendarView;

    public MaterialHijriCalendarView(Context context) {
        this(context, null);
    }

    public MaterialHijriCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendarView = new CalendarView(context);
        addView(calendarView, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        if (listener == null) {
            calendarView.setOnDateChangeListener(null);
            return;
        }
        calendarView.setOnDateChangeListener((view, year, month, day) ->
                listener.onDateSelected(this, CalendarDay.from(year, month, day), true));
    }
}
