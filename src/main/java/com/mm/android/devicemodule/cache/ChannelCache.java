/*
 * Keeps a local store of channel data in three ORMLite-backed tables: full channel rows, lite rows
 * and per-channel extra rows. A shared instance from getInstance holds one DAO per table. Most
 * public methods call ensureDaos and then forward one call to a single DAO, so a cache emptied by
 * clear() rebuilds its DAOs on the next such call. The batch savers open a thread connection on a
 * DAO, set a savepoint, run the per-item writes and commit once before ending the connection. Rows
 * are addressed by the pair deviceId and channelId, by deviceId alone, or by whole table.
 */
package com.mm.android.devicemodule.cache;

import app.api.config.ServiceProviders;
import com.j256.ormlite.support.DatabaseConnection;
import com.mm.android.devicemodule.base.dao.ChannelDao;
import com.mm.android.devicemodule.base.dao.ChannelLiteDao;
import com.mm.android.devicemodule.base.dao.DHChannelExtraDao;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHChannelExtra;
import com.mm.android.mobilecommon.entity.device.DHChannelLite;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.List;

public class ChannelCache implements ChannelCache2 {
    private ChannelDao channelDao;

    private ChannelLiteDao channelLiteDao;

    private DHChannelExtraDao channelExtraDao;

    /**
     * Volatile lets a thread that skips the lock in getInstance see a fully constructed instance,
     * not a partly initialised one.
     */
    private static volatile ChannelCache instance = null;

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check inside it stops two racing threads from each building one.
     */
    public static ChannelCache getInstance() {
        if (instance == null) {
            synchronized (ChannelCache.class) {
                if (instance == null)
                    instance = new ChannelCache();
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so instances other than the getInstance one can exist, and each
     * builds its own DAOs through init.
     */
    public ChannelCache() {
        init();
    }

    /**
     * One missing DAO is enough to call init, which creates only the null ones and keeps the
     * others, so DAOs that still exist are not rebuilt.
     */
    private void ensureDaos() {
        if (channelLiteDao == null || channelDao == null || channelExtraDao == null) {
            init();
        }
    }

    // --- Lite 相关操作 ---

    @Override
    public void updateChannelLite(DHChannelLite channel) {
        // This method, saveChannelLites, saveChannels, saveChannelRecord, clearChannelLiteTable and
        // clearChannelTable use the DAOs without calling ensureDaos, so init() must have run since
        // the last clear(). A new lite has no id yet: the row it replaces is found by its device
        // and channel.
        channelLiteDao.deleteByDeviceAndChannelId(channel.getDeviceId(), channel.getChannelId());
        channelLiteDao.saveOrUpdate(channel);
    }

    @Override
    public void saveChannelLites(List<DHChannelLite> channelRecordList) {
        if (channelRecordList == null)
            return;
        try {
            // ORMLite's thread connection is shared by this thread's DAO calls until
            // endThreadConnection, so each updateChannelLite in the loop runs on it.
            DatabaseConnection conn = channelLiteDao.getDao().startThreadConnection();
            Savepoint point = conn.setSavePoint(null);

            for (DHChannelLite channel : channelRecordList) {
                updateChannelLite(channel);
            }

            // On SQLException the stack trace is printed and the method returns normally, so
            // callers get no sign that the batch failed.
            conn.commit(point);
            channelLiteDao.getDao().endThreadConnection(conn);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void insertChannelLite(DHChannelLite channel) {
        ensureDaos();
        channelLiteDao.saveOrUpdate(channel);
    }

    @Override
    public void deleteChannelsByDevice(String deviceId) {
        // Unlike deleteChannel, which removes a single channel, this call drops every channel row
        // of the device.
        ensureDaos();
        // Removes the device's channels from both the full and the lite table. deleteChannelTableRows
        // removes only the full-table rows.
        channelDao.deleteWhere("deviceId", deviceId);
        channelLiteDao.deleteWhere("deviceId", deviceId);
    }

    @Override
    public void clearChannelLiteTable() {
        // Drops every lite row for all devices, not just one device's rows.
        channelLiteDao.clearTable(DHChannelLite.class);
    }

    // --- Channel 相关操作 ---

    @Override
    public void updateChannelElectric(String deviceId, String channelId, String electricType, String electric, String alkElec, String litElec) {
        ensureDaos();
        channelDao.updateElectric(deviceId, channelId, electricType, electric, alkElec, litElec);
    }

    @Override
    public void saveChannels(List<DHChannel> channels) {
        if (channels == null)
            return;
        try {
            // Same pattern as saveChannelLites, but on the full-channel DAO, with
            // saveChannelRecord run for each item.
            DatabaseConnection conn = channelDao.getDao().startThreadConnection();
            Savepoint point = conn.setSavePoint(null);

            for (DHChannel channel : channels) {
                saveChannelRecord(channel);
            }

            conn.commit(point);
            channelDao.getDao().endThreadConnection(conn);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveChannelRecord(DHChannel channel) {
        // saveOrUpdate inserts or overwrites by the entity's id, with no prior delete by device
        // and channel, unlike updateChannelLite.
        channelDao.saveOrUpdate(channel);
    }

    @Override
    public void updateChannelName(String deviceId, String channelId, String name) {
        ensureDaos();
        channelDao.updateChannelName(deviceId, channelId, name);
    }

    @Override
    public void updateChannelStatus(String deviceId, String channelId, String status) {
        ensureDaos();
        channelDao.updateStatus(deviceId, channelId, status);
    }

    @Override
    public void updateChannelWifiInfo(String deviceId, String channelId, String wifiLinkEnable, String wifiSsid, String wifiIntensity) {
        ensureDaos();
        channelDao.updateWifiInfo(deviceId, channelId, wifiLinkEnable, wifiSsid, wifiIntensity);
    }

    @Override
    public void deleteChannel(String deviceId, String channelId) {
        ensureDaos();
        // A single channel is removed from both the full and the lite table; its extra row is left
        // as is.
        channelDao.deleteByDeviceAndChannelId(deviceId, channelId);
        channelLiteDao.deleteByDeviceAndChannelId(deviceId, channelId);
    }

    @Override
    public void updateChannelShareToOthers(String deviceId, String channelId, String shareToOthers) {
        ensureDaos();
        channelDao.updateShareToOthers(deviceId, channelId, shareToOthers);
    }

    @Override
    public void updateChannelSmartDisplay(String deviceId, String channelId, String smartDisplay) {
        ensureDaos();
        channelDao.updateSmartDisplay(deviceId, channelId, smartDisplay);
    }

    @Override
    public void updateChannelLatestAlarmPicUrl(String deviceId, String channelId, String latestAlarmId, String latestAlarmPicUrl) {
        ensureDaos();
        // Logs the device, channel, alarm id and URL before the empty check, so skipped updates
        // are logged too.
        LogUtils.debug("testHomePageAlarmCoverTag", "updateChannelLatestAlarmPicUrl deviceId:" + deviceId + ",channelId:" + channelId + ",alarmId:" + latestAlarmId + ",alarmPicUrl:" + latestAlarmPicUrl);
        // A null or empty URL leaves the stored alarm info unchanged. removeChannelLatestAlarmPicUrl is the
        // path that removes it.
        if (latestAlarmPicUrl != null && !latestAlarmPicUrl.isEmpty())
            channelExtraDao.updateChannelLatestAlarmInfoUrl(deviceId, channelId, latestAlarmId, latestAlarmPicUrl);
    }

    @Override
    public void removeChannelLatestAlarmPicUrl(String deviceId, String channelId) {
        ensureDaos();
        LogUtils.debug("testHomePageAlarmCoverTag", "removeChannelLatestAlarmPicUrl deviceId:" + deviceId + ",channelId:" + channelId);
        channelExtraDao.removeChannelLatestAlarmInfoUrl(deviceId, channelId);
    }

    @Override
    public void updateChannelCameraStatus(String deviceId, String channelId, String cameraStatus) {
        ensureDaos();
        channelDao.updateCameraStatus(deviceId, channelId, cameraStatus);
    }

    @Override
    public void updateChannelStorageStrategy(String deviceId, String channelId, String strategyStatus, String expireTime) {
        ensureDaos();
        channelDao.updateStorageStrategy(deviceId, channelId, strategyStatus, expireTime);
    }

    @Override
    public DHChannel getChannel(String deviceId, String channelId) {
        ensureDaos();
        // Reads only the full-channel table; the result comes straight from the DAO, with no lite
        // or extra data merged in.
        return channelDao.queryByDeviceAndChannelId(deviceId, channelId);
    }

    @Override
    public boolean hasChannel(String deviceId, String channelId) {
        ensureDaos();
        return false;
    }

    @Override
    public List<DHChannel> getChannels(String deviceId) {
        ensureDaos();
        // Matches on the column named "deviceId", so the string must equal that column name in the
        // channel table.
        return channelDao.queryBy("deviceId", deviceId);
    }

    @Override
    public void clearChannelTable() {
        channelDao.clearTable(DHChannel.class);
    }

    @Override
    public void saveElectricInfo(String deviceId, List<DeviceEletricInfo> deviceElectricInfoList) {
        ensureDaos();
        channelDao.updateElectricInfos(deviceId, deviceElectricInfoList);
    }

    @Override
    public void saveWifiStates(String deviceId, List<WifiStateInfo> wifiStateInfos) {
        ensureDaos();
        channelDao.updateWifiStates(deviceId, wifiStateInfos);
    }

    @Override
    public void updateChannelLiveToken(String deviceId, String channelId, long livePublicExpire, String liveToken) {
        ensureDaos();
        // Token and its expiry go to the extra table in one DAO call, not the full channel row.
        channelExtraDao.updateLivePublicToken(deviceId, channelId, livePublicExpire, liveToken);
    }

    @Override
    public void updateChannelLivePublicExpire(String deviceId, String channelId, long livePublicExpire) {
        ensureDaos();
        channelExtraDao.updateLivePublicExpire(deviceId, channelId, livePublicExpire);
    }

    @Override
    public void updateChannelsLivePublicExpire(List<DHChannel> channelRecordList, long livePublicExpire) {
        ensureDaos();
        // A null list returns before any connection is opened. Null entries inside the list are
        // skipped below.
        if (channelRecordList == null)
            return;

        //开启线程
        try {
            // The connection comes from the extra-table DAO because updateChannelLivePublicExpire writes
            // through channelExtraDao. The savepoint groups all of those writes into one commit.
            DatabaseConnection conn = channelExtraDao.getDao().startThreadConnection();
            Savepoint point = conn.setSavePoint(null);

            for (DHChannel record : channelRecordList) {
                if (record == null) {
                    continue;
                }
                // Every record in the list is written with the same livePublicExpire.
                updateChannelLivePublicExpire(record.getDeviceId(), record.getChannelId(), livePublicExpire);
            }

            conn.commit(point);
            channelExtraDao.getDao().endThreadConnection(conn);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateChannelSnooze(String deviceId, String channelId, String snoozeStatus, int snoozeDuration) {
        ensureDaos();
        channelDao.updateSnoozeStatus(deviceId, channelId, snoozeStatus, snoozeDuration);
    }

    @Override
    public void updateChannelVcTalkStatus(String deviceId, String channelId, boolean vcTalkSelected, int vcTalkValue) {
        ensureDaos();
        channelExtraDao.updateVCTalkStatus(deviceId, channelId, vcTalkSelected, vcTalkValue);
    }

    @Override
    public void updateChannelsStatus(String deviceId, String status) {
        ensureDaos();
        // Sets the same status on every channel row of the device in one call.
        channelDao.updateStatusByDevice(deviceId, status);
    }

    @Override
    public void updateChannelPicInfo(String deviceId, String channelId, String picType, String picUrl) {
        ensureDaos();
        channelDao.updatePicInfo(deviceId, channelId, picType, picUrl);
    }

    @Override
    public void updateChannelOverturnState(String deviceId, String channelId, String overturnState) {
        ensureDaos();
        channelExtraDao.updateOverturnState(deviceId, channelId, overturnState);
    }

    @Override
    public void clear() {
        channelLiteDao = null;
        channelDao = null;
        channelExtraDao = null;
    }

    @Override
    public synchronized void init() {
        if (channelLiteDao == null)
            channelLiteDao = new ChannelLiteDao(ServiceProviders.getAppProvider().getAppContext());

        if (channelDao == null)
            this.channelDao = new ChannelDao(ServiceProviders.getAppProvider().getAppContext());

        if (channelExtraDao == null)
            channelExtraDao = new DHChannelExtraDao(ServiceProviders.getAppProvider().getAppContext());
    }

    @Override
    public void updateChannelIdentity(String deviceId, String channelId, String versionCode) {
        ensureDaos();
        channelDao.updateTrackAndFollow(deviceId, channelId, versionCode);
    }

    @Override
    public DHChannelExtra getChannelExtra(String deviceId, String channelId) {
        ensureDaos();
        // Extra data lives in its own table and is not part of the DHChannel that getChannel
        // returns.
        return channelExtraDao.getDHChannelExtraById(deviceId, channelId);
    }

    @Override
    public void updateChannelTrackAndFollow(String deviceId, String channelId, String trackAndFollow) {
        ensureDaos();
        channelDao.updateTrackAndFollow(deviceId, channelId, trackAndFollow);
    }

    @Override
    public void deleteChannelTableRows(String deviceId) {
        ensureDaos();
        channelDao.deleteWhere("deviceId", deviceId);
    }

    /**
     * The channel number becomes the channel id as text, for example 3 becomes "3". The result is
     * true only if the stored picType equals the name of CoverMode.auto, ignoring case. A missing
     * channel gives false.
     */
    @Override
    public boolean isAutoCoverChannel(String deviceId, int channelNum) {
        DHChannel channel = getChannel(deviceId, String.valueOf(channelNum));
        return channel != null && DHChannel.CoverMode.auto.name().equalsIgnoreCase(channel.getPicType());
    }

    @Override
    public void updateChannelShareFunctions(String deviceId, String channelId, String shareFunctions) {
        ensureDaos();
        // Stored on the full-channel row as a single string, passed through unchanged.
        channelDao.updateShareFunctions(deviceId, channelId, shareFunctions);
    }
}
