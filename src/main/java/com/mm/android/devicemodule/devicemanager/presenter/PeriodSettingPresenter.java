/*
 * Holds a device's weekly time slices and shows them to a view grouped by weekday. setTimeSlices
 * normalizes incoming slices, expanding everyday entries and clamping T240000 ends, while
 * onActivityResult replaces the list with one returned from an editing screen. Both then regroup
 * the list through groupByPeriod for display. In the code here, the disable flag from onNewIntent
 * is read only to skip clearing the view.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.app.Activity;
import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.devicemodule.contract2.TimeSliceContract;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PeriodSettingPresenter<T extends TimeSliceContract.TimeSliceView> extends BasePresenter<T>
        implements TimeSliceContract.TimeSlicePresenter {
    protected List<TimeSlice> timeSlices;
    protected boolean disablePeriodSetting;

    public PeriodSettingPresenter(T mView) {
        super(mView);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            disablePeriodSetting = intent.getExtras().getBoolean("IS_DISABLE_PERIOD_SETTING", false);
        }
    }

    @Override
    public ArrayList<TimeSlice> getTimeSlices() {
        // Returns the held list itself, which is null until a list is set; the cast holds because
        // both setters store an ArrayList.
        return (ArrayList<TimeSlice>) timeSlices;
    }

    @Override
    public void setTimeSlices(List<TimeSlice> slices) {
        if (slices != null) {
            if (!disablePeriodSetting) viewRef.get().clearSlices();
            // A new list is built on each call, but non-everyday slices are the caller's objects,
            // so the end-time clamp changes them in place.
            timeSlices = new ArrayList<>();
            for (TimeSlice slice : slices) {
                if ("everyday".equalsIgnoreCase(slice.getPeriod())) {
                    // expand an everyday slice into one slice per weekday
                    for (InterfaceConstant.Period period : InterfaceConstant.Period.values()) {
                        timeSlices.add(new TimeSlice(period.name(), slice.getBeginTime(), slice.getEndTime()));
                    }
                } else {
                    // clamp the end of day to its last second
                    if ("T240000".equalsIgnoreCase(slice.getEndTime())) {
                        slice.setEndTime("T235959");
                    }
                    timeSlices.add(slice);
                }
            }
            viewRef.get().showTimeSlices(groupByPeriod(timeSlices));
        }
    }

    @Override
    public Map<InterfaceConstant.Period, List<TimeSlice>> groupByPeriod(List<TimeSlice> timeSlices) {
        // Every Period gets a list, possibly empty, so the view can look up any day. valueOf is
        // case-sensitive, so a period such as "monday" or "everyday" throws
        // IllegalArgumentException and that slice is skipped.
        Map<InterfaceConstant.Period, List<TimeSlice>> periodSlice = new HashMap<>();
        for (int i = 0; i < InterfaceConstant.Period.values().length; i++)
            periodSlice.put(InterfaceConstant.Period.values()[i], new ArrayList<>());
        if (timeSlices != null && !timeSlices.isEmpty()) {
            for (TimeSlice slice : timeSlices) {
                try {
                    periodSlice.get(InterfaceConstant.Period.valueOf(slice.getPeriod())).add(slice);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        return periodSlice;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 204 that carries data replaces the slices.
        if (resultCode == Activity.RESULT_OK && requestCode == 204 && data != null) {
            timeSlices = (ArrayList<TimeSlice>) data.getSerializableExtra("TIME_SLICES_LIST");
            viewRef.get().showTimeSlices(groupByPeriod(timeSlices));
        }
    }
}
