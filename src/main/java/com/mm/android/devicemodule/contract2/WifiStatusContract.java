/*
 * Declares a Wi-Fi status pair. The view shows a CurWifiInfo and returns a connected flag and an
 * SSID string. The presenter refreshes, connects, reports whether Wi-Fi is enabled and returns an
 * SSID name and a password.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;

public interface WifiStatusContract {
    interface WifiStatusView extends BaseView {
        void showWifi(CurWifiInfo wifiInfo);

        boolean isWifiConnected();

        String getSsid();
    }

    interface WifiStatusPresenter extends PresenterContract {
        void refreshWifi();

        void connectWifi();

        boolean isWifiEnabled();

        String getSsidName();

        String getPassword();
    }
}
