/*
 * Pairs a presenter that supplies title and description resource ids and uploads raw record bytes
 * with a view that shows messages, a progress dialog by resource id or an empty state, and
 * finishes.
 */
package com.mm.android.ralbera.contract;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;

public interface ProgressContract {

    interface ProgressPresenter extends PresenterContract {
        int getDescription();
        int getTitle();
        void uploadRecord(byte[] data);
    }

    interface ProgressView extends BaseView {
        void showMessage(String msg);
        void onFinish();
        void showProgressDialog(int resId);
        void showEmpty();
    }
}
