/*
 * Keeps in one shared object the state that add-device steps hand to each other: the pairing info,
 * soft-AP and offline Wi-Fi flags, a network search result, a device snapshot, an accessory
 * gateway, a device type string and an SSID. Callers reach it through instance(), which creates it
 * lazily under double-checked locking. clearCache drops the shared reference, so the next
 * instance() call starts an empty cache.
 */
package com.mm.android.ralbera.devices.adddevices.cache;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.io.Serializable;

public class AddDeviceCache implements Serializable {
    private AddDeviceInfo mAddDeviceInfo;
    private boolean mIsSoftAPConfig = false;
    private boolean mIsWifiOfflineConfiguration = false;//是否是wifi离线快速配置设备
    private DEVICE_NET_INFO_EX mDevicNetInfo;
    private DHDevice deviceSnapshot;
    private Device mAccessoryGateway;
    private String ssid;

    /**
     * The unlocked check skips the lock once an instance exists. The check inside the lock stops
     * two threads that both saw null from each creating an instance.
     */
    public static AddDeviceCache instance() {
        if (mInstance == null) {
            synchronized (AddDeviceCache.class) {
                if (mInstance == null) {
                    mInstance = new AddDeviceCache();
                }
            }
        }
        return mInstance;
    }

    /**
     * volatile makes the reference written inside the lock visible to threads that read it without
     * taking the lock.
     */
    private static volatile AddDeviceCache mInstance = null;

    /**
     * Only the static reference is dropped and the old object keeps its values. Callers that still
     * hold it see the old state, while the next instance() call builds a new cache.
     */
    public void clearCache(){
        mInstance = null;
    }

    public Device getAccessoryGateway() {
        return mAccessoryGateway;
    }

    public DEVICE_NET_INFO_EX getDevicNetInfo() {
        return mDevicNetInfo;
    }
    private String mDeviceDT;

    public String getDeviceDT() {
        return mDeviceDT;
    }

    /**
     * Never returns null: an empty AddDeviceInfo is created on first use, and again after
     * setDeviceInfo(null).
     */
    public AddDeviceInfo getDeviceInfo() {
        if (mAddDeviceInfo == null){
            mAddDeviceInfo = new AddDeviceInfo();
        }
        return mAddDeviceInfo;
    }

    public DHDevice getDeviceSnapshot() {
        return deviceSnapshot;
    }

    public boolean getIsWifiOfflineConfiguration() {
        return mIsWifiOfflineConfiguration;
    }

    public String getSsid() {
        return ssid;
    }

    public boolean isSoftAPConfig() {
        return this.mIsSoftAPConfig;
    }

    public void setAccessoryGateway(Device mAccessoryGateway) {
        this.mAccessoryGateway = mAccessoryGateway;
    }

    public void setDevicNetInfo(DEVICE_NET_INFO_EX mDevicNetInfo) {
        this.mDevicNetInfo = mDevicNetInfo;
    }

    public void setDeviceDT(String mDeviceDT) {
        this.mDeviceDT = mDeviceDT;
    }

    public void setDeviceInfo(AddDeviceInfo deviceInfo) {
        mAddDeviceInfo = deviceInfo;
    }

    public void setDeviceSnapshot(DHDevice mDeviceInfo) {
        this.deviceSnapshot = mDeviceInfo;
    }

    public void setIsSoftAPConfig(boolean mIsSoftAPConfig) {
        this.mIsSoftAPConfig = mIsSoftAPConfig;
    }

    public void setIsWifiOfflineConfiguration(boolean mIsWifiOfflineConfiguration) {
        this.mIsWifiOfflineConfiguration = mIsWifiOfflineConfiguration;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }


}
