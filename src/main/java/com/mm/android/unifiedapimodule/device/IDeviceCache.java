package com.mm.android.unifiedapimodule.device;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

/**
 * Device cache. getDeviceDetail, getDeviceBySerial and getDeviceByAddress declare
 * BusinessException; the other methods do not.
 */
public interface IDeviceCache<T> extends IBaseProvider {
    void updateDeviceName(String deviceSN, String devicePort);

    /**
     * Returns UniDeviceInfo rather than T, so callers needing the concrete type must cast.
     */
    List<UniDeviceInfo> getDeviceList(boolean permissionEdit, boolean accessData);

    T getDeviceDetail(String deviceId) throws BusinessException;

    boolean hasDevice(String deviceId);

    boolean isDeviceCached(UniDeviceInfo targetDevice);

    UniDeviceInfo getDeviceBySerial(String serial) throws BusinessException;

    UniDeviceInfo getDeviceByAddress(String address) throws BusinessException;

    void setDeviceExtra(String deviceId, String extra);
}
