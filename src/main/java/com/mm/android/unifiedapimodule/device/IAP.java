package com.mm.android.unifiedapimodule.device;

import android.os.Handler;

import com.mm.android.mobilecommon.base.BaseMessageHandler;
import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;

import java.util.List;

/**
 * Results come back through the Handler argument. getApGuardPlan and setApGuardPlan take a
 * BaseMessageHandler instead, so a plain Handler is not accepted there.
 */
public interface IAP extends IBaseProvider {
    void queryApConfig(String sn, String apConfig, Handler handler);

    void getApGuardPlan(String deviceId, String apId, BaseMessageHandler handler);

    void setApWifiInfo(String deviceId, String apId, String ssid, Handler handler);

    void setApChannel(String deviceId, String apId, String channel, Handler handler);

    void setApLinkage(String appName, String apName, List<LinkageInfo> linkageConfig, Handler handler);

    void getApInfo(String apId, String apGuardPlanInfo, Handler handler);

    void setApMode(String deviceId, String apId, String mode, Handler handler);

    void setApGuardPlan(String sn, String appCode, ApGuardPlanInfo apGuardPlanInfo, BaseMessageHandler handler);

    /**
     * sn is an int here but a String in every other method of this interface.
     */
    void saveLinkageList(List<LinkageInfo> list, int sn, Handler handler);

    void setApEnabled(String appCode, String apCode, String sn, boolean enabled, Handler handler);

    void setApLinkageItem(String sn, String apId, LinkageInfo linkageInfo, Handler handler);

    void removeApLinkage(String appCode, String apName, Handler handler);

    void getApStatus(String appCode, String apName, Handler handler);

    /**
     * Starts the firmware upgrade of the accessory apId of the device deviceId from packageUrl.
     */
    void upgradeDevice(String deviceId, String apId, String packageUrl, Handler handler);

    void setApName(String appCode, String apName, String newName, Handler handler);

    /**
     * Adds the device deviceSn as an accessory (AP) of the gateway gatewaySn.
     */
    void bindGateway(String gatewaySn, String deviceSn, Handler handler);
}
