/*
 * Popup window showing a month calendar for picking a day and marking days that have data. The
 * calendar view reports month changes and day taps through the two overridden callbacks. These
 * update displayedMonth, currentMonth and selectedDate, then forward to the registered listeners.
 * currentMonth is the shared month anchor: setSelectedDate and month changes set it, and
 * setMarkedDays reads it to choose which month's map entry to draw. Marks should therefore be
 * applied after the month is known. Tapping the popup's root container dismisses it.
 */
package com.mm.android.ralbera.share.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.mm.android.logic.utility.TimeUtils;
import com.mm.android.lorex.R;
import com.tyczj.extendedcalendarview.ExtendedCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class PlaybackCalendarPopup extends PopupWindow implements View.OnClickListener, ExtendedCalendarView.c_2, ExtendedCalendarView.d_2 {
    private View popupContainer;
    private ExtendedCalendarView calendarView;

    private OnCalendarMonthListener monthListener;
    private OnDateSelectedListener dateListener;
    private Date selectedDate;
    ArrayList<Date> markedDates;
    Calendar displayedMonth;
    /**
     * Month whose marks setMarkedDays shows. It starts at the current time and is changed in place
     * rather than replaced.
     */
    Date currentMonth = new Date();

    public PlaybackCalendarPopup(Context context, int w, int h) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.playback_calendar_pop_layout, null);
        this.setWidth(w);
        this.setHeight(h);
        this.setOutsideTouchable(false);
        bindViews(popupView);
        setContentView(popupView);
    }

    private void bindViews(View popupView) {
        calendarView = popupView.findViewById(R.id.calendar);
        calendarView.setOnDayClickListener(this);
        calendarView.setMonthChangeListener(this);
        popupContainer = popupView.findViewById(R.id.playback_calendar_pop);
        popupContainer.setOnClickListener(this);
    }

    /**
     * Receives the newly shown month. monthListener is called without a null check, so
     * setMonthListener must be called before the user can page months.
     */
    @Override
    public void a(Calendar calendar) {
        this.displayedMonth = calendar;
        currentMonth.setTime(calendar.getTimeInMillis());
        monthListener.onCalendarMonthChanged(calendar);
        SimpleDateFormat dayDf = new SimpleDateFormat("yyyy-MM");
    }

    @Override
    public void b(AdapterView<?> adapterView, View view, int i, long l, com.tyczj.extendedcalendarview.c_2 c) {
        // The day is reset to 1 before the year and month change because Date is lenient.
        // Otherwise a stored day 31 moved to month index 1 would roll over into March.
        selectedDate.setDate(1);
        // Date years count from 1900, hence the subtraction. selectedDate must already be set
        // through setSelectedDate; it is edited in place and then handed to dateListener.
        selectedDate.setYear(c.i() - 1900);
        selectedDate.setMonth(c.e());
        selectedDate.setDate(c.c());
        if (dateListener != null) {
            dateListener.onDateSelected(selectedDate);
        }
    }

    public void setMonthListener(OnCalendarMonthListener monthListener) {
        this.monthListener = monthListener;
    }

    public void setDateListener(OnDateSelectedListener dateListener) {
        this.dateListener = dateListener;
    }

    /**
     * Stores the result of TimeUtils.copyDate, which the day callback later edits in place.
     * currentMonth follows the month already on screen if there is one, otherwise the given date.
     */
    public void setSelectedDate(Date selectedDate) {
        this.selectedDate = TimeUtils.copyDate(selectedDate);
        if (displayedMonth != null) {
            currentMonth.setTime(displayedMonth.getTimeInMillis());
        } else {
            currentMonth.setTime(this.selectedDate.getTime());
        }
    }

    public void highlightDay(Date day) {
        calendarView.setSelectedDay(day);
    }

    /**
     * Rebuilds markedDates from the map entry keyed by currentMonth in yyyy-MM form. Each slot i
     * holding 1 marks day i+1, so {0,1,1} marks days 2 and 3. A missing key yields an empty list,
     * which is still passed to the calendar view.
     */
    public void setMarkedDays(HashMap<String, int[]> daysMap) {
        markedDates = new ArrayList<>();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
        int[] days = daysMap.get(df.format(currentMonth));
        if (days != null) {
            for (int i = 0; i < days.length; i++) {
                if (days[i] == 1) {
                    Date d = new Date();
                    // Starting from currentMonth keeps its year, month and time of day; only the
                    // day is replaced.
                    d.setTime(currentMonth.getTime());
                    d.setDate(i+1);
                    markedDates.add(d);
                }
            }
        }
        calendarView.j(markedDates);
    }

    @Override
    public void onClick(View v) {
        // Only the root container is registered with this listener, so a tap on it closes the
        // popup.
        switch (v.getId()) {
            case R.id.playback_calendar_pop:
                dismiss();
                break;

            default:
                break;
        }
    }

    public interface OnCalendarMonthListener {
        void onCalendarMonthChanged(Calendar calendar);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
    }
}
