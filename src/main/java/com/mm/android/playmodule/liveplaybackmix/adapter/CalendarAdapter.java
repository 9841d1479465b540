/*
 * Lays out one month as a grid for a ListView or GridView. The first row holds seven weekday
 * labels, and the rows after it hold up to six weeks of day cells starting on Sunday. The
 * constructor and setDate build 42 CalendarSelection cells and compute how many week rows to show.
 * setDayStates marks which days have state, and that mark picks each cell's view type. getView
 * draws labels, text colours, the selected background and dots from the shared fields
 * selectedDate, today and displayedMonth. A click on a day in the displayed month updates
 * selectedDate, posts an EventBus ActionEvent and calls the OnDayClickListener.
 */
package com.mm.android.playmodule.liveplaybackmix.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.liveplaybackmix.entity.CalendarSelection;
import com.mm.android.playmodule.ui.CalendarBackgroundDotView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CalendarAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * View type of the seven weekday-label cells in the first row.
     */
    private final int TYPE_WEEK_HEADER = 0;

    /**
     * View type of a day cell that setDayStates marked true; getView shows its dot and uses the
     * in-month text colour.
     */
    private final int TYPE_DAY_IN_MONTH = 1;

    /**
     * Default view type of every day cell, kept until setDayStates marks the cell; getView hides
     * the dot and uses the disabled colour.
     */
    private final int TYPE_DAY_OUT_OF_MONTH = 2;

    /**
     * Equals the largest value getCount can return: one label row plus six week rows.
     */
    private final int MAX_CELLS_PER_PAGE = 49;// 7*7

    private final int DAYS_PER_WEEK = 7;

    /**
     * Day cells built per month, enough for six full weeks; getCount never exposes more than
     * weekCount * 7 of them.
     */
    private final int CELL_COUNT = 42;// 7*6

    private Context context;

    private LayoutInflater inflater;

    private Calendar today;

    private Calendar displayedMonth;

    private List<CalendarSelection> days = new ArrayList<CalendarSelection>();

    private final int FIRST_DAY_OF_WEEK = Calendar.SUNDAY;

    /**
     * Number of leading cells taken by the previous month, equal to the 1st's DAY_OF_WEEK minus
     * one, since Sunday (1) is column 0.
     */
    private int firstDayOffset;

    private String[] weekdayLabels;

    private int weekCount;

    /**
     * Per-cell 0/1 marks, indexed like days and filled by setDayStates; setDate resets them all to
     * 0.
     */
    private int[] dayStates = new int[CELL_COUNT];

    private int selectedPosition;

    private OnDayClickListener dayClickListener;

    /**
     * Milliseconds of the selected day; 0 means nothing is selected yet, which lets getView
     * auto-select today.
     */
    private long selectedDate = 0;

    /**
     * Ensures the auto-selection of today happens only once for this adapter.
     */
    private boolean todayHighlighted;

    public CalendarAdapter(Context context, Calendar calendar) {
        super();
        weekdayLabels = context.getResources().getStringArray(
                R.array.calendar_week_labels);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        refreshDays(calendar);
    }

    /**
     * The passed calendar is cloned before use, so the caller's instance is never changed; null
     * falls back to now.
     */
    private void refreshDays(Calendar calendar) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        } else {
            calendar = (Calendar) calendar.clone();
        }
        today = (Calendar) Calendar.getInstance().clone();
        displayedMonth = (Calendar) calendar.clone();
        calendar = (Calendar) calendar.clone();
        calendar.setFirstDayOfWeek(1);
        try {
            weekCount = countWeeks(displayedMonth);
        } catch (Exception e) {
            e.printStackTrace();
        }

        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                1);
        // For a month whose 1st is a Wednesday, DAY_OF_WEEK is 4 and the offset is 3.
        firstDayOffset = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        for (int i = 0; i < CELL_COUNT; i++) {
            CalendarSelection calendarSelection = new CalendarSelection();
            calendarSelection.setIndex(2);
            Calendar c = (Calendar) calendar.clone();
            // Cell i is the 1st of the month moved by i - firstDayOffset days. With offset 3,
            // cells 0–2 are the previous month's last days and cell 3 is the
            // 1st.
            c.add(Calendar.DAY_OF_MONTH, i - firstDayOffset);

            calendarSelection.setCalendar(c);
            days.add(calendarSelection);
        }
    }

    /**
     * Counts the leading blank days plus the days of the month and rounds up to whole weeks, on a
     * copy of the calendar.
     */
    private int countWeeks(Calendar calendar) {

        if (calendar == null) {
            calendar = Calendar.getInstance();
        } else {
            calendar = (Calendar) calendar.clone();
        }
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int calendarDays = dayOfWeek - 1 + maxDays;// (dayOfWeek-1)表示一号是星期几，周日是一周的第一天
        // Example: a 31-day month starting on Wednesday gives 3 + 31 = 34 days, 34 / 7 = 4
        // remainder 6, so 5 weeks; a 28-day month starting on Sunday gives exactly 4.
        int module = calendarDays % 7;
        int weekCount = calendarDays / 7;
        if (module == 0) {
            return weekCount;
        } else {
            return ++weekCount;
        }
    }

    /**
     * Compares year, month and day in the default time zone, so any two instants on the same local
     * date match whatever their time of day.
     */
    private boolean isSameDay(long milliseconds, Calendar c2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(milliseconds);
        int day1 = c1.get(Calendar.DAY_OF_MONTH);
        int year1 = c1.get(Calendar.YEAR);
        int month1 = c1.get(Calendar.MONTH);

        int day2 = c2.get(Calendar.DAY_OF_MONTH);
        int year2 = c2.get(Calendar.YEAR);
        int month2 = c2.get(Calendar.MONTH);

        return day1 == day2 && year1 == year2 && month1 == month2;
    }

    /**
     * Rebuilds the grid around the given date, which lands in cell firstDayOffset. Passing day 1
     * gives the same layout as the constructor. The earlier dayStates marks and view types are
     * discarded, so setDayStates must be called again.
     */
    public void setDate(int year, int month, int date) {

        days.clear();
        Arrays.fill(dayStates, 0);
        displayedMonth.set(year, month, date);
        firstDayOffset = displayedMonth.get(Calendar.DAY_OF_WEEK) - 1;

        for (int i = 0; i < CELL_COUNT; i++) {
            CalendarSelection calendarSelection = new CalendarSelection();
            calendarSelection.setIndex(2);
            Calendar c = (Calendar) displayedMonth.clone();
            c.add(Calendar.DAY_OF_MONTH, i - firstDayOffset);
            calendarSelection.setCalendar(c);
            days.add(calendarSelection);
        }

        Calendar calendar = (Calendar) displayedMonth.clone();
        calendar = (Calendar) calendar.clone();
        calendar.setFirstDayOfWeek(1);
        try {
            weekCount = countWeeks(displayedMonth);
        } catch (Exception e) {
            e.printStackTrace();
        }

        notifyDataSetChanged();
    }

    /**
     * One label row plus weekCount week rows; for example, 5 weeks give 42 positions and 6 weeks
     * give 49.
     */
    public int getCount() {
        return ((weekCount + 1) * DAYS_PER_WEEK);
    }

    /**
     * Positions 0–6 are labels and return null; position p ≥ 7 maps to days[p - 7].
     */
    public Object getItem(int position) {
        if (days != null && days.size() > 0 && position - DAYS_PER_WEEK >= 0
                && position - DAYS_PER_WEEK <= (days.size() - 1)) {
            return days.get(position - DAYS_PER_WEEK);
        }
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The result must stay within 0..2 to match getViewTypeCount, because ListView recycles
        // convertViews by this type.
        if (position - DAYS_PER_WEEK < 0 && position >= 0) {
            return TYPE_WEEK_HEADER;
        }
        if (days != null && days.size() > 0 && position - DAYS_PER_WEEK >= 0
                && position - DAYS_PER_WEEK <= (days.size() - 1)) {
            return days.get(position - DAYS_PER_WEEK).getIndex();
        }
        return TYPE_WEEK_HEADER;
    }

    @SuppressWarnings("deprecation")
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DayViewHolder holder;
        View view;
        int viewType = getItemViewType(position);

        // Cells are square and one seventh of the screen width, so seven columns fill the row.
        int width = context.getResources().getDisplayMetrics().widthPixels / 7;
        if (convertView == null) {
            // Label holders only have dayText; day holders also hold layout, image and dotView. A
            // recycled view always matches its type, so the casts and fields line up.
            if (viewType == TYPE_WEEK_HEADER) {
                holder = new DayViewHolder();
                view = inflater.inflate(R.layout.calendar_week_item, null);
                view.setLayoutParams(new AbsListView.LayoutParams(width, width));
                holder.dayText = (TextView) view
                        .findViewById(R.id.calendar_week_text);
            } else {
                holder = new DayViewHolder();
                view = inflater.inflate(R.layout.calendar_day_item, null);
                view.setLayoutParams(new AbsListView.LayoutParams(width, width));
                holder.layout = (RelativeLayout) view
                        .findViewById(R.id.calendar_day_layout);
                holder.dayText = (TextView) view
                        .findViewById(R.id.calendar_day_text);
                holder.image = (ImageView) view
                        .findViewById(R.id.calendar_day_image);
                holder.dotView = (CalendarBackgroundDotView) view
                        .findViewById(R.id.calendar_day_dot);
            }
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (DayViewHolder) view.getTag();
        }

        if (viewType == TYPE_WEEK_HEADER) {
            // position is 0–6 here, so weekdayLabels needs at least seven entries in Sunday-first
            // column order.
            holder.dayText.setText(weekdayLabels[position]);
            holder.dayText.setAlpha(0.5f);
        } else if (viewType == TYPE_DAY_IN_MONTH
                || viewType == TYPE_DAY_OUT_OF_MONTH) {
            // The grid position is stored on the layout so click handlers can read it back after
            // the view is recycled.
            holder.layout.setTag(R.id.calendar_position_tag, position);
            Calendar currentDate = days.get(position - DAYS_PER_WEEK)
                    .getCalendar();
            int dateNumber = currentDate.get(Calendar.DATE);
            boolean selectable = DateUtils.isSelectable(currentDate);
            if (selectable) {
                holder.layout.setEnabled(true);
                holder.dayText.setAlpha(1.0f);
            } else {
                holder.layout.setEnabled(false);
                holder.dayText.setAlpha(0.5f);
            }
            int highlight = R.color.calendar_day_background;
            view.setBackgroundResource(highlight);
            // Checking the month alone is enough here, because the grid spans at most six weeks
            // and cannot reach the same month of another year.
            if (currentDate.get(Calendar.MONTH) != displayedMonth
                    .get(Calendar.MONTH)) {
                holder.dayText.setVisibility(View.INVISIBLE);
                holder.dotView.setVisibility(View.GONE);
            } else {
                holder.dayText.setVisibility(View.VISIBLE);
                Resources res = context.getResources();
                holder.dayText.setBackgroundResource(0);
                if (viewType == TYPE_DAY_IN_MONTH) {
                    holder.dayText.setTextColor(res
                            .getColor(R.color.calendar_day_text_in_month));
                    holder.dotView.setSelected(false);
                    holder.dotView.setVisibility(View.VISIBLE);
                } else {
                    holder.dayText.setTextColor(res
                            .getColor(R.color.calendar_day_text_disabled));
                    holder.image.setImageResource(0);
                    holder.dotView.setVisibility(View.GONE);
                }

                // Today's cell gets the today colour. If no date has been selected yet, it also
                // becomes the selected date, painted with the selected background.
                if (dateNumber == today.get(Calendar.DATE)
                        && currentDate.get(Calendar.MONTH) == today
                                .get(Calendar.MONTH)
                        && currentDate.get(Calendar.YEAR) == today
                                .get(Calendar.YEAR)) {

                    if (viewType != TYPE_DAY_IN_MONTH) {
                        holder.image.setImageResource(0);
                    }
                    holder.dayText.setTextColor(context.getResources().getColor(
                            R.color.calendar_day_text_today));

                    if (!todayHighlighted && selectedDate == 0) {
                        todayHighlighted = true;
                        selectedDate = currentDate.getTimeInMillis();
                        view.setBackgroundResource(R.drawable.calendar_day_selected_bg);
                        holder.dayText.setTextColor(context.getResources()
                                .getColor(R.color.calendar_day_background));
                    }
                    holder.dotView.setDotColor(isSameDay(selectedDate,
                            currentDate) ? Color.WHITE : Color.RED);
                }
            }
            
            // This runs after the colour choices above, so a non-selectable day always shows the
            // disabled colour unless the selected-day branch below overrides it.
            if (!selectable) {
                holder.dayText.setTextColor(context.getResources().getColor(
                        R.color.calendar_day_text_disabled));
                
            }
            holder.dayText.setText(dateNumber + "");

            // Only days of the displayed month get a click handler; leading and trailing cells
            // from neighbouring months are not clickable.
            if (currentDate.get(Calendar.MONTH) != displayedMonth
                    .get(Calendar.MONTH)) {
                holder.layout.setOnClickListener(null);
            } else {
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole grid is rebound so the old selection loses its highlight. The
                        // new date is then posted on the default EventBus under the key
                        // calendar_selector_position.
                        selectedDate = currentDate.getTimeInMillis();
                        notifyDataSetChanged();
                        Bundle bundle = new Bundle();
                        bundle.putLong("calendar_selector_position",
                                selectedDate);
                        EventBus.getDefault().post(new ActionEvent(
                                "update_calendar_selector_postion", bundle));
                        if (dayClickListener != null && v.isEnabled()) {
                            int position = (Integer) v
                                    .getTag(R.id.calendar_position_tag);
                            // The listener receives the grid position including the seven label
                            // cells, so the day is days[position - 7].
                            if (position - DAYS_PER_WEEK >= 0) {
                                dayClickListener.onDayClick(position);
                            }
                        }

                    }
                });
            }

            // The selected look is applied last, so it overrides the today and disabled colours
            // for the selected in-month day.
            if (isSameDay(selectedDate, currentDate)
                    && currentDate.get(Calendar.MONTH) == displayedMonth
                            .get(Calendar.MONTH)) {
                view.setBackgroundResource(R.drawable.calendar_day_selected_bg);
                holder.dayText.setTextColor(context.getResources().getColor(
                        R.color.calendar_day_background));
            }

            // The dot is white on the selected day and red elsewhere, to contrast with the
            // selected background.
            holder.dotView.setDotColor(isSameDay(selectedDate, currentDate) ? Color.WHITE
                    : Color.RED);
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Returns the adapter's own Calendar instance, so changes made by the caller alter the
     * displayed month.
     */
    public Calendar getCalendar() {
        return displayedMonth;
    }

    /**
     * Only the MONTH field is compared; the year is not checked.
     */
    public boolean isInCurrentMonth(Calendar calendar) {
        return calendar.get(Calendar.MONTH) == displayedMonth
                .get(Calendar.MONTH);
    }

    /**
     * True if setDayStates marked at least one cell of the current grid.
     */
    public boolean hasSelectedDay() {
        if (dayStates != null) {
            for (int i = 0; i < dayStates.length; i++) {
                if (dayStates[i] == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    private static class DayViewHolder {

        private RelativeLayout layout;

        private TextView dayText;

        private CalendarBackgroundDotView dotView;

        private ImageView image;

    }

    /**
     * -1 is ignored; any other value is stored and the grid is rebound.
     */
    public void setSelectedPosition(int position) {
        if (position == -1) {
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Same position check as the per-cell handler in getView: label positions 0–6 never reach the
     * listener.
     */
    @Override
    public void onClick(View v) {
        if (dayClickListener != null && v.isEnabled()) {
            int position = (Integer) v.getTag(R.id.calendar_position_tag);
            if (position - DAYS_PER_WEEK >= 0) {
                dayClickListener.onDayClick(position);
            }
        }
    }

    public interface OnDayClickListener {
        void onDayClick(int position);
    }

    /**
     * dayStates is indexed by day of month minus one. With offset 3, dayStates[0] (the 1st) maps
     * to cell 3 and cells outside the month become 0. Changed cells switch between view type 1 and
     * 2, and the grid is rebound only if something changed.
     */
    public void setDayStates(boolean[] dayStates) {
        if (dayStates == null) {
            return;
        }
        boolean needNoti = false;
        int lastDay = displayedMonth.getActualMaximum(Calendar.DATE);
        for (int i = 0; i < this.dayStates.length; i++) {
            int state = i >= firstDayOffset
                    && i < firstDayOffset + lastDay
                    && dayStates.length - 1 >= i - firstDayOffset
                    && i - firstDayOffset >= 0 ? dayStates[i - firstDayOffset] ? 1
                    : 0
                    : 0;
            if (this.dayStates[i] != state) {
                needNoti = true;
                this.dayStates[i] = state;

                if (days != null && i >= 0 && i <= (days.size() - 1)) {
                    days.get(i).setIndex(this.dayStates[i] == 0 ? 2 : 1);
                }

            }
        }

        if (needNoti) {
            notifyDataSetChanged();
        }
    }

    public void setDayClickListener(OnDayClickListener dayClickListener) {
        this.dayClickListener = dayClickListener;
    }

    /**
     * -1 is ignored; any other millisecond value becomes the selected day and the grid is rebound.
     */
    public void setSelectedDate(long date) {
        if (date == -1) {
            return;
        }
        this.selectedDate = date;
        notifyDataSetChanged();
    };
}
