package com.mm.android.unifiedapimodule.device;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

/**
 * Device cache. getDeviceInfo, getDeviceBySerial and getDeviceByAddress declare
 * BusinessException; the other methods do not.
 */
public interface IDeviceCache<T> extends IBaseProvider {
    void saveDevicePassword(String deviceSN, String password);

    /**
     * Returns UniDeviceInfo rather than T, so callers needing the concrete type must cast.
     */
    List<UniDeviceInfo> getDeviceList(boolean permissionEdit, boolean accessData);

    T getDeviceInfo(String deviceId) throws BusinessException;

    boolean hasDevice(String deviceId);

    boolean isDeviceCached(UniDeviceInfo targetDevice);

    UniDeviceInfo getDeviceBySerial(String serial) throws BusinessException;

    UniDeviceInfo getDeviceByAddress(String address) throws BusinessException;

    void setDeviceExtra(String deviceId, String userName);

    /**
     * Stores the RTSP auth derived from a new device password.
     */
    void updateRtspAuth(String deviceId, String rtspAuth);
}
