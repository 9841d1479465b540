/*
 * Callbacks for a view that shows one GeneralAlarmMessage and a text message, and that can be
 * finished.
 */
package com.mm.android.ralbera.message.contract;

import com.mm.android.logic.db.GeneralAlarmMessage;

public interface GeneralAlarmDeleteView {
    void showMessageDetail(GeneralAlarmMessage info);

    void showMessage(String info);

    void viewFinish();
}
