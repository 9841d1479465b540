package com.mm.android.unifiedapimodule.channel;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.ChannelRequest2;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.UniChannelInfo;

import java.util.List;

/**
 * Provider for channel operations. Every method returns void and takes an android.os.Handler, so
 * the Handler is the only parameter through which an outcome can come back to the caller.
 */
public interface IChannel<T extends UniChannelInfo> extends IBaseProvider {
    void queryChannelDetail(String channelCode, Handler handler);

    void queryChannelStatus(String userId, Handler handler);

    void deleteChannels(String appId, List<Integer> privilege, Handler handler);

    void renameChannel(String channelCode, String channelName, Handler handler);

    void setChannelCover(String channelCode, String channelCoverPath, Handler handler);

    void setChannelPermissions(String channelCode, String userId, List<Integer> channels, Handler handler);

    void setChannelSwitch(String channelCode, String switchName, boolean isOpen, Handler handler);

    void setChannelStreamType(String channelCode, int streamType, Handler handler);

    /**
     * time is a long, while queryChannelRecords takes its startTime as an int, so the two cannot
     * be fed the same value without a cast.
     */
    void seekChannelPlayback(String channelCode, int seekType, long time, Handler handler);

    void setChannelConfig(String channelCode, ChannelRequest2 config, Handler handler);

    void clearChannelCache(String channelCode, Handler handler);

    /**
     * localIds is a raw List; nothing in the signature checks the element type, so a wrong type
     * only shows up where the elements are read.
     */
    void bindChannelItems(String channelCode, String deviceID, List localIds, Handler handler);

    void unbindChannel(String channelCode, String deviceID, Handler handler);

    void controlPtz(String channelCode, PtzReqParams 
            param, Handler handler);

    void getChannelSetting(String channelCode, String method, Handler handler);

    void updateChannelOption(String channelCode, String method, boolean enabled, Handler handler);

    void fetchChannelImage(String url, String fileName, Handler handler);

    void addChannel(String channelName, String deviceId, Handler handler);

    /**
     * startTime is an int and cannot hold anything above 2,147,483,647, while length is a long.
     * Check the range before narrowing a long start value into it.
     */
    void queryChannelRecords(String channelCode, String time, int startTime, long length, Handler handler);

    void syncChannels(String deviceId, Handler handler);

    void sortChannels(String channelCode, List<Integer> sortOrder, Handler handler);

    void setChannelVolume(String channelCode, String key, double volume, Handler handler);

    void setChannelAlarm(String channelCode, String alarmType, String alarmContent, boolean state, Handler handler);

    /**
     * channelCodes is a single String rather than a List, so several codes must be packed into one
     * string by the caller.
     */
    void loadChannelList(String channelCode, String channelCodes, Handler handler);

    void setChannelPosition(String channelCode, int x, int y, Handler handler);

    void refreshChannel(String channelCode, Handler handler);
}
