/*
 * Declares what the day-plan editing screen exposes: channel count, opening the repeat and slice
 * editors, save result and action, all slices flattened, loading display, and leaving.
 */
package com.mm.android.devicemodule.devicemanager.p_video_plan;

import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.HashMap;

public interface VideosPlanSettingView {

    int getChannelNum();

    void openRepeatSetting(boolean showRepeat);

    void onPlanSaved(int result, HashMap<String, ArrayList<TimeSlice>> clone);


    void onSaveClick();

    ArrayList<TimeSlice> getAllSlices();

    void openSliceEditor(int sliceIndex);

    void showLoading();

    void hideLoading();

    void viewFinish();
}
