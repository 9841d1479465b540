/*
 * Callbacks a screen implements to receive a list of alarm messages or one message's detail, the
 * start and end of loading, and toast text.
 */
package com.mm.android.ralbera.message.contract;

import com.mm.android.logic.db.BaseAlarmMessage;

import java.util.List;

public interface AlarmMessageView {
    void showMessageList(List<BaseAlarmMessage> messages);

    void showMessageDetail(BaseAlarmMessage alarmMessageInfo);

    void onLoadStart();

    void onLoadComplete();

    void showToastInfo(String info);

    void showToastInfo(String info, int duration);
}
