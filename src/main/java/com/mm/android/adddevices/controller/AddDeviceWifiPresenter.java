/*
 * Drives the Wi-Fi step of adding a device. A click on the connect button either reuses stored
 * network info or first scans the device's access points for the entered SSID, and then asks the
 * model to put the device on that network. Model calls run on RxSubscriptionManager's executor and
 * report on the main thread to two reusable subscribers. These close the progress dialog and move
 * the view to a success or failure screen, or show a toast. The shared wlanInfo field decides the
 * path: while it is null, a click scans first.
 */
package com.mm.android.adddevices.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.mm.android.ralbera.R;

import com.mm.android.adddevices.addinterface.WifiConnectView;
import com.mm.android.adddevices.helper.WifiHelper;
import com.mm.android.adddevices.model.ConnectWifiResultInfo;
import com.mm.android.adddevices.model.DeviceAddModel;
import com.mm.android.adddevices.model.DeviceAddModelImpl;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.ralbera.dhcommonlib.base.BaseClickListener;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddDeviceWifiPresenter extends BaseClickListener implements
        CompoundButton.OnCheckedChangeListener {

    WifiConnectView view;
    Device device;
    /**
     * Network chosen for the device, possibly passed in through the constructor. While null, a
     * connect click scans first. Once set, by a scan result or by connectWifiWithEncryption, every
     * later click reuses it.
     */
    WlanInfo wlanInfo;
    Context context;
    DeviceAddModel model;
    /**
     * Only used for getGatewayAddress(), which is read fresh before each model call.
     */
    WifiHelper accountHelper;

    public AddDeviceWifiPresenter(WifiConnectView view, Device device, WlanInfo wlanInfo,
                                  Context context) {
        this.view = view;
        this.device = device;
        this.wlanInfo = wlanInfo;
        this.context = context;
        model = new DeviceAddModelImpl();
        accountHelper = new WifiHelper(this.context);
    }

    /**
     * Both connect paths report here. release() unsubscribes it, and the scan's subscriber, so a
     * late result no longer reaches the view. A subscriber that has ended is replaced before the
     * next connect.
     */
    Subscriber<ConnectWifiResultInfo> connectSubscriber = newConnectSubscriber();

    private Subscriber<ConnectWifiResultInfo> newConnectSubscriber() {
        return new Subscriber<ConnectWifiResultInfo>() {

            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                view.hideProDialog();
                view.gotoNetworkFailFragment();
            }

            @Override
            public void onNext(ConnectWifiResultInfo connectWifiResultInfo) {
                LogUtils.debug("addDevice", "配网结束..." + connectWifiResultInfo.toString());
                LogUtils.debug("addDevice", connectWifiResultInfo.toString());
                view.hideProDialog();
                // Success is an error code of 0, or a result that allows a skipped timeout and
                // carries exactly -2147483646. Example: code -2147483646 with isSkipTimeout() true
                // shows success. The same code with it false, or a code of 5, goes to the failure
                // screen.
                if(connectWifiResultInfo.getErrorCode() != 0 &&
                        (!connectWifiResultInfo.isSkipTimeout() || connectWifiResultInfo.getErrorCode() != -2147483646)) {
                    view.gotoNetworkFailFragment();
                } else {
                    view.ConnectWifiSucceed("");
                }
            }
        };
    }

    Subscriber<WlanInfo> wlanSubscriber = newWlanSubscriber();

    private Subscriber<WlanInfo> newWlanSubscriber() {
        return new Subscriber<WlanInfo>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                view.hideProDialog();
                view.showToastInfo(context.getString(R.string.get_wifi_info_failed));
            }

            @Override
            public void onNext(WlanInfo info) {
                // A scan result with no SSID leaves wlanInfo null, so connectWifiWithEncryption
                // builds it from the typed SSID and password.
                if(info.getWlanSSID() == null) {
                     connectWifiWithEncryption();
                }else {
                    wlanInfo = info;
                    connectSavedWifi();
                }
            }
        };
    }

    /**
     * Builds wlanInfo from the typed fields when none exists and asks the model for the encryption
     * type before connecting. When called from the scan subscriber, this query runs on the main
     * thread.
     */
    private void connectWifiWithEncryption() {
        view.showProDialog("");
        String password = view.getPassword();
        String gatewayAddress = accountHelper.getGatewayAddress();

        if(wlanInfo == null) {
            wlanInfo = new WlanInfo();
            wlanInfo.setWlanSSID(view.getSsid());
            wlanInfo.setWlanPassword(view.getPassword());
            //获取当前连接wifi的加密方式
            int type = model.getWlanEncryption(view.getSsid(), gatewayAddress, device, wlanInfo);
            wlanInfo.setWlanEncry(type);
        }
                if (connectSubscriber.isUnsubscribed()) {
                    connectSubscriber = newConnectSubscriber();
                }
                // The typed password is passed separately from wlanInfo's own password, so a
                // stored wlanInfo is sent along with whatever the password field holds now.
                model.connectWifi(gatewayAddress, wlanInfo, device, password)
                        .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(connectSubscriber);

    }

    /**
     * Unlike connectWifiWithEncryption, a fallback wlanInfo built here gets encryption type 0
     * without asking the model.
     */
    private void connectSavedWifi() {
        view.showProDialog("");
        if(wlanInfo == null) {
            wlanInfo = new WlanInfo();
            wlanInfo.setWlanSSID(view.getSsid());
            wlanInfo.setWlanPassword(view.getPassword());
            wlanInfo.setWlanEncry(0);
        }

        String password = view.getPassword();
        String gatewayAddress = accountHelper.getGatewayAddress();
        if (connectSubscriber.isUnsubscribed()) {
            connectSubscriber = newConnectSubscriber();
        }
        model.connectWifi(gatewayAddress, wlanInfo, device, password)
                .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(connectSubscriber);
    }

    /**
     * Scans the device's access points for ssid. The result goes to wlanSubscriber, which picks
     * the connect path.
     */
    private void loadWlanInfo(String ssid) {
        view.showProDialog("");
        String gatewayAddress = accountHelper.getGatewayAddress();
        // Re-creates the subscriber after release() or after a finished scan, because an
        // unsubscribed Subscriber ignores new events.
        if (wlanSubscriber.isUnsubscribed()) {
            wlanSubscriber = newWlanSubscriber();
        }
        model.scanWlanAccessPoints(ssid, gatewayAddress, device)
                .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wlanSubscriber);
    }

    public void release() {
        connectSubscriber.unsubscribe();
        wlanSubscriber.unsubscribe();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked saves the typed password. Unchecked forgets the network, the same as the ignore
        // button.
        if (isChecked) {
            view.savePassword();
        } else {
            view.ingoreWifi();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The parameter shadows the view field, so the screen's interface is reached through
        // this.view below.
        int id = view.getId();
        if (id == R.id.add_device_connect_wlan_bt) {
            if(TextUtils.isEmpty(this.view.getSsid())){
                Toast.makeText(context,R.string.ssid_empty, Toast.LENGTH_SHORT).show();
                }else {
                // A first click with no wlanInfo scans. Later clicks, or a click with wlanInfo
                // given to the constructor, connect straight away.
                if(wlanInfo == null){
                    loadWlanInfo(this.view.getSsid());
                }else {
                    connectSavedWifi();
                }
            }
        } else if (id == R.id.other_wlan_et) {
            this.view.viewFinish();
        } else if (id == R.id.ignore_wifi) {
            this.view.ingoreWifi();
        }
    }
}
