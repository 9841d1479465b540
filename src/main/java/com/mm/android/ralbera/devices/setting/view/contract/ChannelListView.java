/*
 * Contract for a channel list screen: it shows progress and toasts, updates a channel at a list
 * position, selects or clears all channels, and returns a name.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

public interface ChannelListView {
    void showToastInfo(int resId);
    void showProDialog(String tips);
    void hideProDialog();
    void viewFinish();
    /**
     * Lets the caller check whether the screen is finishing before it touches it.
     */
    boolean isFinishing();
    void updateChannelState(int position, int channelId);
    void setChannelName(String name);
    void clearChannelSelection();
    void selectAllChannels();
    String getName();
}
