/*
 * Edits two groups of daily time slices, one for weekdays and one for the weekend, and expands
 * them into a full week of slices. restoreState builds both lists from a saved bundle and must run
 * before any other method, because the lists exist only after it. getSliceText starts adding a
 * slice, and setSliceEnabled selects one for editing. formatTime validates a time range and then
 * adds or updates the current slice, while setSliceAllDay removes one. The modified flag reported
 * by isValidRange is set by any accepted edit or removal.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.os.Bundle;

import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant.Period;
import com.mm.android.devicemodule.devicemanager.helper.TimeFormatHelper;
import com.mm.android.devicemodule.contract2.TimeSliceContract3.TimeSlicePresenter;
import com.mm.android.devicemodule.contract2.TimeSliceContract3.TimeSliceView;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeSlicePresenter2<T extends TimeSliceView> extends BasePresenter<T> implements TimeSlicePresenter {

    /**
     * The slice being edited; null means the next accepted formatTime adds a new slice to the
     * group chosen by addingWeekday.
     */
    protected TimeSlice currentSlice;
    protected List<TimeSlice> weekdaySlices;
    protected List<TimeSlice> weekendSlices;
    private boolean modified;
    /**
     * addingWeekday picks the group that receives a new slice; editingWeekday picks the list
     * refreshed after an edit.
     */
    private boolean addingWeekday;
    private boolean editingWeekday;

    @Override
    public void unInit() {

    }

    public TimeSlicePresenter2(T viewRef) {
        super(viewRef);
    }

    @Override
    public List<TimeSlice> getTimeSlices() {
        // Every slice is cloned for each period, so two weekday slices and one weekend slice give
        // two copies for each non-weekend period and one each for Saturday and Sunday, and the
        // stored slices stay untouched.
        List<TimeSlice> list = new ArrayList<>();
        // weekday slices are copied to every weekday, weekend slices to Saturday and Sunday
        for (Period period : Period.values()) {
            List<TimeSlice> slices = new ArrayList<>();
            if (period == Period.Saturday || period == Period.Sunday) {
                for (TimeSlice slice : weekendSlices) {
                    slices.add(slice.clone());
                }
            } else {
                for (TimeSlice slice : weekdaySlices) {
                    slices.add(slice.clone());
                }
            }
            for (TimeSlice slice : slices) {
                slice.setPeriod(period.name());
            }
            list.addAll(slices);
        }
        return list;
    }

    @Override
    public void setSliceEnabled(boolean isWeekday, int i) {
        editingWeekday = isWeekday;
        List<TimeSlice> slices = isWeekday ? weekdaySlices : weekendSlices;
        // Index i must be valid for the chosen group; the slice's begin and end strings are parsed
        // so the view gets hours and minutes.
        currentSlice = slices.get(i);
        Calendar startTime = TimeFormatHelper.parseTime(currentSlice.getBeginTime());
        Calendar endTime = TimeFormatHelper.parseTime(currentSlice.getEndTime());
        viewRef.get().setTime(startTime.get(Calendar.HOUR_OF_DAY), startTime.get(Calendar.MINUTE), endTime.get(Calendar.HOUR_OF_DAY), endTime.get(Calendar.MINUTE));
    }

    @Override
    public void setSliceAllDay(boolean isWeekday, int i) {
        // A removal counts as a change even when no time was edited.
        modified = true;
        // Removing the selected slice switches the next formatTime call to adding in this group.
        if ((isWeekday ? weekdaySlices : weekendSlices).get(i) == currentSlice) {
            currentSlice = null;
            addingWeekday = isWeekday;
        }
        // The weekday list is refreshed through showSliceList and the weekend list through
        // updateSliceList, as elsewhere in this class.
        if (isWeekday) {
            weekdaySlices.remove(i);
            viewRef.get().showSliceList(this.weekdaySlices);
        } else {
            weekendSlices.remove(i);
            viewRef.get().updateSliceList(weekendSlices);
        }
    }

    @Override
    public String formatTime(int startHour, int startMinute, int endHour, int endMinute) {
        // minutes since midnight
        int beginTime = startHour * 60 + startMinute;
        int endTodayTime = endHour * 60 + endMinute;
        // Example: 08:00 to 08:10 gives 480 and 490, a gap of 10 that is rejected, while 08:00 to
        // 08:11 is accepted; equal or earlier ends are rejected first.
        if (endTodayTime <= beginTime) {
            return "TIME_VALIDITY_END_LESS_THAN_START";
        }
        if (endTodayTime - beginTime <= 10) {
            return "TIME_VALIDITY_END_TOO_LITTLE";
        }
        modified = true;
        String newBegin = TimeFormatHelper.formatStartTime(startHour, startMinute);
        String newEnd = TimeFormatHelper.formatEndTime(endHour, endMinute);
        // After an add the new slice becomes current, so a second formatTime call edits it instead
        // of adding another.
        if (null == currentSlice) {
            if (addingWeekday) {
                // New weekday slices are tagged Monday and weekend ones Saturday, the same tags
                // restoreState sorts saved slices by.
                currentSlice = new TimeSlice(Period.Monday.name(), newBegin, newEnd);
                this.weekdaySlices.add(currentSlice);
                viewRef.get().showSliceList(this.weekdaySlices);
                return "TIME_VALIDITY_OK";
            } else {
                currentSlice = new TimeSlice(Period.Saturday.name(), newBegin, newEnd);
                this.weekendSlices.add(currentSlice);
            }
        } else {
            currentSlice.setBeginTime(newBegin);
            currentSlice.setEndTime(newEnd);
            if (editingWeekday) {
                viewRef.get().showSliceList(this.weekdaySlices);
                return "TIME_VALIDITY_OK";
            }
        }

        viewRef.get().updateSliceList(weekendSlices);
        return "TIME_VALIDITY_OK";
    }

    @Override
    public String getSliceText(boolean isWeekday) {
        if (isWeekday) {
            // Each group holds at most six slices; at six the request is refused and no state
            // changes.
            if (this.weekdaySlices.size() >= 6) {
                return "TIME_VALIDITY_MAX";
            }
        } else {
            if (this.weekendSlices.size() >= 6) {
                return "TIME_VALIDITY_MAX";
            }
        }
        currentSlice = null;
        addingWeekday = isWeekday;
        editingWeekday = isWeekday;
        // Resets the picker to 00:00 to 00:00 for the new slice.
        viewRef.get().setTime(0, 0, 0, 0);
        return "TIME_VALIDITY_OK";
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        List<TimeSlice> slices = null;
        // A null bundle or a missing list gives two empty groups.
        if (null != savedInstanceState) {
            slices = (List<TimeSlice>) savedInstanceState.getSerializable("TIME_SLICES_LIST");
        }
        this.weekdaySlices = new ArrayList<>();
        this.weekendSlices = new ArrayList<>();
        // Monday stands for the weekdays, Saturday for the weekend
        if (null != slices) {
            for (TimeSlice slice : slices) {
                // Slices tagged with any other period are dropped, so restoring the output of
                // getTimeSlices keeps one copy per group.
                if (Period.Monday.name().equalsIgnoreCase(slice.getPeriod())) {
                    this.weekdaySlices.add(slice);
                }
                if (Period.Saturday.name().equalsIgnoreCase(slice.getPeriod())) {
                    this.weekendSlices.add(slice);
                }
            }
        }
        viewRef.get().showSliceList(this.weekdaySlices);
        viewRef.get().updateSliceList(weekendSlices);
    }

    @Override
    public boolean isValidRange() {
        // Becomes true after any accepted edit or removal and is never reset in this class.
        return modified;
    }
}
