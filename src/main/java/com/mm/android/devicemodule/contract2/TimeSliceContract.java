/*
 * Declares the base time-slice view and presenter that ApGuardContract extends. The presenter
 * takes, resets and returns TimeSlice lists and receives activity results. Its groupByPeriod
 * returns the same Period-keyed map shape that the view's showTimeSlices takes. The view also
 * clears slices, finishes and shows a selected index.
 */
package com.mm.android.devicemodule.contract2;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface TimeSliceContract {
    interface TimeSliceView extends BaseView {
        void showTimeSlices(Map<InterfaceConstant.Period, List<TimeSlice>> map);

        void viewFinish();

        void clearSlices();

        void showSelectedIndex(int position);
    }

    interface TimeSlicePresenter extends PresenterContract {
        void setTimeSlices(List<TimeSlice> timeSlices);

        Map<InterfaceConstant.Period, List<TimeSlice>> groupByPeriod(List<TimeSlice> timeSlices);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void resetTimeSlices();

        /**
         * Returns an ArrayList rather than a List, while setTimeSlices accepts any List.
         */
        ArrayList<TimeSlice> getTimeSlices();
    }
}
