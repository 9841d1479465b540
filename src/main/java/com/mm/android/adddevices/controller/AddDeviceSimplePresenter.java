/*
 * Runs a shorter add-device check for the doorbell add view. startDeviceCheck either reuses the
 * known info or asks DeviceTaskLauncher to check the serial. onCheckDeviceResult caches the result
 * and then either reports the owner or calls checkOnlineStatus, which queries P2P online status on
 * a worker thread and routes the user on the main thread. deviceInfo is shared by these methods
 * and is replaced by each successful result.
 */
package com.mm.android.adddevices.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.adddevices.addinterface.DoorbellAddView;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.db.AddDeviceInfo.DevicePairMode;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.ralbera.dhcommonlib.base.BaseClickListener;
import app.device.config.DeviceCheckTask;
import app.device.config.DeviceTaskLauncher;
import app.p2p.connect.P2PConnector;
import app.api.config.ServiceProviders;
import app.core.common.res.R;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Presenter for the doorbell add view and the listener for its device check results.
 */
public class AddDeviceSimplePresenter extends BaseClickListener implements DeviceCheckTask.DeviceCheckListener {

    private Context context;
    private DoorbellAddView view;
    private AddDeviceInfo deviceInfo;

    public AddDeviceSimplePresenter(Context context, DoorbellAddView view, AddDeviceInfo info) {
        this.context = context;
        this.view = view;
        this.deviceInfo = info;
    }

    /**
     * The query uses deviceInfo's serial number, which onCheckDeviceResult has just set to the
     * check result, while info supplies the platform and onOffLine flags.
     */
    private void checkOnlineStatus(final boolean needEdit, final AddDeviceInfo info) {
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int online = P2PConnector.getInstance().queryOnlineStatus(deviceInfo.getDeviceSN());
                subscriber.onNext(online);
            }
        }).subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer status) {
                        view.hideProDialog();
                        // Platform 0 needs status 0 and other platforms need onOffLine 1. Status 4
                        // is not treated as online here, and status 0 on a non-zero platform with
                        // onOffLine other than 1 ends in the failure toast at the bottom.
                        if ((status == 0 && info.getPlatForm() == 0)
                                || (info.getOnOffLine() == 1 && info.getPlatForm() != 0)) {
                            if (needEdit) {
                                view.gotoDeviceEdit();
                            } else {
                                view.gotoAddDevResult( -5555, "");
                            }
                        } else if (status == 1) {
                            // Only the exact family "Doorbell" goes to AP setup; other families
                            // route by pair mode and fall back to the selector when the mode is
                            // none of ap, wired, localConfig or wifi.
                            String family = deviceInfo.getDeviceFamily();
                            if (TextUtils.isEmpty(family)) {
                                view.gotoDeviceTypePage();
                            } else if ("Doorbell".equals(family)) {
                                view.gotoAPAddDoorbell(deviceInfo.getDeviceSN());
                            } else {
                                DevicePairMode mode = deviceInfo.getPairMode();
                                if (mode == DevicePairMode.ap) {
                                    view.gotoAPAddDoorbell(deviceInfo.getDeviceSN());
                                } else if (mode == DevicePairMode.wired || mode == DevicePairMode.localConfig){
                                    view.networkGuideStep(false);
                                } else if (mode == DevicePairMode.wifi) {
                                    view.networkGuideStep(true);
                                } else {
                                    view.gotoSelector();
                                }
                            }
                        } else {
                            view.showToastInfo(context.getString(R.string.add_dev_result_fail), status);
                        }
                    }
                });
    }

    private boolean validateSerial(String serial) {
        // TextUtils.isEmpty treats null as empty, so a null serial gets the invalid-input toast
        // rather than throwing.
        if (TextUtils.isEmpty(serial)) {
            view.showToastInfo(context.getResources().getString(R.string.edit_camera_invalid_input));
            return false;
        }
        if (serial.length() < 8) {
            view.showToastInfo(context.getResources().getString(R.string.device_sn_limit));
            return false;
        }
        return true;
    }

    public void startDeviceCheck() {
        // A known serial number skips the remote check and feeds the current info into the success
        // path with reason 20000.
        if (deviceInfo != null && deviceInfo.getDeviceSN() != null){
            view.showProDialog("");
            onCheckDeviceResult(20000, deviceInfo);
        } else {
            String deviceSN = deviceInfo == null ? null : deviceInfo.getDeviceSN();
            if (validateSerial(deviceSN)) {
                view.showProDialog("");
                DeviceTaskLauncher.getInstance().checkDevice("",  deviceSN, this);
            }
        }
    }

    @Override
    public void onCheckDeviceResult(int reason, AddDeviceInfo returnInfo) {
        if(view.isDetach()){
            return;
        }
        // Every reason other than 20000 gets the same failure toast with the reason code.
        if (reason != 20000) {
            view.hideProDialog();
            view.showToastInfo(context.getString(R.string.add_dev_result_fail), reason);
        } else {
            // The result is stored and cached as it arrives, without filling in a missing serial.
            deviceInfo = returnInfo;
            AddDeviceCache.instance().setDeviceInfo(deviceInfo);
            List<String> users = returnInfo.getUsers();
            if (users == null || users.size() == 0) {
                // Boolean.valueOf on a String gives true only for "true" in any case; null gives
                // false.
                boolean devExist = Boolean.valueOf(returnInfo.getDevExist());
                checkOnlineStatus(devExist, deviceInfo);
            } else {
                view.hideProDialog();
                String ownerName = users.get(0);
                // The first listed user decides the code: 40116 when it matches the signed-in
                // account name ignoring case, otherwise 40108.
                int type = ownerName.equalsIgnoreCase(ServiceProviders.getAccountProvider().getUserName())? 40116 : 40108;
                view.gotoAddDevResult(type, ownerName);
            }
        }

    }

    @Override
    public void onClick(View view){
        super.onClick(view);
        view.getId();
    }



}
