/*
 * Callbacks for a paged list of GeneralAlarmMessage items: the list itself, one message's detail,
 * page info as item count and page size, and a delete result given as the number that failed.
 */
package com.mm.android.ralbera.message.contract;

import com.mm.android.logic.db.GeneralAlarmMessage;

import java.util.List;

public interface GeneralAlarmMessageView {
    void showMessageList(List<GeneralAlarmMessage> list);

    void showMessageDetail(GeneralAlarmMessage message);

    void showPage(int itemCount, int pageSize);

    void onRefresh();

    void onLoadStart();

    void showDeleteResult(int failedCount);

    void viewFinish();

    void showToastInfo(int resid);

    void hideProDialog();
}
