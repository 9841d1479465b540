package com.mm.android.unifiedapimodule.oemconfig;

import android.content.Context;

import com.mm.android.mobilecommon.base.IBaseProvider;

/**
 * Each part of the server endpoint is read through its own getter. setServerType needs a Context
 * to switch the server.
 */
public interface IServerConfig extends IBaseProvider {


    /**
     * 切换服务器
     */
    void setServerType(Context context, int type);

    String getServerHost();

    String getServerAddress();
    /**
     * 获取 协议
     */
    String getServerProtocol();

    /**
     * 获取域名
     */
    String getServerUrl();

    /**
     * 获取 路图
     */
    String getServerPath();

    /**
     * 获取 版本
     */
    String getServerVersion();

    /**
     * 获取 区域
     */
    String getServerRegion();

    /**
     * 获取 服务器code
     */
    String getServerCode();

    /**
     * The registration agreement page on the configured web server.
     */
    String getRegistrationAgreementUrl();

    /**
     * The privacy policy page on the configured web server.
     */
    String getPrivacyPolicyUrl();

}
