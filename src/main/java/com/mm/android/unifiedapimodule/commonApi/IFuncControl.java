package com.mm.android.unifiedapimodule.commonApi;

import com.mm.android.mobilecommon.base.IBaseProvider;

/**
 * Feature-capability queries. getFuncValue is looked up by string key; the remaining methods are
 * fixed boolean checks.
 */
public interface IFuncControl extends IBaseProvider {
    String getFuncValue(String key, String value);

    boolean isPtzSupported();

    boolean isEncodeSupported();

    boolean isOsdSupported();

    boolean isSnapSupported();

    boolean isRecordSupported();

    boolean isTalkSupported();

    boolean isPlaybackSupported();

    boolean isCloudSupported();

    boolean isWifiSupported();

    boolean isAlarmSupported();

    boolean isLinkageSupported();

    boolean isMultiViewSupported();
}
