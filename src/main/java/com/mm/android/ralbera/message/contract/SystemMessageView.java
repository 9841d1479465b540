/*
 * Callbacks for a view that shows a SystemMessage list, a progress indicator and toasts, an empty
 * state through onNoMessages, and that can be finished.
 */
package com.mm.android.ralbera.message.contract;

import com.mm.android.logic.db.SystemMessage;

import java.util.List;

public interface SystemMessageView {

    void showMessageList(List<SystemMessage> list);

    void showProgress();

    void hideProgress();

    void showToastInfo(String info, int duration);

    void viewFinish();

    void onNoMessages();
}
