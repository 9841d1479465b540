/*
 * Callbacks for the WLAN list screen: loading and failure states, list refresh with WlanInfo
 * entries, progress and toasts. It also reports connection success and opens the detail page for a
 * device and network.
 */
package com.mm.android.adddevices.addinterface;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;

import java.util.List;

public interface WlanListView {
    void loadingView();
    void updateList(List<WlanInfo> mWList);
    void ConnectWifiSucceed(WlanInfo wifiInfo);
    void loadFailed();
    void showProDialog(String msg);
    void hideProDialog();
    void showToastInfo(String info);
    void goWifiDetailPage(Device device, WlanInfo mWifiInfo);
}
