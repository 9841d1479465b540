/*
 * Gives access to device records through a DeviceDao. Two methods also run SQL directly on the
 * writable and readable databases of DatabaseHelper. queryAllDevices reads every row of "devices"
 * with a cursor, and insertDevices writes rows into "devices2" with a parameterised INSERT.
 * reloadDevices chains these: a strict read, a clear through the DAO, then an insert. Both
 * direct-SQL methods lock on the object that DatabaseHelper.getHelper returns. The constructor is
 * public, so instances can be created without getInstance.
 */
package com.mm.android.logic.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.mm.android.logic.db.dao.DeviceDao;

import app.api.config.ServiceProviders;

public class DeviceManager {
	/**
	 * Marked volatile so the double-checked locking in getInstance publishes a fully constructed
	 * instance.
	 */
	private static volatile DeviceManager deviceManager;
	private final DeviceDao dao;
	
	/**
	 * Each call builds a separate DeviceDao, including calls made outside getInstance.
	 */
	public DeviceManager() {
		dao = new DeviceDao(ServiceProviders.getAppProvider().getAppContext());
	}
	
	public static DeviceManager getInstance() {
		if (deviceManager == null) {
			synchronized (DeviceManager.class) {
				if (deviceManager == null) {
					deviceManager = new DeviceManager();
				}
			}
		}
		return deviceManager;
	}

	public void release() {
		deviceManager = null;
	}
	
	public boolean addDevice(Device device) {
	    return dao.saveDeviceWithAbility(device);
	}
	
	public boolean saveDevices(List<Device> devices) {
	    return dao.saveDevices(devices);
	}
	
	/**
	 * Builds one statement with 16 named columns and 16 placeholders. The Object array must list
	 * its 16 values in the same order, so adding a column means changing the name list, the "?"
	 * list and the array together. Returns true unless execSQL throws, in which case the exception
	 * propagates.
	 */
	public boolean insertDevices(List<Device> devices) {
	    synchronized (DatabaseHelper.getHelper(ServiceProviders.getAppProvider().getAppContext())) {
	        String sql = String.format(Locale.US, "INSERT INTO devices2(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
	                "sn", "port", "rtspPort",
	                "username", "password", "devicename",
	                "devver", "channelcount", "previewType",
	                "playbackType", "capacity", "alarmSubscription",
	                "sort", "deviceHasAccounts", "devcieIsShared",
	                "deviceFromAccount");
	        for (Device device : devices) {
	            DatabaseHelper.getHelper(ServiceProviders.getAppProvider().getAppContext()).getWritableDatabase().execSQL(sql, new Object[]{device.getSN(), device.getPort(), device.getRtspPort(), device.getUserName(),
	            device.getPassWord(), device.getDeviceName(), device.getDevVer(),
	            device.getChannelCount(), device.getPreviewType(), device.getPlaybackType(), device.getCapacity(), device.getAlarmSunscription(), device.getSort(), device.getHasAccounts(), device.getIsShared(), device.getFromAccount()});
	        }
	        return true;
	    }
	}
	
	/**
     * 删除所有设备
     */
    public boolean clearDevices() {
        // The DAO result is ignored, so this always returns true.
        dao.clearDevices();
        return true;
    }

    /**
     * 删除设备
     */
    public boolean deleteDevice(String SN) {
        return dao.deleteDevice(SN);
    }
    
    public List<Device> listDevices() {
        return dao.getAllDevices();
    }
    
    public List<Device> queryAllDevices() {
        return queryAllDevices(false);
    }

    @SuppressWarnings("resource")
    private List<Device> queryAllDevices(boolean strict) {
        synchronized (DatabaseHelper.getHelper(ServiceProviders.getAppProvider().getAppContext())) {
            List<Device> devices = new ArrayList<Device>();
            Cursor cursor = null;
            try {
                // Only 13 columns are read. devver and the three account columns are never set
                // here, so devices passed on to insertDevices carry Device's default values for
                // them.
                cursor = DatabaseHelper.getHelper(ServiceProviders.getAppProvider().getAppContext()).getReadableDatabase().rawQuery("SELECT * FROM devices", new String[0]);
                while (cursor.moveToNext()) {
                    Device device = new Device();
                    device.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    device.setSN(cursor.getString(cursor.getColumnIndex("sn")));
                    device.setPort(cursor.getString(cursor.getColumnIndex("port")));
                    device.setRtspPort(cursor.getInt(cursor.getColumnIndex("rtspPort")));
                    device.setUserName(cursor.getString(cursor.getColumnIndex("username")));
                    device.setPassWord(cursor.getString(cursor.getColumnIndex("password")));
                    device.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
                    device.setChannelCount(cursor.getInt(cursor.getColumnIndex("channelcount")));
                    device.setPreviewType(cursor.getInt(cursor.getColumnIndex("previewType")));
                    device.setPlaybackType(cursor.getInt(cursor.getColumnIndex("playbackType")));
                    device.setCapacity(cursor.getString(cursor.getColumnIndex("capacity")));
                    device.setAlarmSunscription(cursor.getString(cursor.getColumnIndex("alarmSubscription")));
                    device.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                    devices.add(device);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (strict) {
                    return null;
                }
            } finally {
                // The cursor is closed even when reading fails or strict mode returns null early.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return devices;
        }
    }
    
    public Device getDevice(String SN) {
        return dao.getDeviceBySn(SN);
    }
    
    public String getCloudFreePwd(String sn) {
        return dao.getCloudFreePwd(sn);
    }


    /**
     * 根据type找到listDevice
     */
    public List<Device> listDevicesByType(int type) {
        return dao.getDevicesByType(type);
    }

    public String getDeviceEncryptPwd(String sn) {
        return dao.getDeviceEncryptPwd(sn);
    }

    public boolean updateDevice(Device device) {
        return dao.updateDevice(device);
    }

    /**
     * 重新加载设备
     */
    public void reloadDevices() {
        // A null from the strict read returns before clearDevices, so a failed read leaves the
        // stored devices untouched.
        List<Device> devices = queryAllDevices(true);
        if (devices == null) {
            return;
        }
        clearDevices();
        insertDevices(devices);
    }

    public void updateChannelCount(String sn, int channelCount) {
        dao.updateChannelCount(sn, channelCount);
    }
    
    public void updateCloudFreePwd(String cloudFreePwd, int encryptMode, String sn) {
        dao.updateCloudFreePwd(cloudFreePwd, encryptMode, sn);
    }

    public void updateDeviceEncryptPwd(String deviceEncryptPwd, int encryptMode, String sn) {
        dao.updateDeviceEncryptPwd(deviceEncryptPwd, encryptMode, sn);
    }

    public void updatePassword(String password, String sn) {
        dao.updatePassword(password, sn);
    }

    public void updateWifiInfo(String sn, String wifiLinkEnable, String ssid, String wifiIntensity) {
        dao.updateWifiInfo(sn, wifiLinkEnable, ssid, wifiIntensity);
    }

    /**
     * isShared 0 lists the account's own devices, 1 the devices shared with it.
     */
    public List<Device> listSharedDevices(int isShared) {
        return dao.getSharedDevices(isShared);
    }
}
