/*
 * Loads a device's network setup for the Wi-Fi configuration screen. onNewIntent stores the device
 * id that both queries need, so it must run before startConfig or cancelConfig. startConfig asks
 * the model for a connection-type string: LAN shows success directly, while Wifi moves on to
 * cancelConfig, which fetches the WifiConfig and shows it. Both requests show a loading dialog
 * with the common loading text while they run.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.WifiConfigContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.wifi.WifiConfig;
import com.mm.android.mobilecommon.helper.ResProvider;

public class NetworkConfigPresenter<T extends WifiConfigContract.WifiConfigView, F extends DeviceManageModel> extends BasePresenter<T> implements WifiConfigContract.WifiConfigPresenter {

    /**
     * Connection-type names as the model reports them; the comparisons below ignore case.
     */
    public static final String SIM_CARD_TYPE = "SIMCard";

    public static final String WIFI_TYPE = "Wifi";
    public static final String LAN_TYPE = "LAN";

    private F model;
    private String deviceId;

    public NetworkConfigPresenter(T viewRef) {
        super(viewRef);
        model = (F) new DeviceModelImpl();
    }

    @Override
    public void startConfig() {
        model.getDeviceSerial(deviceId, new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    String serial = (String) msg.obj;
                    // For example, "lan" shows success, "WIFI" loads the Wi-Fi settings, and any
                    // other string, including null, takes neither branch.
                    if (LAN_TYPE.equalsIgnoreCase(serial)) {
                        viewRef.get().showConfigSuccess();
                    } else if (WIFI_TYPE.equalsIgnoreCase(serial)) {
                        // Starts a second request, whose own onStart and onFinish show and hide
                        // the dialog again.
                        cancelConfig();
                    }
                } else {
                    viewRef.get().showToastInfo(R.string.network_config_query_failed);
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().hideProgressDialog();
            }

            @Override
            public void onStart() {
                viewRef.get().showProgressDialog(ResProvider.INSTANCE.getString(R.string.common_loading),false);
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            deviceId = intent.getStringExtra("device_id");
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void cancelConfig() {
        // On success the model's WifiConfig is passed straight to the view; any other result shows
        // the query-failed toast.
        model.getWifiConfig(deviceId, new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    WifiConfig wifiConfig = (WifiConfig) msg.obj;
                    viewRef.get().showWifiConfig(wifiConfig);
                } else {
                    viewRef.get().showToastInfo(R.string.network_config_query_failed);
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().hideProgressDialog();
            }

            @Override
            public void onStart() {
                viewRef.get().showProgressDialog(ResProvider.INSTANCE.getString(R.string.common_loading),false);
            }
        });
    }

    public void reset() {

    }

}
