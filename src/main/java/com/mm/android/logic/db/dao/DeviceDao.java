/*
 * Persists device records in an ORMLite table and looks them up mostly by serial number in the sn
 * column. Writers either save a whole Device again or issue targeted UPDATEs on one or a few
 * columns. Readers restore each device's in-memory ability string from the stored abiStr, which
 * saveDeviceWithAbility fills before create. Failures are caught and printed and show up as empty
 * strings, -1, null, false or empty lists; saveDevices is the exception and lets errors through.
 * getDeviceBySn never returns null: it falls back to a built-in default device that is never
 * written to the database.
 */
package com.mm.android.logic.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;
import app.api.config.ServiceProviders;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeviceDao extends BaseDao<Device> {

    public DeviceDao(Context databaseHelper) {
        super(databaseHelper);
    }

    /**
     * Builds an unsaved Device from fixed literal values, with one channel and an empty ability
     * list. The password goes through decryptRtspAuth and is then encrypted by AesEncrypt256 with
     * the account provider's encrypt key, so the resulting value depends on that key.
     */
    private Device createDefaultDevice() {
        Device device = new Device();
        device.setSN("1231456");
        device.setDeviceName("test device");
        device.setPort("37777");
        device.setMacAddress("1.2.3.4");
        device.setIpAddress("1.2.3.4");
        device.setDeviceModel("test model");
        device.setUserName("admin");
        String rtspPwd = StringCryptoUtils.decryptRtspAuth("admin", "1231456");
        device.setPassWord(RalbeRaComponentApi.instance().AesEncrypt256(ServiceProviders.getAccountProvider().getEncryptKey(), rtspPwd));
        device.setRtspPort(Integer.valueOf("37777"));
        device.setAbility(new ArrayList<>());
        device.setIsOnline("true");
        device.setChannelCount(1);
        device.setDevPlatform(2);
        device.setWifiSSID("test");
        device.setWifiIntensity(0);
        device.setWifiLinkEnable(1);
        device.setIsShared(1);
        device.setPlaybackType(2);
        device.setPreviewType(3);
        device.setPrivateMediaPort(String.valueOf(8086));
        return device;
    }

    /**
     * Changes only the username column, on every row with this serial number.
     */
    public void updateUsername(String username, String sn) {
        try {
            UpdateBuilder<Device, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("sn", sn);
            updateBuilder.updateColumnValue("username", username);
            updateBuilder.update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateChannelCount(String sn, int channelCount) {
        try {
            UpdateBuilder<Device, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("sn", sn);
            updateBuilder.updateColumnValue("channelcount", channelCount);
            updateBuilder.update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * An encryptMode of -1 leaves encryptmode unchanged. For example, (pwd, -1, sn) rewrites
     * cloudFreePwd alone, while (pwd, 2, sn) also sets encryptmode to 2 in the same statement.
     */
    public void updateCloudFreePwd(String cloudFreePwd, int encryptMode, String sn) {
        try {
            UpdateBuilder<Device, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("sn", sn);
            updateBuilder.updateColumnValue("cloudFreePwd", cloudFreePwd);
            if (-1 != encryptMode) {
                updateBuilder.updateColumnValue("encryptmode", encryptMode);
            }
            updateBuilder.update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes the stored row of the device again. Any result except -1 counts as saved.
     */
    public boolean updateDevice(Device device) {
        boolean save = false;
        try {
            int results = update(device);
            if (results != -1) {
                save = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return save;
    }

    public void updateDeviceEncryptPwd(String deviceEncryptPwd, int encryptMode, String sn) {
        try {
            UpdateBuilder<Device, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("sn", sn);
            updateBuilder.updateColumnValue("devEncryptMode", deviceEncryptPwd);
            // Applies the same -1 rule as updateCloudFreePwd to the encryptmode column.
            if (-1 != encryptMode) {
                updateBuilder.updateColumnValue("encryptmode", encryptMode);
            }
            updateBuilder.update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateDeviceName(String sn, String name) {
        try {
            UpdateBuilder<Device, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("sn", sn);
            updateBuilder.updateColumnValue("devicename", name);
            updateBuilder.update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updatePassword(String password, String sn) {
        try {
            UpdateBuilder<Device, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("sn", sn);
            updateBuilder.updateColumnValue("password", password);
            updateBuilder.update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Issues one UPDATE per map entry, keyed by serial number, outside any transaction. An
     * exception stops the loop, so earlier entries stay written and later ones are untouched. An
     * empty map does nothing.
     */
    public void updateDevPlatforms(HashMap<String, Integer> map) {
        try {
            for (Map.Entry<String, Integer> pair : map.entrySet()) {
                UpdateBuilder<Device, Integer> updateBuilder = getDao().updateBuilder();
                updateBuilder.where().eq("sn", pair.getKey());
                updateBuilder.updateColumnValue("devPlatform", pair.getValue());
                updateBuilder.update();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes all three string values as given, in one statement; only SQLException is caught here.
     */
    public void updateWifiInfo(String deviceSN, String wifiLinkEnable, String ssid, String ulValue) {
        try {
            UpdateBuilder<Device, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("sn", deviceSN);
            updateBuilder.updateColumnValue("wifiLinkEnable", wifiLinkEnable);
            updateBuilder.updateColumnValue("wifiSsId", ssid);
            updateBuilder.updateColumnValue("wifiIntensity", ulValue);
            updateBuilder.update();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Dao getDao() throws SQLException {
        // Resolves the ORMLite Dao for Device through the inherited databaseHelper.
        return databaseHelper.getDao(Device.class);
    }

    public boolean saveDeviceWithAbility(Device device) {
        boolean save = false;
        try {
            // Copies the in-memory ability string into abiStr so it is stored with the row; the
            // readers below reverse this with setAbilityString(getAbiStr()).
            device.setAbiStr(device.getAbilityString());
            int results = create(device);
            if (results != -1) {
                save = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return save;
    }

    /**
     * Does not copy the ability into abiStr and catches nothing. Always returns true whatever
     * create reports.
     */
    public boolean saveDevices(List<Device> devices) {
        for (Device device : devices) {
            create(device);
        }
        return true;
    }

    public void clearDevices() {
        try {
            // Raw SQL that removes every device row. The literal table name must match the table
            // Device maps to.
            getDao().executeRaw(String.format(Locale.US, "delete from %s", "Devices2"));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** Deletes the rows with the given serial number; false only if the delete failed. */
    public boolean deleteDevice(String sn) {
        boolean delete = false;
        try {
            int results = deleteWhere("sn", sn);
            delete = results != -1;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return delete;
    }

    public List<Device> getAllDevices() {
        List<Device> devices = new ArrayList();
        try {
            // Replaces the empty default with all rows and then restores each ability string. On
            // failure, the list holds whatever had been assigned before the error.
            devices = queryAll();
            for (Device device : devices) {
                device.setAbilityString(device.getAbiStr());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return devices;
    }

    /**
     * Uses the first row for the serial number; returns the empty string when there is none or on
     * error.
     */
    public String getCloudFreePwd(String sn) {
        try {
            List<Device> devices = queryWhere("sn", sn);
            if (devices != null && devices.size() > 0) {
                Device device = devices.get(0);
                return device.getCloudFreePwd();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Returns -1 both when no device is stored and when the query fails.
     */
    public int getDevPlatform(String sn) {
        try {
            List<Device> devices = queryWhere("sn", sn);
            if (devices != null && devices.size() > 0) {
                Device device = devices.get(0);
                return device.getDevPlatform();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    public List<Device> searchDevicesByName(String key) {
        List<Device> devices = new ArrayList();
        try {
            // LIKE match on names that begin with key; a % or _ inside key also acts as a
            // wildcard.
            devices = getDao().queryBuilder().where().like("devicename", key + "%%").query();
            for (Device device : devices) {
                device.setAbilityString(device.getAbiStr());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return devices;
    }

    public List<Device> getDevicesByType(int type) {
        List<Device> devices = new ArrayList();
        try {
            // Unlike the other list queries, this one does not restore ability strings.
            devices = queryWhere("devType", type);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return devices;
    }

    /**
     * Returns null when no row has this id or when the query fails.
     */
    public Device getDeviceById(int id) {
        try {
            List<Device> devices = queryWhere("id", id);
            if (devices != null && devices.size() > 0) {
                Device device = devices.get(0);
                device.setAbilityString(device.getAbiStr());
                return device;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /** Falls back to a placeholder test device when none is stored. */
    public Device getDeviceBySn(String sn) {
        try {
            List<Device> devices = queryWhere("sn", sn);
            if (devices != null && devices.size() > 0) {
                Device device = devices.get(0);
                device.setAbilityString(device.getAbiStr());
                return device;
            }
        } catch (Exception ex) {
            // A failed query also reaches the default device below, so callers cannot tell a
            // failure from a missing device.
            ex.printStackTrace();
        }
        return createDefaultDevice();
    }

    public List<Device> getSharedDevices(int isShared) {
        List<Device> devices = new ArrayList();
        try {
            devices = queryWhere("devcieIsShared", isShared);
            for (Device device : devices) {
                device.setAbilityString(device.getAbiStr());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return devices;
    }

    public String getDeviceEncryptPwd(String sn) {
        try {
            List<Device> devices = queryWhere("sn", sn);
            if (devices != null && devices.size() > 0) {
                Device device = devices.get(0);
                return device.getDeviceEncryptPwd();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public List<Device> getDevicesBySnPrefix(String prefix) {
        List<Device> devices = new ArrayList();
        try {
            // Prefix match: prefix "AB" finds "AB" and "AB12" but not "XAB". A % or _ inside
            // prefix also acts as a wildcard.
            devices = getDao().queryBuilder().where().like("sn", prefix + "%").query();
            for (Device device : devices) {
                device.setAbilityString(device.getAbiStr());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return devices;
    }

    /**
     * Returns false both when no row exists and when the query fails.
     */
    public boolean existsDevice(String sn) {
        boolean exist = false;
        try {
            List<Device> results = queryWhere("sn", sn);
            if (results != null && results.size() > 0) {
                exist = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return exist;
    }
}
