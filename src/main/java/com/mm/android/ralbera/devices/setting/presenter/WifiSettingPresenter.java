/*
 * Loads and changes the Wi-Fi network a device uses. Construction checks the device's WLAN ability
 * and, if it is present, chains asynchronous steps. The current network is read in
 * wlanInfoCallback and the scan list in wlanListCallback. When the list reports flag 0, the device
 * status is read once per load through connectCallback before the list is read again. The merged
 * result fills wlanList and currentWlan. onItemClick and the connected-area click use these to
 * open the bind view for secured networks or to send a connect request, whose answer goes to
 * saveCallback.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.mm.android.ralbera.deviceshare.DeviceRxApi;
import com.mm.android.ralbera.deviceshare.WlanManagerImpl;
import com.mm.android.ralbera.devices.setting.settingevent.OperateWifiParms;
import com.mm.android.ralbera.devices.setting.view.contract.WifiView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.ralbera.share.views.CommonLoadingView;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;
import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.eventbus.event.WifiConfigEvent;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WifiSettingPresenter extends BaseSubscriptionHandler
        implements AdapterView.OnItemClickListener, CommonLoadingView.RetryListener {

    private static final String TAG = "DevWifiListActivity";
    DeviceRxApi wlanManager;
    private WifiView view;
    /**
     * Filled by wlanListCallback and indexed by onItemClick's position, so its order must match
     * the list given to updateList.
     */
    private List<WlanInfo> wlanList;
    private Context context;
    private Device device;

    public WifiSettingPresenter(Context context, WifiView view, Device device) {
        this.view = view;
        this.context = context;
        wlanList = new ArrayList<>();
        this.device = device;
        wlanManager = new WlanManagerImpl();
        // gson is set before checkWifiSupport runs. The callback fields were already assigned by
        // their initializers, which run before this constructor body.
        gson = new Gson();
        checkWifiSupport();
    }

    private void loadCurrentWlan() {
        wlanManager.loadSettings(device)
                .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wlanInfoCallback);
    }

    private void loadWlanList() {
        wlanManager.loadDevice(device)
                .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wlanListCallback);
    }

    /**
     * Matches the ability string by substring against the WLAN enum name. statusChecked is reset
     * here so that each load, including a retry, may ask for the status once. A null device
     * returns without any message.
     */
    private void checkWifiSupport() {
        if (device == null)
            return;
        if (device.getAbilityString() != null
                && device.getAbilityString().contains(UniDeviceInfo.Abilitys.WLAN.name())) {
            view.showProDialog("");
            view.loadingView();
            statusChecked = false;
            loadCurrentWlan();
        } else {
            view.showToastInfo(context.getResources().getString(R.string.device_settings_wifi_not_support));
        }
    }

    /**
     * Status request; connectCallback reloads the list on 20000.
     */
    private void loadSavedWlan() {
        wlanManager.loadStatus(device)
                .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(connectCallback);
    }

    /**
     * Sends the SSID with the action connect and an empty third field, serialized to JSON by Gson
     * through OperateWifiParms.
     */
    private void connectWlan(WlanInfo wlan) {
        OperateWifiParms parms = new OperateWifiParms(wlan.getWlanSSID(), "connect", "");
        wlanManager.updateSetting(device, gson.toJson(parms))
                .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saveCallback);
    }

    /**
     * Parses the SSID into a new WlanInfo. Only on 20000 does it become currentWlan and the list
     * load start, so the list merge can see it.
     */
    Action1<String> wlanInfoCallback = new Action1<String>() {
        @Override
        public void call(String s) {
            WlanInfo wlanInfo = new WlanInfo();
            int returnCode = JsonResponseParser.parseWlanSsid(s, wlanInfo);
            if (returnCode != 20000) {
                view.loadFailed();
                return;
            }
            currentWlan = wlanInfo;
            loadWlanList();
        }
    };

    Action1<String> wlanListCallback = new Action1<String>() {
        @Override
        public void call(String s) {
            view.hideProDialog();
            List<WlanInfo> dataList = new ArrayList<>();
            // returns[0] is the result code and returns[1] the wifi flag. A flag of 0 asks once a
            // load for the device status, and connectCallback then requests the list again; a
            // list that still reports 0 is shown as it is.
            int[] returns = JsonResponseParser.parseWlanInfos(s, dataList);
            if (returns[0] == 20000) {
                if (returns[1] == 0 && !statusChecked) {
                    statusChecked = true;
                    loadSavedWlan();
                } else {
                    // For the entry with the current SSID, the saved password moves into the list
                    // entry, while quality and security fields move from the list into
                    // currentWlan. Both then carry the full details. The loop variable hides the
                    // device field.
                    for (WlanInfo device : dataList) {
                        if (currentWlan != null && device.getWlanSSID().equals(currentWlan.getWlanSSID())) {
                            device.setWlanPassword(currentWlan.getWlanPassword());
                            currentWlan.setWlanQuality(device.getWlanQuality());
                            currentWlan.setWlanEncry(device.getWlanEncry());
                            currentWlan.setWlanAuthMode(device.getWlanAuthMode());
                            currentWlan.setWlanEncrAlgr(device.getWlanEncrAlgr());
                        }
                        wlanList.add(device);
                    }
                    // An empty SSID counts as no saved network, and the view is switched to
                    // connect mode instead.
                    if (currentWlan != null && currentWlan.getWlanSSID().length() != 0) {
                        view.showWifiDetail(context.getResources().getString(R.string.device_settings_saved_network),
                                currentWlan);
                    } else {
                        view.onWifiConnect();
                    }
                    view.updateList(wlanList);
                }
            } else {
                view.loadFailed();
            }
        }
    };

    /**
     * A failure hides the dialog and shows the load error here, because no further request
     * follows.
     */
    Action1<Integer> connectCallback = new Action1<Integer>() {
        @Override
        public void call(Integer code) {
            if (code == 20000) {
                loadWlanList();
            } else {
                view.hideProDialog();
                view.loadFailed();
            }
        }
    };
    private WlanInfo currentWlan;
    /** Whether this load has asked for the device status already. */
    private boolean statusChecked;
    /**
     * 20000 clears the displayed name, 50016 closes the screen, and any other code shows the save
     * failure.
     */
    Action1<Integer> saveCallback = new Action1<Integer>() {
        @Override
        public void call(Integer code) {
            view.hideProDialog();
            if (code == 20000) {
                view.setWifiName("");
            } else if (code == 50016) {
                view.viewFinish();
            } else {
                view.showToastInfo(context.getResources().getString(R.string.device_settings_wifi_config_save_failed));
            }
        }
    };

    Gson gson;

    @Override
    public void onRetry() {
        checkWifiSupport();
    }

    /**
     * The posted name comes from the view's SSID field, not from currentWlan. Nothing is posted if
     * no network was ever loaded or picked.
     */
    public void finishWithResult() {
        if (currentWlan != null) {
            Bundle bundle = new Bundle();
            bundle.putString("wifiName", view.getWifiSsid());
            WifiConfigEvent event = new WifiConfigEvent(WifiConfigEvent.WIFI_CHANGE_NAME);
            event.setBundle(bundle);
            EventBus.getDefault().post(event);
        }
        view.viewFinish();
    }

    /**
     * Keeps the new password on currentWlan and redraws the saved-network panel.
     */
    public void onPasswordSaved(String password) {
        if (currentWlan != null) {
            currentWlan.setWlanPassword(password);
            view.showWifiDetail(context.getResources().getString(R.string.device_settings_saved_network), currentWlan);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_right: {
                view.onWifiScan();
            }
            break;

            case R.id.title_left: {
                finishWithResult();
            }
            break;

            case R.id.device_settings_wifi_connected_area: {
                // Opens the bind view only when the current network reports an auth mode or an
                // encryption algorithm; an open current network does nothing here.
                if (currentWlan != null
                        && (currentWlan.getWlanAuthMode() != 0 || currentWlan.getWlanEncrAlgr() != 0))
                    view.bindWifi(device, currentWlan);
            }
            break;

            default:
                break;
        }
    }

    /**
     * The tapped entry becomes currentWlan before any connect succeeds. Entries with a nonzero
     * auth mode or encryption algorithm go to bindWifi. Open ones connect at once, with the dialog
     * shown until saveCallback.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        currentWlan = wlanList.get(position);
        if (currentWlan.getWlanAuthMode() != 0 || currentWlan.getWlanEncrAlgr() != 0) {
            view.bindWifi(device, currentWlan);
        } else {
            view.showProDialog("");
            connectWlan(currentWlan);
        }
    }
}
