/*
 * Drives a page listing the Wi-Fi networks a device sees. The device is reached at the phone's
 * current gateway address and asked through DeviceAddModel for its scan results, which are then
 * shown. Picking an open network joins it directly, and any other goes to a detail page. Model
 * calls run on RxSubscriptionManager's executor and results come back on the Android main thread
 * into two long-lived subscribers, which release unsubscribes. Loading starts in the constructor
 * and again on retry or refresh.
 */
package com.mm.android.adddevices.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.util.ViewUtils;

import com.company.NetSDK.SDKDEV_WLAN_DEVICE_LIST_EX2;
import com.mm.android.adddevices.helper.WifiHelper;
import com.mm.android.adddevices.model.ConnectWifiResultInfo;
import com.mm.android.adddevices.model.DeviceAddModel;
import com.mm.android.adddevices.model.DeviceAddModelImpl;
import com.mm.android.adddevices.addinterface.WlanListView;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.WifiUtils;
import com.mm.android.mobilecommon.widget.CommonLoadingView;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.ralbera.dhcommonlib.base.BaseClickListener;
import com.mm.android.ralbera.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WlanListController extends BaseClickListener implements AdapterView.OnItemClickListener, CommonLoadingView.LoadingHandler {
    
    WlanListView view;
    Device device;
    /**
     * Filled by scanSubscriber and indexed by list position in onItemClick.
     */
    private List<WlanInfo> wlanList;
    DeviceAddModel model;
    Context context;
    /**
     * Set on item click and passed to the view by connectSubscriber on success.
     */
    private WlanInfo selectedWlan;

    Subscriber<ConnectWifiResultInfo> connectSubscriber = new Subscriber<ConnectWifiResultInfo>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            view.hideProDialog();
            view.showToastInfo(context.getString(R.string.device_wifi_connect_failed));
        }

        @Override
        public void onNext(ConnectWifiResultInfo entry) {
            LogUtils.debug("addDevice", entry.toString());
            view.hideProDialog();
            // Besides code 0, one specific error code also counts as success when the result says
            // the timeout was skipped.
            if (entry.getErrorCode() == 0 || (entry.isSkipTimeout() && entry.getErrorCode() == -2147483646)) {
                view.ConnectWifiSucceed(selectedWlan);
            } else {
                view.showToastInfo(context.getString(R.string.device_wifi_connect_failed));
            }
        }
    };

    Subscriber<SDKDEV_WLAN_DEVICE_LIST_EX2> scanSubscriber = new Subscriber<SDKDEV_WLAN_DEVICE_LIST_EX2>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(SDKDEV_WLAN_DEVICE_LIST_EX2 sdkdev_wlan_device_listEx) {
            view.hideProDialog();

            if (null == sdkdev_wlan_device_listEx) {
                view.loadFailed();
                return;
            }
            // Only the first bWlanDevCount entries of the SDK array are read.
            int bWlanDevCount = sdkdev_wlan_device_listEx.bWlanDevCount;
            for (int i = 0; i < bWlanDevCount; i++) {
                int encryption = WifiUtils.mapNetworkCode(sdkdev_wlan_device_listEx.lstWlanDev[i].byAuthMode, sdkdev_wlan_device_listEx.lstWlanDev[i].byEncrAlgr);
                String ssid = ViewUtils.bytesToString(sdkdev_wlan_device_listEx.lstWlanDev[i].szSSID);
                // Entries with an empty SSID are left out, so list positions need not match SDK
                // array indexes.
                if (TextUtils.isEmpty(ssid)) {
                    continue;
                }
                WlanInfo info = new WlanInfo();
                // Quality is stored shifted up by 100; e.g. -60 becomes 40.
                info.setWlanQuality(sdkdev_wlan_device_listEx.lstWlanDev[i].nRSSIQuality + 100);
                info.setWlanSSID(ssid);
                info.setWlanEncry(encryption);
                info.setWlanAuthMode(sdkdev_wlan_device_listEx.lstWlanDev[i].byAuthMode);
                info.setWlanEncrAlgr(sdkdev_wlan_device_listEx.lstWlanDev[i].byEncrAlgr);
                wlanList.add(info);
            }
            view.updateList(wlanList);
        }
    };

    public WlanListController(WlanListView view, Device device, Context context) {
        this.view = view;
        this.model = new DeviceAddModelImpl();
        this.device = device;
        this.wlanList = new ArrayList<>();
        this.context = context;
        loadWlanList();
    }

    private void connectWlan(WlanInfo info) {
        view.showProDialog("");
        String hostIP = new WifiHelper(context).getGatewayAddress();
        // The selected network and an empty last argument go to the model; the outcome arrives in
        // connectSubscriber.
        model.connectWifi(hostIP,info, device,"").
                subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(connectSubscriber);
    }

    private void loadWlanList() {
        // Without a device, nothing is loaded and no progress is shown.
        if (null == device) {
            return;
        }
        // Cleared first so a reload replaces the entries rather than appending to them.
        wlanList.clear();
        view.showProDialog("");
        view.loadingView();
        String hostIP = new WifiHelper(context).getGatewayAddress();
        LogUtils.debug("addDevice", "开始获取设备周边wifi列表");
        model.getWlanDeviceList(hostIP,device,0).
                subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).observeOn(AndroidSchedulers.mainThread()).subscribe(scanSubscriber);

    }

    @Override
    public void onRetry() {
        loadWlanList();
    }

    public void release() {
        // Both subscribers are released so results that arrive after the page closes no longer
        // reach the view.
        scanSubscriber.unsubscribe();
        connectSubscriber.unsubscribe();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.refresh_wifi_bt){
            loadWlanList();
        }else if(v.getId() == R.id.other_wlan_id){
            // Opens the detail page with no network preselected.
            view.goWifiDetailPage(device, null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedWlan = wlanList.get(position);
        // Auth mode and encryption algorithm both 0 count as an open network, which is joined at
        // once; any other network goes to the detail page.
        if (selectedWlan.getWlanAuthMode() == 0 && selectedWlan.getWlanEncrAlgr() == 0) {
            connectWlan(selectedWlan);
        } else {
            this.view.goWifiDetailPage(device, selectedWlan);
        }
    }
}
