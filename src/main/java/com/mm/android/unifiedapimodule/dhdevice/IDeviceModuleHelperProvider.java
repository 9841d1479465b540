package com.mm.android.unifiedapimodule.dhdevice;

import com.mm.android.mobilecommon.base.IBaseProvider;

/**
 * Tells whether a module is supported from its path string. It returns a plain boolean and
 * declares no exception.
 */
public interface IDeviceModuleHelperProvider extends IBaseProvider {
    /**
     * 判断二级模块id是否支持
     *
     * @param modulePath 二级模块id
     * @return 判断结果
     */
    boolean isModuleSupported(String modulePath);

}
