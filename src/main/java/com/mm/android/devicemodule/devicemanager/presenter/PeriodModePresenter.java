/*
 * Classifies a weekly schedule into one of three setting modes. getPeriodMode buckets slices by
 * weekday name and compares each later day with Monday, using the size check plus isSameSlices. It
 * then chooses common, work or custom from which days differ.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.devicemodule.contract2.PeriodModeContract;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.List;

public abstract class PeriodModePresenter<T extends PeriodModeContract.PeriodModeView> extends BasePresenter<T>
        implements PeriodModeContract.PeriodModePresenter {
    public PeriodModePresenter(T mView) {
        super(mView);
    }

    @Override
    public DeviceConstant.PeriodSettingMode getPeriodMode(List<TimeSlice> timeSlices) {
        // Nothing scheduled counts as common.
        if (timeSlices == null || timeSlices.isEmpty()) return DeviceConstant.PeriodSettingMode.common;
        List<TimeSlice> monday = new ArrayList<>();
        List<TimeSlice> tuesday = new ArrayList<>();
        List<TimeSlice> wednesday = new ArrayList<>();
        List<TimeSlice> thursday = new ArrayList<>();
        List<TimeSlice> friday = new ArrayList<>();
        List<TimeSlice> saturday = new ArrayList<>();
        List<TimeSlice> sunday = new ArrayList<>();

        // Day names match case-insensitively; slices with any other period are ignored.
        for (TimeSlice slice : timeSlices) {
            if (InterfaceConstant.Period.Monday.name().equalsIgnoreCase(slice.getPeriod())) {
                monday.add(slice);
            } else if (InterfaceConstant.Period.Tuesday.name().equalsIgnoreCase(slice.getPeriod())) {
                tuesday.add(slice);
            } else if (InterfaceConstant.Period.Wednesday.name().equalsIgnoreCase(slice.getPeriod())) {
                wednesday.add(slice);
            } else if (InterfaceConstant.Period.Thursday.name().equalsIgnoreCase(slice.getPeriod())) {
                thursday.add(slice);
            } else if (InterfaceConstant.Period.Friday.name().equalsIgnoreCase(slice.getPeriod())) {
                friday.add(slice);
            } else if (InterfaceConstant.Period.Saturday.name().equalsIgnoreCase(slice.getPeriod())) {
                saturday.add(slice);
            } else if (InterfaceConstant.Period.Sunday.name().equalsIgnoreCase(slice.getPeriod())) {
                sunday.add(slice);
            }
        }

        List<List<TimeSlice>> lists = new ArrayList<>();
        lists.add(tuesday);
        lists.add(wednesday);
        lists.add(thursday);
        lists.add(friday);
        lists.add(saturday);
        lists.add(sunday);
        // indexes (Tuesday = 0 .. Sunday = 5) of the days that differ from Monday
        List<Integer> different = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            if (monday.size() != lists.get(i).size()
                    || !isSameSlices(monday, lists.get(i))) {
                different.add(i);
            }
        }
        // common needs a non-empty Monday that all six other days match. work needs exactly
        // Saturday and Sunday (indexes 4 and 5) to differ from Monday while matching each other.
        // For example, weekdays 08:00-18:00 with an empty weekend gives different = [4, 5] and two
        // empty weekend lists, so work; this also holds for empty weekdays with an identical
        // weekend. A list whose periods are all unknown leaves Monday empty and falls to custom.
        if (!monday.isEmpty() && different.isEmpty()) {
            return DeviceConstant.PeriodSettingMode.common;
        } else if (different.size() == 2
                && different.contains(4)
                && different.contains(5)
                && saturday.size() == sunday.size()
                && isSameSlices(saturday, sunday)) {
            return DeviceConstant.PeriodSettingMode.work;
        } else {
            return DeviceConstant.PeriodSettingMode.custom;
        }
    }

    /**
     * Checks only that every slice in first has a slice in second with the same begin and end
     * time, ignoring case and the period. The check runs one way, so callers also compare sizes,
     * and with equal sizes duplicates can still match: [A, A] against [A, B] gives true. Two null
     * lists are equal.
     */
    protected boolean isSameSlices(List<TimeSlice> first, List<TimeSlice> second) {
        if (first == null && second == null) {
            return true;
        } else if (first == null || second == null) {
            return false;
        }
        for (TimeSlice slice : first) {
            String beginTime = slice.getBeginTime();
            String endTime = slice.getEndTime();
            boolean has = false;
            for (TimeSlice slice1 : second) {
                if (beginTime.equalsIgnoreCase(slice1.getBeginTime())
                        && endTime.equalsIgnoreCase(slice1.getEndTime())) {
                    has = true;
                    break;
                }
            }
            if (!has) return false;
        }
        return true;
    }
}
