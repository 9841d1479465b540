/*
 * Runs the first step of adding a device. On the next button it either checks the cached device
 * with the server or goes straight to a local SDK search, then sends the view to device edit,
 * device init or a failure toast. The search is this Runnable reposting itself on the handler once
 * a second, while the SDK calls invoke for each device it finds. invoke and the 60-tick timeout
 * both report by handler message, and handleMessage stops the search first, so the first message
 * ends it. The device being added is read from AddDeviceCache throughout.
 */
package com.mm.android.adddevices.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.adddevices.addinterface.AddDeviceInitView;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.android.mobilecommon.utils.ByteCodecUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.WifiUtils;
import com.mm.ralbera.dhcommonlib.base.BaseClickListener;
import com.mm.ralbera.dhcommonlib.helper.DeviceUtils;

import com.mm.android.ralbera.R;
import app.device.config.DeviceCheckTask;
import app.device.config.DeviceTaskLauncher;
import app.p2p.connect.P2PConnector;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AddDeviceController extends BaseClickListener implements Runnable, CB_fSearchDevicesCB {
    private static final int SEARCH_TIMEOUT_SECONDS = 60;
    private final AddDeviceInitView view;
    private final boolean isEthernet;
    private final boolean initViewVisible;
    private final Context context;
    /**
     * 0 means no SDK search is running; stopping a search resets it to 0.
     */
    private long searchHandle = 0;
    /**
     * Makes invoke ignore further callbacks after the first match; startSearch clears it.
     */
    private boolean deviceFound;
    /**
     * Set in checkDevice and read by the NVR/XVR check in queryDeviceState.
     */
    private String deviceSerial = "";
    private DEVICE_NET_INFO_EX deviceNetInfo;
    private int elapsedSeconds;
    private static final int MSG_GOTO_INIT = 1;
    private static final int MSG_SHOW_TOAST = 2;
    private static final int MSG_GOTO_EDIT = 3;
    /**
     * Made without a Looper argument, so it is bound to the thread that builds the controller, and
     * matches from invoke reach the view there. Every message first hides the progress and stops
     * the search.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            view.hideProgress();
            stopSearch();
            switch (msg.what) {
                case MSG_GOTO_INIT:
                    view.gotoDeviceInit(isEthernet, deviceNetInfo);
                    break;
                case MSG_SHOW_TOAST:
                    view.showToastInfo(context.getResources().getString(R.string.device_search_failed));
                    break;
                case MSG_GOTO_EDIT:
                    view.gotoDeviceEdit(isEthernet);
                    break;
            }
        }
    };

    public AddDeviceController(Context context, AddDeviceInitView view, Bundle bundle) {
        this.view = view;
        this.context = context;
        isEthernet = bundle.getBoolean("isEthernet");
        if (isEthernet) view.hideWiredHint();
        AddDeviceInfo deviceInfo = AddDeviceCache.instance().getDeviceInfo();
        // && binds tighter than ||. With isShowInitView false and a cached device in localConfig
        // pair mode, this is false || (true && (x || true)), so true. With no cached device, only
        // the bundle flag counts.
        initViewVisible = bundle.getBoolean("isShowInitView", false) || deviceInfo != null && (DeviceUtils.isRecorderFamily(deviceInfo.getmClass(), AddDeviceCache.instance().getDeviceDT()) || deviceInfo.getPairMode() == AddDeviceInfo.DevicePairMode.localConfig);
        view.setInitViewVisible(initViewVisible, deviceInfo != null && deviceInfo.getPairMode() == AddDeviceInfo.DevicePairMode.localConfig);
    }

    /**
     * The online query runs on the shared executor and its result is handled on the main thread. A
     * device the server says exists goes straight to edit when it has status 0 on platform 0, or
     * online flag 1 on another platform. Otherwise localConfig pair mode, or a recorder-family or
     * NVR/XVR device without Wi-Fi, shows the failure toast, and every other case falls back to
     * the search.
     */
    private void queryDeviceState(final Boolean devExist, final AddDeviceInfo addDeviceInfo) {
        //P2P设备获取在线状态
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                subscriber.onNext(P2PConnector.getInstance().queryOnlineStatus(addDeviceInfo.getDeviceSN()));
            }
        }).subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer status) {
                        if (devExist && (status == 0 && addDeviceInfo.getPlatForm() == 0 || addDeviceInfo.getOnOffLine() == 1 && addDeviceInfo.getPlatForm() != 0)) {
                            view.hideProgress();
                            view.gotoDeviceEdit(false);
                        } else {
                            AddDeviceInfo deviceInfo = AddDeviceCache.instance().getDeviceInfo();
                            if ((deviceInfo != null && deviceInfo.getPairMode() == AddDeviceInfo.DevicePairMode.localConfig) || (DeviceUtils.isRecorderFamily(AddDeviceCache.instance().getDeviceInfo().getmClass(), AddDeviceCache.instance().getDeviceDT()) || DeviceUtils.isNvrOrXvrType(deviceSerial)) && !WifiUtils.isWifiNetworkConnected(context)) {
                                view.hideProgress();
                                view.showToastInfo(context.getResources().getString(R.string.device_search_failed));
                            } else {
                                startSearch();
                            }
                        }
                    }
                });
    }

    /**
     * Answers that arrive after the fragment is inactive are dropped. Any result but 20000
     * searches locally. On 20000 the returned info replaces the cache before the online query
     * reads it. parseBoolean makes devExist true only for "true", in any case.
     */
    private void checkDevice() {
        final String snCode = AddDeviceCache.instance().getDeviceInfo().getDeviceSN();
        deviceSerial = AddDeviceCache.instance().getDeviceInfo().getDeviceSerial();
        DeviceTaskLauncher.getInstance().checkDevice("", snCode, new DeviceCheckTask.DeviceCheckListener() {
            @Override
            public void onCheckDeviceResult(int result, AddDeviceInfo addDeviceInfo) {
                if (!view.isFragmentActive()) {
                    return;
                }
                if (result != 20000) {
                    startSearch();
                    return;
                }
                AddDeviceCache.instance().setDeviceInfo(addDeviceInfo);
                queryDeviceState(Boolean.parseBoolean(addDeviceInfo.getDevExist()), addDeviceInfo);
            }
        });
    }

    private void startAddFlow() {
        view.showProgress();
        if (view.isInitViewVisible()) {
            checkDevice();
        } else {
            if (isNetworkAvailable()) {
                startSearch();
            } else {
                view.hideProgress();
                view.showToastInfo(context.getString(R.string.wifi_not_connected));
            }
        }
    }

    /**
     * 使用Handler每秒执行一次，每5秒重启一次搜索，60秒后超时
     */
    private void startSearch() {
        // Resetting both fields lets a new search follow a found device or a timeout; post runs
        // tick 0 at once.
        deviceFound = false;
        elapsedSeconds = 0;
        handler.post(this);
    }

    @Override
    public void invoke(DEVICE_NET_INFO_EX device_net_info_ex) {
        if (deviceFound) return;
        String deviceSN = ByteCodecUtils.decodeUtf8Trimmed(device_net_info_ex.szDeviceID);
        if (AddDeviceCache.instance().getDeviceInfo().getDeviceSN().equals(deviceSN.toUpperCase())) {
            deviceNetInfo = device_net_info_ex;
            deviceFound = true;
            byte[] bytes = ByteCodecUtils.byteToBits(device_net_info_ex.byInitStatus);
            if (bytes[bytes.length - 1] != 1) {
                Message message = handler.obtainMessage(MSG_GOTO_EDIT, bytes[bytes.length - 1]);
                handler.sendMessage(message);
            } else {
                handler.obtainMessage(MSG_GOTO_INIT).sendToTarget();
            }
        }
    }

    public boolean isInitViewVisible() {
        return initViewVisible;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.idWiredNextButton) {
            startAddFlow();
        }
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isWifiConnected(context);
    }

    /**
     * Removing the Runnable first keeps run() from starting a new search. A second call does
     * nothing more, since the handle is already zeroed.
     */
    public void stopSearch() {
        handler.removeCallbacks(this);
        if (searchHandle != 0) {
            INetSDK.StopSearchDevices(searchHandle);
            searchHandle = 0;
        }
    }

    @Override
    public void run() {
        if (elapsedSeconds % 5 == 0) {
            if (searchHandle != 0) {
                INetSDK.StopSearchDevices(searchHandle);
                searchHandle = 0;
            }
            searchHandle = INetSDK.StartSearchDevices(this);
        }
        if (elapsedSeconds == SEARCH_TIMEOUT_SECONDS) {
            handler.obtainMessage(MSG_SHOW_TOAST).sendToTarget();
        } else {
            elapsedSeconds++;
            handler.postDelayed(this, 1000);
        }
    }
}
