/*
 * Builds on TimeRangeContract's view and presenter to handle a list of TimeSlice entries. The view
 * fills or refreshes the list. The presenter changes one slice's enabled or all-day state, picked
 * by its int position.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

public interface TimeSliceContract3 {
    /**
     * 设置可录像时间段
     */
    interface TimeSliceView extends TimeRangeContract.TimeRangeView {
        /**
         * 填充时间段列表
         *
         * @param timeSliceList 时间段列表
         */
        void showSliceList(List<TimeSlice> timeSliceList);

        /**
         * 刷新时间段列表
         *
         * @param timeSlices 时间段列表
         */
        void updateSliceList(List<TimeSlice> timeSlices);
    }

    /**
     * 设置可录像时间段
     */
    interface TimeSlicePresenter extends TimeRangeContract.TimeRangePresenter {
        /**
         * 设置时间段是否可用
         */
        void setSliceEnabled(boolean enable, int index);

        /**
         * 改变时间段是否全天的状态
         */
        void setSliceAllDay(boolean isAll, int position);

        /**
         * Returns display text chosen by the enabled flag alone, not by a slice index.
         */
        String getSliceText(boolean enable);
    }

}
