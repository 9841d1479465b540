/*
 * Channel switch contract: a getter and setter pair for the current index, plus show and set calls
 * that take the first channel, the total and the current index.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

public interface ChannelSwitchView {
    int getChannelIndex();
    void setChannelIndex(int channelIndex);
    void showChannelSwitchInfo(String firstChannel, String totalChannels, int currentIndex);
    void onChannelChanged();
    void setChannelSwitchInfo(String firstChannel, String totalChannels, int currentIndex);
}
