/*
 * Schedule contract: it shows a per-position map from string keys to TimeSlice lists, selects,
 * clears and removes entries, and reports a count.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.HashMap;

public interface ScheduleSettingView {
    int getScheduleCount();
    void setScheduleActive(boolean active);
    void onScheduleRemove();
    /**
     * Each map value is an ArrayList of TimeSlice under a string key, paired with the position it
     * belongs to.
     */
    void showScheduleMap(int position, HashMap<String, ArrayList<TimeSlice>> scheduleMap);
    void onScheduleRefresh();
    void clearSchedule();
    void viewFinish();
    void selectSchedule(int position);
}
