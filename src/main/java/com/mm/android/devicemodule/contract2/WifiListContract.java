/*
 * Declares a Wi-Fi list view and presenter. The presenter scans, returns a WifiInfo by position,
 * and returns the DHDevice and the CurWifiInfo. The view shows the current network, the WifiInfo
 * list and a pair of enabled and connected flags, and finishes.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;

import java.util.List;

public interface WifiListContract {
    interface WifiListView extends BaseView {
        void showCurrentWifi(CurWifiInfo wifiInfo);

        void showWifiList(List<WifiInfo> list);

        void viewFinish();

        void setWifiState(boolean enabled, boolean connected);
    }

    interface WifiListPresenter extends PresenterContract {
        void scanWifi();

        WifiInfo getWifi(int position);

        DHDevice getDevice();

        CurWifiInfo getCurrentWifi();
    }
}
