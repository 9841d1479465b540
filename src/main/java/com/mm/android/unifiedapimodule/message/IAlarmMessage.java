/*
 * Provider that loads a device channel's alarm messages from maxMessageId, reporting through the
 * given Handler.
 */
package com.mm.android.unifiedapimodule.message;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;

public interface IAlarmMessage<O,I> extends IBaseProvider {
    /**
     * 加载报警消息
     */
    void loadAlarmMessages(String deviceId,String channelId,long maxMessageId,Handler handler);

}
