/*
 * Declares a Wi-Fi configuration pair. The presenter starts and cancels configuration. The view
 * shows a WifiConfig and a success state, and shows a progress dialog with a message and a
 * cancelable flag, paired with hideProgressDialog.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.wifi.WifiConfig;

public interface WifiConfigContract {
    interface WifiConfigView extends BaseView {
        void showWifiConfig(WifiConfig config);

        void showConfigSuccess();

        void showProgressDialog(String message, boolean cancelable);

        void hideProgressDialog();
    }

    interface WifiConfigPresenter extends PresenterContract {
        void startConfig();

        void cancelConfig();
    }
}
