/*
 * Saves a Wi-Fi connection for a device from a password screen. The right title button shows the
 * progress dialog and serializes the selected network's SSID, a "connect" operation and the typed
 * password to JSON with Gson. That JSON goes through WlanManagerImpl on the shared executor, and
 * saveResultAction handles the returned code on the main thread.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.mm.android.ralbera.deviceshare.DeviceRxApi;
import com.mm.android.ralbera.deviceshare.WlanManagerImpl;
import com.mm.android.ralbera.devices.setting.settingevent.OperateWifiParms;
import com.mm.android.ralbera.devices.setting.view.contract.PasswordInputView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.eventbus.event.WifiConfigEvent;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WifiConfigPresenter extends BaseSubscriptionHandler {
    private PasswordInputView view;
        private Context context;
    private WlanInfo wlanInfo;
    private Device device;

    Gson gson;
    DeviceRxApi wifiApi;

    public WifiConfigPresenter(Context context, PasswordInputView view, Device device, WlanInfo wlanInfo) {
        this.view = view;
        this.context = context;
        this.wlanInfo = wlanInfo;
        this.device = device;
        wifiApi = new WlanManagerImpl();
        gson = new Gson();
    }

    /**
     * 20000 keeps the screen open and writes the typed password back to the view. 50016 posts a
     * check-new-Wi-Fi event and then a close event on the default EventBus; any other code shows a
     * save-failed toast. Every code other than 20000 finishes the view.
     */
    Action1<Integer> saveResultAction = new Action1<Integer>() {
        @Override
        public void call(Integer errorCode) {
            view.hideProDialog();
            if (errorCode == 20000) {
                view.setPassword(view.getPassword());
            } else {
                if (errorCode == 50016) {
                    EventBus.getDefault().post(new WifiConfigEvent(WifiConfigEvent.CHECK_NEW_WIFI_INFO));
                    EventBus.getDefault().post(new WifiConfigEvent(WifiConfigEvent.CLOSE_WIFI_CONFIG));
                } else {
                    view.showToastInfo(context.getResources().getString(R.string.device_settings_wifi_config_save_failed));
                }
                view.viewFinish();
            }
        }
    };



    private void saveWifiConfig(WlanInfo wlanInfo) {
        // The SSID comes from the wlanInfo argument, and the password is read from the view at the
        // moment of saving.
        OperateWifiParms  mOperateWifiParms = new OperateWifiParms(wlanInfo.getWlanSSID(), "connect", view.getPassword());
        wifiApi.updateSetting(device,gson.toJson(mOperateWifiParms).toString())
                .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saveResultAction);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.title_left:
                view.viewFinish();

                break;
            case R.id.title_right: {
                // The dialog is hidden only in saveResultAction, once a code comes back.
                view.showProDialog("");
                saveWifiConfig(wlanInfo);
                break;
            }
        }
    }
}
