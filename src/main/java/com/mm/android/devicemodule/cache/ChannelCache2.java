package com.mm.android.devicemodule.cache;

import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHChannelExtra;
import com.mm.android.mobilecommon.entity.device.DHChannelLite;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;

import java.util.List;

/**
 * Contract for the channel cache. Most calls address a channel by device id plus a channel id or
 * port string.
 */
public interface ChannelCache2 {

    void deleteChannelsByDevice(String deviceId);

    void saveChannel(String devId, String channId, String name, String ip, String port, String url);

    void updateChannelName(String deviceId, String channelId, String name);

    void updateChannelInfo(String deviceId, String channelId, String info);

    void updateChannelExtra(String devId, String channId, String ip, String port, String url);

    void updateChannelStatus(String deviceId, String channelId);

    void updateChannelAddress(String deviceId, String channelId, String address);

    void updateChannelAuth(String deviceId, String channelId, String password, String port);

    /**
     * Takes a group id alongside the list, unlike saveChannels.
     */
    void saveChannelsByGroup(List<DHChannel> channels, long groupId);

    void updateChannelCode(String deviceId, String channelId, String channelCode);

    void updateChannelType(String deviceId, String channelId);

    void updateChannelTime(String deviceId, String channelId, long lastLogTime, String ip);

    void updateChannelSequence(String deviceId, String channelId, long sequence);

    void clear();

    void init();

    List<DHChannel> getChannels(String deviceId);

    void saveElectricInfo(String deviceId, List<DeviceEletricInfo> infos);

    void updateChannelPower(String deviceId, String channelId);

    /**
     * Looked up by id and port, not by device id and channel id.
     */
    DHChannelExtra getChannelExtra(String id, String port);

    void deleteChannelExtras(String deviceId);

    void insertChannelLite(DHChannelLite dhChannelLite);

    void updateChannelRecord(String deviceId, String channelId, String location);

    DHChannel getChannel(String deviceId, String port);

    void updateChannelFlag(String deviceId, String channelId, boolean on, int off);

    void saveChannelRecord(DHChannel dhChannel);

    void updateChannelSn(String deviceId, String channelId, String sn);

    void updateChannelIdentity(String deviceId, String channelId, String identity);

    void saveChannelLites(List<DHChannelLite> dhChannelLites);

    void updateChannelLite(DHChannelLite chn);

    /**
     * Takes an int position, while hasChannel takes a string node.
     */
    boolean hasChannelAt(String deviceId, int n);

    void saveChannels(List<DHChannel> dhAis);

    void clearChannelTable();

    boolean hasChannel(String deviceId, String node);

    void updateChannelUrl(String deviceId, String channelId, String ip);

    void clearChannelExtras();

    void updateChannelMode(String deviceId, String channelId, String ethName);

    void updateChannelWifi(String deviceId, String channelId, String base64Ssid, String base64Password);

    void saveWifiStates(String deviceId, List<WifiStateInfo> wifiStateInfos);

    void updateChannelLevel(String deviceId, String channId, String vendor, int model);

    void updateChannelDetail(String deviceId, String channId, String port, String ip);
}
