/*
 * Holds the state shared by the steps of one add-device flow in a single process-wide instance:
 * the AddDeviceInfo being built, the SDK net info of a found device, the WifiOffline and soft-AP
 * flags, an accessory gateway, a device type string, a device snapshot and an SSID. Steps read and
 * write it through instance(). clearCache drops the whole instance, so the next instance() call
 * starts from empty fields and false flags.
 */
package com.mm.android.adddevices.cache;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.io.Serializable;

public class AddDeviceCache implements Serializable {

    /**
     * volatile so the double-checked read in instance() sees a fully built object; clearCache sets
     * it back to null.
     */
    private static volatile AddDeviceCache mInstance;

    private AddDeviceInfo mAddDeviceInfo;
    private boolean mIsWifiOfflineConfiguration = false;//是否是WifiOffline配网
    private boolean mIsSoftAPConfig = false;

    private Device mAccessoryGateway;
    private String mDeviceDT;

    private DEVICE_NET_INFO_EX mDevicNetInfo;

    private DHDevice deviceSnapshot;

    private String ssid;

    /**
     * Created lazily: the outer null check skips locking once the instance exists, and the inner
     * check inside the lock stops two threads that both saw null from building two instances.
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
     * Only the static reference is dropped; callers still holding the old object keep reading and
     * writing it, while later instance() calls get a fresh one.
     */
    public void clearCache() {
        mInstance = null;
    }

    /**
     * Never returns null: a missing info is created and kept, so every step that asks gets the
     * same object.
     */
    public AddDeviceInfo getDeviceInfo() {
        if (mAddDeviceInfo == null) {
            mAddDeviceInfo = new AddDeviceInfo();
        }
        return mAddDeviceInfo;
    }

    /**
     * Null is accepted and makes the next getDeviceInfo create an empty info.
     */
    public void setDeviceInfo(AddDeviceInfo _info) {
        this.mAddDeviceInfo = _info;
    }

    public void setDevicNetInfo(DEVICE_NET_INFO_EX devicNetInfo) {
        this.mDevicNetInfo = devicNetInfo;
    }

    public DEVICE_NET_INFO_EX getDevicNetInfo() {
        return this.mDevicNetInfo;
    }

    public boolean getIsWifiOfflineConfiguration() {
        return mIsWifiOfflineConfiguration;
    }

    public void setIsWifiOfflineConfiguration(boolean isWifiOfflineConfiguration) {
        this.mIsWifiOfflineConfiguration = isWifiOfflineConfiguration;
    }

    public Device getAccessoryGateway() {
        return mAccessoryGateway;
    }

    public void setAccessoryGateway(Device accessoryGateway) {
        this.mAccessoryGateway = accessoryGateway;
    }

    public String getDeviceDT() {
        return mDeviceDT;
    }

    public void setDeviceDT(String deviceDT) {
        this.mDeviceDT = deviceDT;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public DHDevice getDeviceSnapshot() {
        return deviceSnapshot;
    }

    public void setDeviceSnapshot(DHDevice deviceSnapshot) {
        this.deviceSnapshot = deviceSnapshot;
    }

    public boolean isSoftAPConfig() {
        return mIsSoftAPConfig;
    }

    public void setIsSoftAPConfig(boolean softAPConfig) {
        mIsSoftAPConfig = softAPConfig;
    }
}
