/*
 * Data source for alarm messages. A device's message list is delivered to an rx Subscriber wrapped
 * in a BaseResponse, while a message's detail and the deletion of messages by id report back
 * through an Android Handler.
 */
package com.mm.android.ralbera.message.model;

import android.os.Handler;

import com.mm.android.logic.db.BaseAlarmMessage;
import com.mm.ralbera.dhcommonlib.base.BaseResponse;

import java.util.List;

import rx.Subscriber;

public interface AlarmMessageModel {

    void requestMessageList(String deviceSN, Subscriber<BaseResponse<List<BaseAlarmMessage>>> subscriber);

    void requestMessageDetail(long messageId, String deviceSN, Handler handler);

    void deleteMessages(List<Long> ids, Handler handler);
}
