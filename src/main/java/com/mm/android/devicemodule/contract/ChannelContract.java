/*
 * Declares the presenter and view pair for a channel list screen. The presenter loads, syncs and
 * refreshes channels, edits them, drives playback, seeking, muting and talk, and answers lookups
 * by display wrapper or by ids. The view receives the built DataInfo list, play time, per-channel
 * updates, empty and error states, and progress and loading changes.
 */
package com.mm.android.devicemodule.contract;

import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHChimeList;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceDisplayWrapper;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;

import java.util.List;

public interface ChannelContract {
    interface Presenter extends PresenterContract {

        void loadChannels();
        void syncChannels();
        void refreshAll();
        /**
         * resume and pause follow the host screen's lifecycle.
         */
        void resume();
        void pause();
        /**
         * Requests the light device list of the shown group again.
         */
        void loadDeviceLites();
        /**
         * Exposes the sort state type owned by DeviceMainPageHelper, so callers of this contract
         * also depend on that helper.
         */
        DeviceMainPageHelper.ListSortState getSortState();

        /**
         * Identifies a channel by device id and channel id together, the same pair that
         * isChannelMatch takes.
         */
        void updateChannel(String deviceId, String channelId, boolean needUpdate);

        void deleteChannel(final String channelId);
        void renameChannel(String channelId, String newName);
        void setAlarmEnabled(boolean enabled);

        List<DHDevice> getDevices();
        void showAlarm(UniAlarmMessageInfo info);

        void setChannelSelected(boolean selected, DHChannel channel);
        /**
         * Takes the wrapper plus a group position, whereas getDeviceOf and getChimeList take the
         * wrapper alone.
         */
        DHChannel getChannelAt(DHDeviceDisplayWrapper dhDeviceDisplay, int groupPosition);
        void removeChannel(DHChannel channel);
        /**
         * openChannelAt and playChannel both take a channel with a long time value, named
         * startTime here and date there.
         */
        void openChannelAt(DHChannel mDHChannel, long startTime);

        DHDevice getDeviceOf(DHDeviceDisplayWrapper dhDeviceDisplay);
        void seekTo(long position);

        void setSortReversed(boolean sortReversed);
        void playChannel(DHChannel channel, long date);
        void setMuted(boolean enabled);
        void stopTalk();

        boolean hasChannels();
        boolean isChannelMatch(String deviceId, String channelId);
        void handleAlarm(UniAlarmMessageInfo info);

        /**
         * True while the default group is shown.
         */
        boolean isChannelsEmpty();
        DHChimeList getChimeList(DHDeviceDisplayWrapper dhDeviceDisplay);

    }

    interface View2 extends BaseView {
        /**
         * The two flags come with each call, so every list update decides whether play time and
         * time navigation are shown.
         */
        void showDataList(List<DataInfo> dataInfoList, boolean showPlayTime, boolean showTimeNavigation);
        /**
         * Play time arrives both as preformatted date and time strings and as raw milliseconds.
         */
        void showPlayTime(String dateStr, String timeStr, long playTimeMs);

        void onChannelChanged(DHChannel channel);
        void showChannel(DHChannel channel);
        void showEmptyChannels();
        void showNoChannel();
        void goDeviceAddPage(String type);
        void showResult(String devType, String specId, int actionId);
        void showChannelError();


        void setProgress(int pos);
        void hideLoading();
        void hideProgress();



    }
}
