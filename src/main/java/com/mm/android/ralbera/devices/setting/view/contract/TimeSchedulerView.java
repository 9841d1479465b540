/*
 * Time schedule contract: it toggles all-day and schedule state, adds and removes slots, and shows
 * TimeSlice data keyed by string.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.Map;

public interface TimeSchedulerView {
    void setAllDayEnabled(boolean enabled);
    void setScheduleEnabled(boolean enabled);
    void onAddSlot();
    boolean isScheduleSaved();
    void onRemoveSlot();
    void showToast(String message);
    void viewFinish();
    /**
     * Receives the whole schedule as a map from string keys to TimeSlice lists.
     */
    void showScheduleData(Map<String, ArrayList<TimeSlice>> scheduleData);
}
