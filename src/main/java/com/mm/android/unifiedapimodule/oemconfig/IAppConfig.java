package com.mm.android.unifiedapimodule.oemconfig;

import com.mm.android.mobilecommon.base.IBaseProvider;

/**
 * Provider that is checked before app-specific configuration is applied.
 */
public interface IAppConfig extends IBaseProvider {

    /**
     * 判断是否是有效的App 专版
     */
    boolean isAppConfigValid();

    /**
     * The app type flag of the OEM config (1 for this app).
     */
    int getAppType();

}
