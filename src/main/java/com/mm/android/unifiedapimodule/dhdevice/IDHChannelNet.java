package com.mm.android.unifiedapimodule.dhdevice;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;

/**
 * These calls follow the same pattern as the AP calls: each returns void and answers only through
 * the Handler. loadChannels is the only call without a uuid, since it works on all channels.
 */
public interface IDHChannelNet extends IBaseProvider {
    /**
     * 添加通道
     * @param from
     * @param uuid
     * @param usehandler
     */
    void addChannel(String from, String uuid, Handler usehandler);

    /**
     * 获取指定通道
     *
     * @param from
     * @param uuid
     * @param usehandler
     */
    void loadChannelInfo(String from, String uuid, Handler usehandler);

    /**
     * 加载所有通道
     * @param from
     * @param usehandler
     */
    void loadChannels(String from, Handler usehandler);

    /**
     * 修改通道
     * @param from
     * @param uuid
     * @param usehandler
     */
    void modifyChannelInfo(String from, String uuid, Handler usehandler);

    /**
     * 移除通道
     * @param from
     * @param uuid
     * @param usehandler
     */
    void removeChannel(String from, String uuid, Handler usehandler);
}
