package com.mm.android.unifiedapimodule.commonApi;

import com.mm.android.mobilecommon.base.IBaseProvider;

/**
 * Deprecated, so the compiler warns wherever this interface is still referenced.
 */
@Deprecated
public interface IUser extends IBaseProvider {
    String getNickname();

    String getSessionId();

    long getUserId();

    String getUserAvatar();

    String getUserPhone();
}
