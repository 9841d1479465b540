/*
 * Edits a weekly schedule of time slices, kept as one list per weekday, and pushes each change to
 * the view. restoreState must run first: it builds the map with all seven days, files the saved
 * slices under their days, and picks the current day from the saved position. selectPeriod and
 * selectSlice choose what formatTime edits, and with no slice selected, formatTime appends a new
 * slice instead. Every add, edit or removal sets the changed flag, which isValidRange returns and
 * which the view uses to enable its range control.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.os.Bundle;

import com.mm.android.devicemodule.contract2.PeriodContract;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.devicemodule.devicemanager.helper.TimeFormatHelper;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class TimeSlicePresenter4<T extends PeriodContract.View2> extends BasePresenter<T> implements PeriodContract.Presenter {

    /**
     * Keyed by weekday. restoreState fills all seven keys with lists, so get never returns null
     * for those days.
     */
    protected HashMap<InterfaceConstant.Period, List<TimeSlice>> timeSlices;
    protected InterfaceConstant.Period currentPeriod;
    /**
     * Position, in the current day's list, of the slice that formatTime edits. A value of -1 means
     * formatTime appends.
     */
    protected int selectedIndex = -1;
    protected boolean changed;
    /**
     * Index into periodOrder, from 0 for Monday through 6 for Sunday, restored from PERIOD_POS.
     */
    private int periodIndex = 0;
    private List<InterfaceConstant.Period> periodOrder = Arrays.asList(InterfaceConstant.Period.Monday,
            InterfaceConstant.Period.Tuesday,
            InterfaceConstant.Period.Wednesday,
            InterfaceConstant.Period.Thursday,
            InterfaceConstant.Period.Friday,
            InterfaceConstant.Period.Saturday,
            InterfaceConstant.Period.Sunday);

    public TimeSlicePresenter4(T view) {
        super(view);
    }

    @Override
    public void unInit() {

    }

    @Override
    public String checkTimeSliceCount() {
        // Each period allows at most 6 slices. Clearing selectedIndex and the range makes the next
        // formatTime add a new slice instead of editing one.
        if (timeSlices.get(currentPeriod).size() < 6) {
            selectedIndex = -1;
            viewRef.get().setTime(0, 0, 0, 0);
            return "TIME_VALIDITY_OK";
        } else {
            return "TIME_VALIDITY_MAX";
        }

    }

    @Override
    public List<TimeSlice> getTimeSlices() {
        // Flattens all days into one new list. Days come in HashMap iteration order, not
        // periodOrder, while each day's slices keep their list order.
        List<TimeSlice> list = new ArrayList<TimeSlice>();
        Set<InterfaceConstant.Period> keys = timeSlices.keySet();
        for (InterfaceConstant.Period key : keys) {
            list.addAll(timeSlices.get(key));
        }

        return list;
    }

    @Override
    public void selectPeriod(InterfaceConstant.Period period) {
        currentPeriod = period;
        viewRef.get().showPeriodSlices(currentPeriod, timeSlices.get(period));
    }

    @Override
    public void selectSlice(int index) {
        selectedIndex = index;
        // index must be a valid position in the current day's list. The stored begin and end
        // strings are parsed back into hour and minute fields for the view.
        TimeSlice timeSlice = timeSlices.get(currentPeriod).get(selectedIndex);
        Calendar start = TimeFormatHelper.parseTime(timeSlice.getBeginTime());
        Calendar end = TimeFormatHelper.parseTime(timeSlice.getEndTime());
        viewRef.get().setTime(start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE));
    }

    @Override
    public String formatTime(int startHour, int startMinute, int endHour, int endMinute) {
        // Times become minutes since midnight. For example, 08:00 to 08:10 gives 480 and 490, a
        // gap of 10, which is rejected as too short, while 08:00 to 08:11 gives a gap of 11 and
        // passes. Equal times, or an end before the start, fail the first check.
        int start = startHour * 60 + startMinute;
        int end = endHour * 60 + endMinute;

        if (end <= start) {
            return "TIME_VALIDITY_END_LESS_THAN_START";
        } else if (end - start <= 10) {
            return "TIME_VALIDITY_END_TOO_LITTLE";
        }
        // The changed flag is set only once both checks pass, so a rejected range leaves both the
        // schedule and the flag untouched.
        setChanged(true);
        String begin = TimeFormatHelper.formatBeginTime(startHour, startMinute);
        String endStr = TimeFormatHelper.formatEndTime(endHour, endMinute);
        // No slice selected: add a new one, otherwise edit the selected slice
        if (selectedIndex == -1) {
            // selectedIndex stays -1 after the add, so another formatTime call appends a further
            // slice rather than editing this one.
            TimeSlice timeSlice = new TimeSlice(currentPeriod.name(), begin, endStr);
            timeSlices.get(currentPeriod).add(timeSlice);
        } else {
            TimeSlice timeSlice = timeSlices.get(currentPeriod).get(selectedIndex);
            timeSlice.setBeginTime(begin);
            timeSlice.setEndTime(endStr);
        }

        viewRef.get().showPeriodSlices(currentPeriod, timeSlices.get(currentPeriod));

        return "TIME_VALIDITY_OK";
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        List<TimeSlice> slices = null;
        if (savedInstanceState != null) {
            slices = (List<TimeSlice>) savedInstanceState.getSerializable("TIME_SLICES_LIST");
            // Bundle.getInt returns 0 when PERIOD_POS is absent, so the view then opens on Monday.
            periodIndex = savedInstanceState.getInt("PERIOD_POS");
        }
        // A missing state or a missing list yields seven empty days.
        if (slices == null) {
            slices = new ArrayList<>();
        }

        timeSlices = new HashMap<>();
        timeSlices.put(InterfaceConstant.Period.Monday, new ArrayList<TimeSlice>());
        timeSlices.put(InterfaceConstant.Period.Tuesday, new ArrayList<TimeSlice>());
        timeSlices.put(InterfaceConstant.Period.Wednesday, new ArrayList<TimeSlice>());
        timeSlices.put(InterfaceConstant.Period.Thursday, new ArrayList<TimeSlice>());
        timeSlices.put(InterfaceConstant.Period.Friday, new ArrayList<TimeSlice>());
        timeSlices.put(InterfaceConstant.Period.Saturday, new ArrayList<TimeSlice>());
        timeSlices.put(InterfaceConstant.Period.Sunday, new ArrayList<TimeSlice>());
        for (TimeSlice ts : slices) {
            // Slices with an unknown period are skipped
            try {
                // valueOf throws IllegalArgumentException for a name that matches no Period
                // constant. Saved slice objects are added as they are, so later edits change those
                // same objects.
                timeSlices.get(InterfaceConstant.Period.valueOf(ts.getPeriod())).add(ts);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // Collected in Monday-to-Sunday order, listing only the days that ended up with at least
        // one slice.
        List<InterfaceConstant.Period> havingPeriod = new ArrayList<>();
        if (!timeSlices.get(InterfaceConstant.Period.Monday).isEmpty()) {
            havingPeriod.add(InterfaceConstant.Period.Monday);
        }
        if (!timeSlices.get(InterfaceConstant.Period.Tuesday).isEmpty()) {
            havingPeriod.add(InterfaceConstant.Period.Tuesday);
        }
        if (!timeSlices.get(InterfaceConstant.Period.Wednesday).isEmpty()) {
            havingPeriod.add(InterfaceConstant.Period.Wednesday);
        }
        if (!timeSlices.get(InterfaceConstant.Period.Thursday).isEmpty()) {
            havingPeriod.add(InterfaceConstant.Period.Thursday);
        }
        if (!timeSlices.get(InterfaceConstant.Period.Friday).isEmpty()) {
            havingPeriod.add(InterfaceConstant.Period.Friday);
        }
        if (!timeSlices.get(InterfaceConstant.Period.Saturday).isEmpty()) {
            havingPeriod.add(InterfaceConstant.Period.Saturday);
        }
        if (!timeSlices.get(InterfaceConstant.Period.Sunday).isEmpty()) {
            havingPeriod.add(InterfaceConstant.Period.Sunday);
        }

        viewRef.get().showSelectedDays(havingPeriod);
        // periodIndex must be between 0 and 6, since any other value makes periodOrder.get throw
        // IndexOutOfBoundsException.
        currentPeriod = periodOrder.get(periodIndex);
        viewRef.get().showPeriodSlices(currentPeriod, timeSlices.get(periodOrder.get(periodIndex)));
    }

    @Override
    public boolean isValidRange() {
        // Reports only whether any edit has happened since construction. It does not check the
        // slices themselves.
        return changed;
    }

    @Override
    public void removeSlice(int selectedIndex) {
        setChanged(true);
        timeSlices.get(currentPeriod).remove(selectedIndex);
        // Keeps selectedIndex pointing at the same slice after the removal. For example, with
        // slice 3 selected, removing slice 1 shifts it to 2, and removing slice 3 itself clears
        // the selection.
        if (this.selectedIndex == selectedIndex) {
            this.selectedIndex = -1;
        } else if (this.selectedIndex > selectedIndex) {
            this.selectedIndex--;
        }
        viewRef.get().showPeriodSlices(currentPeriod, timeSlices.get(currentPeriod));
    }

    private void setChanged(boolean isChanged) {
        changed = isChanged;
        // The null check lets this run when the view is gone, and the flag is still recorded.
        if (viewRef.get() != null){
            viewRef.get().setRangeEnabled(changed);
        }
    }
}
