/*
 * Persists and edits DHChannel rows through ORMLite, addressing them by deviceId and channelId or
 * by deviceId alone. Each setter builds one UPDATE with a WHERE on those keys and the columns it
 * changes, then runs it. No row is read first, so a key pair with no row is a silent no-op. The
 * list methods updateElectricInfos and updateWifiStates turn each entry from a device report into
 * one call to updateElectric or updateWifiInfo, converting ids and values to strings on the way.
 * Failures are printed and swallowed, never thrown.
 */
package com.mm.android.devicemodule.base.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;

import java.sql.SQLException;
import java.util.List;

/**
 * Inherited BaseDao helpers act on the DHChannel table through getDao below.
 */
public class ChannelDao extends BaseDao<DHChannel> {
    public ChannelDao(Context context) {
        super(context);
    }

    @Override
    public Dao<DHChannel, Integer> getDao() throws SQLException {
        return dbHelper.getDao(DHChannel.class);
    }

    /**
     * Returns the rows deleted, or 0 on either no match or a SQLException.
     */
    public int deleteByDeviceAndChannelId(String deviceId, String channelId) {
        try {
            DeleteBuilder<DHChannel, Integer> builder = getDao().deleteBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("channelId", channelId);
            return builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Deletes every channel row of the device.
     */
    public int deleteByDeviceId(String deviceId) {
        try {
            DeleteBuilder<DHChannel, Integer> builder = getDao().deleteBuilder();
            builder.where().eq("deviceId", deviceId);
            return builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * The first match wins if several rows share the key pair; returns null when none match or the
     * query fails.
     */
    public DHChannel queryByDeviceAndChannelId(String deviceId, String channelId) {
        try {
            QueryBuilder<DHChannel, Integer> builder = getDao().queryBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("channelId", channelId);
            List<DHChannel> DHChannels = builder.query();
            if(DHChannels != null && DHChannels.size() > 0) {
                return DHChannels.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets status on all channels of the device in one statement; updateStatus below narrows the
     * change to one channel.
     */
    public void updateStatusByDevice(String deviceId, String status) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId);

            builder.updateColumnValue("status", status);
            // The row count from update is discarded, so callers cannot tell whether any channel
            // matched.
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateStatus(String deviceId, String channelId, String status) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("channelId" ,channelId);

            builder.updateColumnValue("status", status);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes cameraStatus for one channel; nothing checks that the row exists.
     */
    public void updateCameraStatus(String deviceId, String channelId, String cameraStatus) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("channelId" ,channelId);

            builder.updateColumnValue("cameraStatus", cameraStatus);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes picType and picUrl in the same statement, so neither is changed without the other.
     */
    public void updatePicInfo(String deviceId, String channelId, String picType, String picUrl) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("channelId" ,channelId);

            builder.updateColumnValue("picType", picType);
            builder.updateColumnValue("picUrl", picUrl);

            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * electricType is always written, even when null or empty, while electric, alkElec and litElec
     * are written only when non-empty and otherwise keep their stored values. Example: a type with
     * electric "80", alkElec "" and litElec null updates only electricType and electric.
     */
    public void updateElectric(String deviceId, String channelId, String electricType, String electric, String alkElec, String litElec) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("channelId", channelId);

            builder.updateColumnValue("electricType", electricType);
            if(!TextUtils.isEmpty(electric)) {
                builder.updateColumnValue("electric", electric);
            }
            if(!TextUtils.isEmpty(alkElec)) {
                builder.updateColumnValue("alkElec", alkElec);
            }
            if(!TextUtils.isEmpty(litElec)) {
                builder.updateColumnValue("litElec", litElec);
            }

            // If only electricType was set, the UPDATE still runs and changes just that column.
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list is ignored and null entries are skipped. Each entry runs its own UPDATE, and
     * because updateElectric swallows its errors, a failing entry does not stop the rest. The
     * numeric channel id becomes its string form, so 2 becomes "2" to match the channelId column.
     */
    public void updateElectricInfos(String deviceId, List<DeviceEletricInfo> eleInfos) {
        if(eleInfos == null) {
            return;
        }

        for(DeviceEletricInfo eleInfo:eleInfos) {
            if(eleInfo != null) {
                updateElectric(deviceId, String.valueOf(eleInfo.getChannelId()), eleInfo.getType(), eleInfo.getElectric(), eleInfo.getAlkElec(), eleInfo.getLitElec());
            }
        }
    }

    /**
     * All three Wi-Fi columns are overwritten, including with null, unlike updateElectric, which
     * skips empty values.
     */
    public void updateWifiInfo(String deviceId, String channelId, String wifiLinkEnable, String wifiSsId, String wifiIntensity) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("channelId" ,channelId);

            builder.updateColumnValue("wifiLinkEnable", wifiLinkEnable);
            builder.updateColumnValue("wifiSsId", wifiSsId);
            builder.updateColumnValue("wifiIntensity", wifiIntensity);

            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each WifiStateInfo to updateWifiInfo: isLinkEnable true becomes "exist" and false
     * becomes "noExist", and channel id and intensity go through String.valueOf, so intensity 70
     * is stored as "70". A null list and null entries are skipped.
     */
    public void updateWifiStates(String deviceId, List<WifiStateInfo> infos) {
        if(infos == null) {
            return;
        }

        for(WifiStateInfo info:infos) {
            if(info != null) {
                updateWifiInfo(deviceId, String.valueOf(info.getChannelId()), info.isLinkEnable()?"exist":"noExist", info.getSSID(), String.valueOf(info.getIntensity()));
            }
        }
    }

    /**
     * Updates only the channelName column of the matched row.
     */
    public void updateChannelName(String deviceId, String channelId, String channelName) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("channelId", channelId);

            builder.updateColumnValue("channelName", channelName);

            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateSnoozeStatus(String deviceId, String channelId, String snoozeStatus, int snoozeDuration) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("channelId", channelId);

            builder.updateColumnValue("snoozeStatus", snoozeStatus);
            // snoozeDuration is stored as given in the same statement as the status, with no range
            // check.
            builder.updateColumnValue("snoozeDuration", snoozeDuration);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateShareToOthers(String deviceId, String channelId, String shareToOthers) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("channelId", channelId);

            builder.updateColumnValue("shareToOthers", shareToOthers);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the AP version, this narrows the change to one channel via channelId.
     */
    public void updateShareFunctions(String deviceId, String channelId, String shareFunctions) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("channelId", channelId);

            builder.updateColumnValue("shareFunctions", shareFunctions);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void updateSmartDisplay(String deviceId, String channelId, String smartDisplay) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("channelId", channelId);

            // Stores smartDisplay as given for one channel.
            builder.updateColumnValue("smartDisplay", smartDisplay);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateTrackAndFollow(String deviceId, String channelId, String value) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("channelId", channelId);

            // Writes the given value to trackAndFollow unchanged.
            builder.updateColumnValue("trackAndFollow", value);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the strategy status and its expiry time as a pair; both arrive from the caller as
     * strings.
     */
    public void updateStorageStrategy(String deviceId, String channelId,String strategyStatus, String expireTime) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("channelId", channelId);

            builder.updateColumnValue("storageStrategyStatus", strategyStatus);
            builder.updateColumnValue("storageStrategyExpireTime", expireTime);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only livePublicExpire; updateLiveToken writes the same column plus liveToken.
     */
    public void updateLivePublicExpire(String deviceId, String channelId, long expire) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("channelId", channelId);
            builder.updateColumnValue("livePublicExpire", expire);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the token and its expiry in one statement, so the saved expiry belongs to the saved
     * token.
     */
    public void updateLiveToken(String deviceId, String channelId, long expire, String token) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("channelId", channelId);
            builder.updateColumnValue("livePublicExpire", expire);
            builder.updateColumnValue("liveToken", token);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets overturnStatus for a single channel; no matching row means no effect.
     */
    public void updateOverturnStatus(String deviceId,String channelId,String status) {
        try {
            UpdateBuilder<DHChannel, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("channelId", channelId);
            builder.updateColumnValue("overturnStatus",status);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
