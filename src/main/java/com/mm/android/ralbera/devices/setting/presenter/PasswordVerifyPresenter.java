/*
 * verifyPassword passes the username, serial and password to DeviceTaskLauncher with this
 * presenter as the listener. On a 20000 result the password is saved through PwdSaveCallback under
 * the returned device or channel serial. Every result, success or not, is then passed to the
 * view's setPtzSpeed. After the base onClick, the left title button maps to onPtzStop and the
 * right one to onPtzStart.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.view.View;

import com.mm.android.ralbera.devices.setting.view.contract.PtzControlView;
import com.mm.android.ralbera.deviceshare.PasswordCallback;
import com.mm.android.ralbera.deviceshare.PwdSaveCallback;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.lorex.R;

import app.device.config.DeviceTaskLauncher;
import app.device.config.RecordCryptKeyTask;

/**
 * Sets the record crypt key through DeviceTaskLauncher and receives the crypt-key result.
 */
public class PasswordVerifyPresenter extends BaseSubscriptionHandler implements RecordCryptKeyTask.RecordCryptKeyListener {
    private PtzControlView view;
    private PasswordCallback model;

    public PasswordVerifyPresenter(PtzControlView view) {
        this.view = view;
        model = new PwdSaveCallback();
    }

    @Override
    public void onRecordCryptKeyResult(int result, String devOrChanSN, String tradePwd) {
        if (result == 20000 ) {
            model.saveDevicePwd(devOrChanSN, tradePwd);
        }

        view.setPtzSpeed(result);
    }

    public void verifyPassword(String username, String devSn, String password) {
        DeviceTaskLauncher.getInstance().setRecordCryptKey(username, devSn, password, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                view.onPtzStop();
                break;
            case R.id.title_right:
                view.onPtzStart();
                break;
            default:
                break;
        }
    }
}
