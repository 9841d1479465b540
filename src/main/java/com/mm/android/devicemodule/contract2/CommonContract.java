/*
 * A class holding two public interfaces. The presenter takes raw data as a byte array. The view
 * shows a progress dialog for an int message id, dismisses it, shows a text message and hides an
 * error.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;

public class CommonContract {
    public interface CommonPresenter extends PresenterContract {

        void handleData(byte[] buffer);
    }

    public interface CommonView extends BaseView {

        void showProgressDialog(int msgId);

        void dismissDialog();

        void showMessage(String text);

        void hideError();
    }
}
