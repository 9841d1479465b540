/*
 * Declares what a channel plan screen exposes: save and channel-name results delivered as maps,
 * loading display, the plan position, a settable channel id, and closing.
 */
package com.mm.android.devicemodule.devicemanager.p_video_plan;

import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.Map;

public interface ChannelPlanView {
    void onSaveResult(int result, Map<String, ArrayList<TimeSlice>> clone);

    void onChannelNamesLoaded(int msg, Map<Integer, String> channelNames);

    void showLoading();

    void hideLoading();


    public int getPlanPosition();

    String getChannelId();
    void setChannelId(String channelId);

    void viewFinish();
}
