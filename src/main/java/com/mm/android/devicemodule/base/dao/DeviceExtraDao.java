/*
 * Stores per-device extra settings in the DHDeviceExtra table, where the deviceId column holds
 * Md5Utils.md5Lower of the caller's id rather than the raw id. getByDeviceId and all setters hash
 * the id on entry, so callers pass the plain id; hashing it beforehand would hash it twice and the
 * key would not match. Setters get a row from insertIfNotExists, change fields on it and save it
 * with update. clearEncryptPasswords is the only method that works on the whole table instead of
 * one device.
 */
package com.mm.android.devicemodule.base.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.mm.android.mobilecommon.entity.device.DHDeviceExtra;
import com.mm.android.mobilecommon.utils.Md5Utils;

import java.sql.SQLException;
import java.util.List;

public class DeviceExtraDao extends BaseDao<DHDeviceExtra> {

    public DeviceExtraDao(Context context) {
        super(context);
    }

    @Override
    public Dao<DHDeviceExtra, Integer> getDao() throws SQLException {
        return dbHelper.getDao(DHDeviceExtra.class);
    }

    /**
     * The UpdateBuilder has no where clause, so the UPDATE applies to every row, setting both
     * columns to the empty string rather than null.
     */
    public void clearEncryptPasswords() {
        try {
            UpdateBuilder<DHDeviceExtra, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.updateColumnValue("CLOUD_ENCRYPTION", "");
            updateBuilder.updateColumnValue("PREVIEW_ENCRYPTION", "");
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hashes id with the same md5Lower call the setters use, so rows they write are found here;
     * returns the first match, or null when there is none.
     */
    public DHDeviceExtra getByDeviceId(String id) {
        List<DHDeviceExtra> extras = queryBy("deviceId", Md5Utils.md5Lower(id));
        if (extras != null && extras.size() > 0) {
            return extras.get(0);
        }
        return null;
    }

    /**
     * Each setter follows the same order: build an entity holding only the key, take the row
     * returned by insertIfNotExists, then set the field and save it with update.
     */
    public void setApExpandState(String deviceId, boolean state) {
        // The parameter is replaced by its hashed form before it goes on the new entity, so the
        // key matches what getByDeviceId searches for.
        deviceId = Md5Utils.md5Lower(deviceId);
        DHDeviceExtra deviceExtra = new DHDeviceExtra();
        deviceExtra.setDeviceId(deviceId);
        // A null from insertIfNotExists ends the method, so the setting is silently not saved and
        // the caller gets no signal.
        deviceExtra = insertIfNotExists(deviceExtra);
        if (deviceExtra == null) {
            return;
        }
        deviceExtra.setApExpandState(state);
        update(deviceExtra);
    }

    public void setCloudEncryptPassword(String deviceId, String password) {
        deviceId = Md5Utils.md5Lower(deviceId);
        DHDeviceExtra deviceExtra = new DHDeviceExtra();
        deviceExtra.setDeviceId(deviceId);
        deviceExtra = insertIfNotExists(deviceExtra);
        if (deviceExtra == null) {
            return;
        }
        deviceExtra.setCloudEncryptPassword(password);
        update(deviceExtra);
    }

    public void setLoginType(String deviceId, int loginType) {
        deviceId = Md5Utils.md5Lower(deviceId);
        DHDeviceExtra deviceExtra = new DHDeviceExtra();
        deviceExtra.setDeviceId(deviceId);
        deviceExtra = insertIfNotExists(deviceExtra);
        if (deviceExtra == null) {
            return;
        }
        deviceExtra.setDeviceLoginType(loginType);
        update(deviceExtra);
    }

    public void setPanoUrl(String deviceId, String panoUrl) {
        deviceId = Md5Utils.md5Lower(deviceId);
        DHDeviceExtra deviceExtra = new DHDeviceExtra();
        deviceExtra.setDeviceId(deviceId);
        deviceExtra = insertIfNotExists(deviceExtra);
        if (deviceExtra == null) {
            return;
        }
        deviceExtra.setPanoUrl(panoUrl);
        update(deviceExtra);
    }

    public void setPreviewEncryptPassword(String deviceId, String password) {
        deviceId = Md5Utils.md5Lower(deviceId);
        DHDeviceExtra deviceExtra = new DHDeviceExtra();
        deviceExtra.setDeviceId(deviceId);
        deviceExtra = insertIfNotExists(deviceExtra);
        if (deviceExtra == null) {
            return;
        }
        deviceExtra.setPreviewEncryptPassword(password);
        update(deviceExtra);
    }

    public void setRegion(String deviceId, String region) {
        deviceId = Md5Utils.md5Lower(deviceId);
        DHDeviceExtra deviceExtra = new DHDeviceExtra();
        deviceExtra.setDeviceId(deviceId);
        deviceExtra = insertIfNotExists(deviceExtra);
        if (deviceExtra == null) {
            return;
        }
        deviceExtra.setRegion(region);
        update(deviceExtra);
    }

    /**
     * The three weather fields are set on the same entity before one update call, so they are
     * saved together or not at all.
     */
    public void setWeather(String deviceId, String temperature, String dayWeather, String nightWeather) {
        deviceId = Md5Utils.md5Lower(deviceId);
        DHDeviceExtra deviceExtra = new DHDeviceExtra();
        deviceExtra.setDeviceId(deviceId);
        deviceExtra = insertIfNotExists(deviceExtra);
        if (deviceExtra == null) {
            return;
        }
        deviceExtra.setTemperature(temperature);
        deviceExtra.setDayWeather(dayWeather);
        deviceExtra.setNightWeather(nightWeather);
        update(deviceExtra);
    }

    public void setSpeechState(String deviceId, String state) {
        deviceId = Md5Utils.md5Lower(deviceId);
        DHDeviceExtra deviceExtra = new DHDeviceExtra();
        deviceExtra.setDeviceId(deviceId);
        deviceExtra = insertIfNotExists(deviceExtra);
        if (deviceExtra == null) {
            return;
        }
        deviceExtra.setSpeechState(state);
        update(deviceExtra);
    }

    /**
     * Both vcTalk values are saved in a single update call.
     */
    public void setVcTalk(String deviceId, boolean vcTalkSelected, int vcTalkValue) {
        deviceId = Md5Utils.md5Lower(deviceId);
        DHDeviceExtra deviceExtra = new DHDeviceExtra();
        deviceExtra.setDeviceId(deviceId);
        deviceExtra = insertIfNotExists(deviceExtra);
        if (deviceExtra == null) {
            return;
        }
        deviceExtra.setVcTalkSelected(vcTalkSelected);
        deviceExtra.setVcTalkValue(vcTalkValue);
        update(deviceExtra);
    }
}
