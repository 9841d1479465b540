package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

public interface TimeSliceContract2 {
    /**
     * Extends TimeRangeContract, adding slice display and per-slice selection and removal.
     */
    interface View2 extends TimeRangeContract.View2 {
        void showTimeSlices(List<TimeSlice> slices);
    }

    interface Presenter extends TimeRangeContract.Presenter {
        void selectSlice(int weekday);

        String getSliceText();

        void removeSlice(int n);
    }
}
