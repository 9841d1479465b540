/*
 * Contract for every message processor: trim stored data, and handle one raw push with its type.
 */
package com.mm.android.ralbera.message.manager;

import android.content.Context;

interface MessageHandler {

    /**
     * 做下相关消息的清理动作，数据上的清理
     */
    void trim();


    void handleMessage(Context context, String msgType, String msg);

}
