/*
 * Callbacks for a view that shows a message by path, error codes, a loading state, toasts and a
 * delete dialog with a title, item list and tip; isDetach returns a boolean state to the caller.
 */
package com.mm.android.ralbera.message.contract;

import java.util.List;

public interface MessageView {
    void showMessage(String path);

    void showErrorCode(int errorCode);

    void showLoading();

    void dismissLoading();

    void showDeleteDialog(String title, List<String> list, String tip);

    void onSuccess();

    void onRefresh();

    void onRetry();

    boolean isDetach();

    void showToastInfo(String info);

    void showToastInfo(String info, int duration);

    void viewFinish();
}
