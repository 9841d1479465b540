/*
 * Callbacks for a screen that lists alarm messages and also shows an ApAlarmMessage, a numeric
 * status and a progress dialog with text. showMessageList carries a refresh flag, and setEditable
 * switches an edit mode on or off.
 */
package com.mm.android.ralbera.message.contract;

import com.mm.android.logic.db.ApAlarmMessage;
import com.mm.android.logic.db.BaseAlarmMessage;

import java.util.List;

public interface ApAlarmMessageView {
    void showMessageList(List<BaseAlarmMessage> list, boolean refresh);

    void showMessageDetail(BaseAlarmMessage alarmMessageInfo);

    void showApMessage(ApAlarmMessage message);

    void showStatus(int status);

    void onLoadStart();

    void onLoadComplete();

    void showToastInfo(String info);

    void showToastInfo(String info, int duration);

    void showProDialog(String text);

    void onRefresh();

    void setEditable(boolean editable);

    void hideProDialog();
}
