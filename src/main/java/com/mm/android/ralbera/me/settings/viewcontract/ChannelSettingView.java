/*
 * Declares the callbacks a screen implements to clear input, hide a dialog, apply date, time and
 * password values, and update one item's state.
 */
package com.mm.android.ralbera.me.settings.viewcontract;

import android.text.Editable;

import com.mm.android.ralbera.me.settings.adapter.DeviceItemList;

import java.util.HashMap;
import java.util.List;

public interface ChannelSettingView {
    void clearInput();
    void hideProDialog();
    void setDateRange(int year, int month, int day);
    void setPasswordText(Editable editable);
    void setTimeRange(int startTime, int endTime);
    /**
     * Channels arrive grouped by string key, each key mapping to a list of channel items.
     */
    void showChannelMap(HashMap<String, List<DeviceItemList.ChannelItem>> channelMap);
    void updateItem(int position, int state);
}
