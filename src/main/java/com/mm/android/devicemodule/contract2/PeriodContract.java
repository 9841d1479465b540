package com.mm.android.devicemodule.contract2;

import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

/**
 * Extends TimeRangeContract with InterfaceConstant.Period entries, each shown with its time
 * slices.
 */
public interface PeriodContract {
    interface View2 extends TimeRangeContract.View2{
        void showPeriods(List<InterfaceConstant.Period> periods);

        void showPeriod(InterfaceConstant.Period period, List<TimeSlice> slices);
    }
    interface Presenter extends TimeRangeContract.Presenter {
        void selectPeriod(int position);

        void setPeriod(InterfaceConstant.Period period);

        String getPeriodName();

        void removePeriod(int position);
    }
}
