/*
 * Reads and updates stored DHDevice rows through ORMLite, addressing them by the deviceId column
 * rather than the Integer primary key that getDao exposes. Lookups go through the inherited
 * queryBy or a direct QueryBuilder. Each setter builds an UpdateBuilder filtered on deviceId and
 * writes only the columns it names, so the row's other fields keep their stored values. A setter
 * issues one UPDATE and never inserts, so a deviceId with no row changes nothing and reports
 * nothing. SQLExceptions raised here are caught and printed, so callers see null, false or a
 * silent no-op instead of an error.
 */
package com.mm.android.devicemodule.base.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;

import java.sql.SQLException;
import java.util.List;

public class DeviceDao extends BaseDao<DHDevice> {

    public DeviceDao(Context context) {
        super(context);
    }

    @Override
    public Dao<DHDevice, Integer> getDao() throws SQLException {
        // dbHelper is inherited from BaseDao; the Integer type argument is the primary key type,
        // which is why the methods below filter on the deviceId column instead of looking rows up
        // by id.
        return dbHelper.getDao(DHDevice.class);
    }

    /**
     * Returns the first row from queryBy whose deviceId equals id, or null when queryBy gives null
     * or an empty list; any further rows with the same deviceId are ignored.
     */
    public DHDevice getDeviceById(String id) {
        List<DHDevice> deviceList = queryBy("deviceId", id);
        if (deviceList != null && deviceList.size() > 0) {
            return deviceList.get(0);
        }
        return null;
    }

    /**
     * The list from queryBy is passed back unchanged, so callers need the same null and empty
     * checks that getDeviceById makes.
     */
    public List<DHDevice> getDevicesByModel(String deviceModel) {
        return queryBy("deviceModel", deviceModel);
    }

    public List<DHDevice> getDevicesByModelName(String deviceModelName) {
        return queryBy("deviceModelName", deviceModelName);
    }

    /**
     * Changes only devicePassword on the rows matching id; a missing row and a caught SQLException
     * both end silently.
     */
    public void setDevicePassword(String id, String password) {
        try {
            UpdateBuilder<DHDevice, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceId", id);
            updateBuilder.updateColumnValue("devicePassword", password);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void setDeviceUsername(String id, String username) {
        try {
            UpdateBuilder<DHDevice, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceId", id);
            updateBuilder.updateColumnValue("deviceUsername", username);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * electricType is always written, even when null or empty, while electric, alkElec and litElec
     * are written only when non-empty, so an empty argument keeps the stored value. Example:
     * ("d1", "A", "", "80", null) sets electricType to "A" and alkElec to "80", and leaves
     * electric and litElec unchanged.
     */
    public void setElectricInfo(String id, String electricType, String electric, String alkElec, String litElec) {
        try {
            UpdateBuilder<DHDevice, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceId", id);
            updateBuilder.updateColumnValue("electricType", electricType);
            if (!TextUtils.isEmpty(electric)) {
                updateBuilder.updateColumnValue("electric", electric);
            }
            if (!TextUtils.isEmpty(alkElec)) {
                updateBuilder.updateColumnValue("alkElec", alkElec);
            }
            if (!TextUtils.isEmpty(litElec)) {
                updateBuilder.updateColumnValue("litElec", litElec);
            }
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void setStatus(String id, String status) {
        try {
            UpdateBuilder<DHDevice, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceId", id);
            updateBuilder.updateColumnValue("status", status);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears canBeUpgrade and sets status to "online" in a single UPDATE, so both columns change
     * together.
     */
    public void markOnline(String id) {
        try {
            UpdateBuilder<DHDevice, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceId", id);
            updateBuilder.updateColumnValue("canBeUpgrade", false);
            updateBuilder.updateColumnValue("status", "online");
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void setName(String id, String name) {
        try {
            UpdateBuilder<DHDevice, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceId", id);
            updateBuilder.updateColumnValue("name", name);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The DHNetworkSignal object goes to updateColumnValue as it is; how it is stored depends on
     * how DHDevice maps its networkSignal column.
     */
    public void setNetworkSignal(String id, DHNetworkSignal networkSignal) {
        try {
            UpdateBuilder<DHDevice, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceId", id);
            updateBuilder.updateColumnValue("networkSignal", networkSignal);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void setSdcardStatus(String id, String sdcardStatus) {
        try {
            UpdateBuilder<DHDevice, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceId", id);
            updateBuilder.updateColumnValue("sdcardStatus", sdcardStatus);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void setScenemode(String id, String scenemodeStatus) {
        try {
            UpdateBuilder<DHDevice, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceId", id);
            updateBuilder.updateColumnValue("scenemode", scenemodeStatus);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses its own QueryBuilder instead of queryBy, and returns false both when no row matches and
     * when the query throws, so false does not prove the row is absent.
     */
    public boolean hasDevice(String id) {
        try {
            QueryBuilder<DHDevice, Integer> queryBuilder = getDao().queryBuilder();
            queryBuilder.where().eq("deviceId", id);
            List<DHDevice> deviceList = queryBuilder.query();
            if (deviceList != null && deviceList.size() > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setShareFunctions(String deviceId,String shareFunctions){
        try {
            UpdateBuilder<DHDevice, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceId", deviceId);
            updateBuilder.updateColumnValue("shareFunctions", shareFunctions);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void setEncryptMode(String deviceId,String encryptMode){
        try {
            UpdateBuilder<DHDevice, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceId", deviceId);
            updateBuilder.updateColumnValue("encryptMode", encryptMode);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes canBeUpgrade and version in the same statement. markOnline later resets canBeUpgrade
     * to false and leaves version as it is.
     */
    public void setUpgradeInfo(String deviceId, boolean canbeUpgrade, String version) {
        try {
            UpdateBuilder<DHDevice, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceId", deviceId);
            updateBuilder.updateColumnValue("canBeUpgrade", canbeUpgrade);
            updateBuilder.updateColumnValue("version", version);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Status and duration are written in one UPDATE, so the row never keeps a new status with an
     * old duration.
     */
    public void setSnooze(String deviceId, String snoozeStatus, int snoozeDuration) {
        try {
            UpdateBuilder<DHDevice, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceId", deviceId);
            updateBuilder.updateColumnValue("snoozeStatus", snoozeStatus);
            updateBuilder.updateColumnValue("snoozeDuration", snoozeDuration);
            updateBuilder.update();
        } catch(SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike setElectricInfo, there are no emptiness checks, so all three wifi columns are
     * overwritten with whatever is passed. The column string "wifiSsId" must match the column name
     * DHDevice maps.
     */
    public void setWifiInfo(String deviceId, String wifiLinkEnable, String wifiSsid, String wifiIntensity) {
        try {
            UpdateBuilder<DHDevice, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceId", deviceId);
            updateBuilder.updateColumnValue("wifiLinkEnable", wifiLinkEnable);
            updateBuilder.updateColumnValue("wifiSsId", wifiSsid);
            updateBuilder.updateColumnValue("wifiIntensity", wifiIntensity);
            updateBuilder.update();
        } catch(SQLException e) {
            e.printStackTrace();
        }
    }
}
