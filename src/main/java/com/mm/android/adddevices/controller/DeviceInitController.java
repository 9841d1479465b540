package com.mm.android.adddevices.controller;

import android.content.Context;
import android.view.View;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.adddevices.addinterface.ResetWayView;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.adddevices.model.DeviceAddModel;
import com.mm.android.adddevices.model.DeviceAddModelImpl;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.ErrorCodes;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.android.mobilecommon.utils.ByteCodecUtils;
import com.mm.ralbera.dhcommonlib.base.BaseClickListener;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;

import app.device.config.DeviceInitTask;
import com.mm.android.ralbera.R;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Device password step for a device found on the local network that has no account yet: sets the
 * admin password and the reset contact on the device, logs in with the new password, then hands
 * the device to the next step (Wi-Fi setup or binding).
 */
public class DeviceInitController extends BaseClickListener {
    /** DeviceInitTask's result for a successful init. */
    private static final int INIT_SUCCESS = 20000;

    private final DEVICE_NET_INFO_EX netInfo;
    private final int resetType;
    private final boolean isEthernet;
    private final ResetWayView view;
    private final Context context;
    private final DeviceAddModel addDeviceModel = new DeviceAddModelImpl();
    private DeviceInitTask initTask;
    private Subscription loginSubscription;

    /**
     * resetType 1 sends the reset contact as an email, any other value as a phone number.
     */
    public DeviceInitController(DEVICE_NET_INFO_EX netInfo, int resetType, boolean isEthernet, ResetWayView view, Context context) {
        this.netInfo = netInfo;
        this.resetType = resetType;
        this.isEthernet = isEthernet;
        this.view = view;
        this.context = context;
    }

    /**
     * Keeps the device's network info in the add-device cache, where the later steps read its port.
     */
    public void start() {
        if (netInfo != null) {
            AddDeviceCache.instance().setDevicNetInfo(netInfo);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.sure || !view.valid()) {
            return;
        }
        final String password = view.getNewPwd();
        view.showProDialog("");
        initTask = new DeviceInitTask(netInfo, resetType, view.getResetWay(), password,
                new DeviceInitTask.DeviceInitListener() {
                    @Override
                    public void onInitResult(int result) {
                        DeviceInitController.this.onInitResult(result, password);
                    }
                });
        initTask.executeOnExecutor(RxSubscriptionManager.executor);
    }

    /**
     * A failed init goes to the result page with the task's code; a successful one logs in to the
     * device at the address the search reported, with the user "admin" and the new password.
     */
    private void onInitResult(int result, String password) {
        initTask = null;
        if (view.isFinishView()) {
            return;
        }
        if (result != INIT_SUCCESS) {
            view.hideProDialog();
            view.gotoAddDevResult(result);
            return;
        }
        AddDeviceInfo info = AddDeviceCache.instance().getDeviceInfo();
        String deviceSN = info != null && info.getDeviceSN() != null
                ? info.getDeviceSN() : ByteCodecUtils.decodeUtf8Trimmed(netInfo.szSerialNo);
        String deviceName = info != null ? info.getDeviceSerial() : deviceSN;
        String abi = info != null ? info.getAbiStr() : null;
        final Device device = AddDeviceNavigator.createDevice(deviceSN, password, deviceName, abi, netInfo.nPort);
        loginSubscription = addDeviceModel.loginDevice(ByteCodecUtils.decodeUtf8Trimmed(netInfo.szIP), device)
                .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoginResult(device, null);
                    }

                    @Override
                    public void onNext(LoginResult loginResult) {
                        onLoginResult(device, loginResult);
                    }
                });
    }

    /**
     * After the login, offline Wi-Fi setup goes to binding in offline mode; a wireless device in
     * hotspot setup goes on to its Wi-Fi setup; any other device is bound to the account.
     */
    private void onLoginResult(Device device, LoginResult loginResult) {
        loginSubscription = null;
        if (view.isFinishView()) {
            return;
        }
        view.hideProDialog();
        if (loginResult == null || loginResult.handle == 0L) {
            int errorCode = loginResult != null ? loginResult.errorCode : -1;
            view.showToastInfo(ErrorCodes.getErrorMessage(errorCode, context));
            return;
        }
        if (AddDeviceCache.instance().getIsWifiOfflineConfiguration()) {
            view.gotoBindDevice(device, true);
        } else if (!isEthernet && AddDeviceCache.instance().isSoftAPConfig()) {
            view.gotoDoorbellWifiConfig(device);
        } else {
            view.gotoBindDevice(device, false);
        }
    }

    /**
     * Drops a pending init or login, so no result reaches the view after it is gone.
     */
    public void release() {
        if (initTask != null) {
            initTask.cancel(false);
            initTask = null;
        }
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
            loginSubscription = null;
        }
    }
}
