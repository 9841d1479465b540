package com.mm.android.unifiedapimodule.device;

import android.os.Handler;

import com.mm.android.mobilecommon.base.BaseMessageHandler;
import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;

import java.util.List;

/**
 * Results come back through the Handler argument. setApPassword and setApGuardPlan take a
 * BaseMessageHandler instead, so a plain Handler is not accepted there.
 */
public interface IAP extends IBaseProvider {
    void queryApConfig(String sn, String apConfig, Handler handler);

    void setApPassword(String password, String appCode, BaseMessageHandler handler);

    void setApWifiInfo(String apId, String sn, String appCode, Handler handler);

    void setApChannel(String sn, String appCode, String token, Handler handler);

    void setApLinkage(String appName, String apName, List<LinkageInfo> linkageConfig, Handler handler);

    void getApInfo(String apId, String apGuardPlanInfo, Handler handler);

    void setApMode(String sn, String appCode, String apId, Handler handler);

    void setApGuardPlan(String sn, String appCode, ApGuardPlanInfo apGuardPlanInfo, BaseMessageHandler handler);

    /**
     * sn is an int here but a String in every other method of this interface.
     */
    void saveLinkageList(List<LinkageInfo> list, int sn, Handler handler);

    void setApEnabled(String appCode, String apCode, String sn, boolean enabled, Handler handler);

    void setApLinkageItem(String sn, String apId, LinkageInfo linkageInfo, Handler handler);

    void removeApLinkage(String appCode, String apName, Handler handler);

    void getApStatus(String appCode, String apName, Handler handler);

    void setApName(String appCode, String apName, String newName, Handler handler);
}
