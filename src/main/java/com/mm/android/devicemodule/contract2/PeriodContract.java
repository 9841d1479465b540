package com.mm.android.devicemodule.contract2;

import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

/**
 * Builds on TimeRangeContract for slices kept per weekday; one day's slices are shown at a time.
 */
public interface PeriodContract {
    interface View2 extends TimeRangeContract.TimeRangeView{
        void showPeriodSlices(InterfaceConstant.Period period, List<TimeSlice> slices);

        /**
         * The days that have at least one slice.
         */
        void showSelectedDays(List<InterfaceConstant.Period> periods);
    }
    interface Presenter extends TimeRangeContract.TimeRangePresenter {
        /**
         * "TIME_VALIDITY_MAX" when the current day holds no more slices, else "TIME_VALIDITY_OK".
         */
        String checkTimeSliceCount();

        void selectPeriod(InterfaceConstant.Period period);

        void selectSlice(int index);

        void removeSlice(int index);
    }
}
