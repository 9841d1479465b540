/*
 * Time line contract: it sets a title, per-index labels and TimeSlice maps, and returns a label
 * and count.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.Map;

public interface TimeLineView {
    void onTimeLineRemove();
    void onTimeLineRefresh();
    String getTimeLineLabel();
    void setTimeLineTitle(String title);
    /**
     * Labels are keyed by Integer, while setTimeLineMap below keys its TimeSlice lists by String.
     */
    void setTimeLineLabels(int index, Map<Integer, String> labels);
    int getTimeLineCount();
    void setTimeLineMap(int index, Map<String, ArrayList<TimeSlice>> timeLineMap);
    void viewFinish();
}
