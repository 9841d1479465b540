/*
 * Reuses TimeSliceContract's view unchanged and adds to its presenter a map from Integer keys to
 * lists of TimeSlice.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.HashMap;
import java.util.List;

public interface HolidayTimeContract {
    interface View2 extends TimeSliceContract.TimeSliceView {
    }
    interface Presenter extends TimeSliceContract.TimeSlicePresenter {
        HashMap<Integer, List<TimeSlice>> getHolidayTimeSlices();
    }
}
