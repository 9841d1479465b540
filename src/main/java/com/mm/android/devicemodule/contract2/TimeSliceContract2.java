/*
 * Extends TimeRangeContract's view and presenter. The view takes a list of TimeSlice, and the
 * presenter selects and deletes by int and returns its limit check as a String.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

public interface TimeSliceContract2 {
    interface View2 extends TimeRangeContract.TimeRangeView {
        void setTimeSlices(List<TimeSlice> slices);
    }

    interface Presenter extends TimeRangeContract.TimeRangePresenter {
        void selectSlice(int weekday);

        String checkSliceLimit();

        void deleteSlice(int n);
    }
}
