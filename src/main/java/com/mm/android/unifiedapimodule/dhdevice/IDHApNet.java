package com.mm.android.unifiedapimodule.dhdevice;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;

import java.util.List;

/**
 * Every method returns void and takes a Handler as its last argument, so that Handler is the only
 * way a result or error gets back to the caller. saveLinkageInfos is the one call here without
 * from or uuid. It takes a list and an int type instead, the same signature IDHDeviceNet declares.
 */
public interface IDHApNet extends IBaseProvider {
    /**
     * 加载指定AP信息。
     * @param from
     * @param uuid
     * @param usehandler
     */
    void loadApInfo(String from, String uuid, Handler usehandler);

    /**
     * 获取指定AP联动信息。
     * @param from
     * @param uuid
     * @param usehandler
     */
    void loadApLinkageInfo(String from, String uuid, Handler usehandler);

    /**
     * 设置AP开关。
     * @param from
     * @param uuid
     * @param setEnable
     * @param usehandler
     */
    void switchAp(String from, String uuid, boolean setEnable, Handler usehandler);

    /**
     * 删除AP。
     * @param from
     * @param uuid
     * @param usehandler
     */
    void deleteAp(String from, String uuid, Handler usehandler);

    /**
     * 开关AP联动。
     * @param from
     * @param uuid
     * @param setEnable
     * @param usehandler
     */
    void switchApLinkage(String from, String uuid, boolean setEnable, Handler usehandler);

    /**
     * 设置AP信息。
     * @param from
     * @param uuid
     * @param usehandler
     */
    void setApBindInfo(String from, String uuid, Handler usehandler);

    /**
     * 设置AP联动设备。
     * @param from
     * @param uuid
     * @param linkageDevices
     * @param usehandler
     */
    void setApLinkageDevices(String from, String uuid, List<LinkageDeviceInfo> linkageDevices, Handler usehandler);

    /**
     * 保存联动信息。
     * @param linkageInfos
     * @param type
     * @param usehandler
     */
    void saveLinkageInfos(List<LinkageInfo> linkageInfos, int type, Handler usehandler);

    /**
     * 解绑AP
     * @param from
     * @param uuid
     * @param usehandler
     */
    void onUnbindAp(String from, String uuid, Handler usehandler);
}
