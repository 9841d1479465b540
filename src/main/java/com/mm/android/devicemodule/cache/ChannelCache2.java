/*
 * Declares the channel cache contract over three shapes of channel data: full DHChannel records,
 * DHChannelLite rows and DHChannelExtra details. Most members update one field or a small group of
 * fields of a single channel, addressed by a device id plus a channel id. A few act on every
 * channel of a device or on a whole table. init and clear bracket the lifecycle, apart from the
 * table-clearing calls.
 */
package com.mm.android.devicemodule.cache;

import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHChannelExtra;
import com.mm.android.mobilecommon.entity.device.DHChannelLite;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;

import java.util.List;

public interface ChannelCache2 {

    /**
     * Device-wide delete; deleteChannel below also takes a channel id and removes one channel.
     */
    void deleteChannelsByDevice(String deviceId);

    void updateChannelElectric(String deviceId, String channelId, String electricType, String electric, String alkElec, String litElec);

    void updateChannelName(String deviceId, String channelId, String name);

    void updateChannelStatus(String deviceId, String channelId, String status);

    void updateChannelWifiInfo(String deviceId, String channelId, String wifiLinkEnable, String wifiSsid, String wifiIntensity);

    void deleteChannel(String deviceId, String channelId);

    void updateChannelShareToOthers(String deviceId, String channelId, String shareToOthers);

    void updateChannelLatestAlarmPicUrl(String deviceId, String channelId, String latestAlarmId, String latestAlarmPicUrl);

    /**
     * Writes the same live public expiry to every channel of the list.
     */
    void updateChannelsLivePublicExpire(List<DHChannel> channels, long livePublicExpire);

    void updateChannelOverturnState(String deviceId, String channelId, String overturnState);

    void removeChannelLatestAlarmPicUrl(String deviceId, String channelId);

    /**
     * Sets the token together with an expiry, while updateChannelLivePublicExpire changes the
     * expiry alone.
     */
    void updateChannelLiveToken(String deviceId, String channelId, long livePublicExpire, String liveToken);

    void updateChannelLivePublicExpire(String deviceId, String channelId, long livePublicExpire);

    void clear();

    void init();

    List<DHChannel> getChannels(String deviceId);

    /**
     * Batch write of electric data for one device; the per-channel form is updateChannelElectric.
     */
    void saveElectricInfo(String deviceId, List<DeviceEletricInfo> infos);

    /**
     * Plural form of updateChannelStatus that takes no channel id.
     */
    void updateChannelsStatus(String deviceId, String status);

    /**
     * Looked up by device id and channel id.
     */
    DHChannelExtra getChannelExtra(String deviceId, String channelId);

    /**
     * Takes only a device id, like deleteChannelsByDevice.
     */
    void deleteChannelTableRows(String deviceId);

    void insertChannelLite(DHChannelLite dhChannelLite);

    void updateChannelShareFunctions(String deviceId, String channelId, String shareFunctions);

    DHChannel getChannel(String deviceId, String channelId);

    void updateChannelVcTalkStatus(String deviceId, String channelId, boolean vcTalkSelected, int vcTalkValue);

    void saveChannelRecord(DHChannel dhChannel);

    void updateChannelTrackAndFollow(String deviceId, String channelId, String trackAndFollow);

    void updateChannelIdentity(String deviceId, String channelId, String identity);

    void saveChannelLites(List<DHChannelLite> dhChannelLites);

    void updateChannelLite(DHChannelLite chn);

    /**
     * Takes the channel number as an int, while hasChannel takes a string channel id.
     */
    boolean isAutoCoverChannel(String deviceId, int channelNum);

    void saveChannels(List<DHChannel> channels);

    /**
     * Clears only the full channel table; clearChannelLiteTable clears the lite table.
     */
    void clearChannelTable();

    boolean hasChannel(String deviceId, String channelId);

    void updateChannelSmartDisplay(String deviceId, String channelId, String smartDisplay);

    void clearChannelLiteTable();

    void updateChannelCameraStatus(String deviceId, String channelId, String cameraStatus);

    void updateChannelStorageStrategy(String deviceId, String channelId, String strategyStatus, String expireTime);

    /**
     * Batch counterpart of updateChannelWifiInfo, keyed by device id only.
     */
    void saveWifiStates(String deviceId, List<WifiStateInfo> wifiStateInfos);

    void updateChannelSnooze(String deviceId, String channelId, String snoozeStatus, int snoozeDuration);

    void updateChannelPicInfo(String deviceId, String channelId, String picType, String picUrl);
}
