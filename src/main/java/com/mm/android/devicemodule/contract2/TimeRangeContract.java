/*
 * Declares a time range view and presenter. Both take start and end hours and minutes as four
 * ints: the view in setTime, and the presenter in formatTime, which returns a string. Each side
 * returns a TimeSlice list and a validity boolean, and the presenter restores state from a Bundle.
 */
package com.mm.android.devicemodule.contract2;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

public interface TimeRangeContract {
    interface TimeRangeView extends BaseView {
        void setSliceCount(int count);

        void setTime(int startH, int startM, int endH, int endM);

        List<TimeSlice> getSlices();

        boolean isValidTime();

        void setRangeEnabled(boolean enabled);
    }

    interface TimeRangePresenter extends PresenterContract {
        String formatTime(int startH, int startM, int endH, int endM);

        List<TimeSlice> getTimeSlices();

        boolean isValidRange();

        void restoreState(Bundle savedInstanceState);
    }
}
