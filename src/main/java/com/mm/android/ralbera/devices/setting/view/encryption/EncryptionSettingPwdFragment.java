/*
 * Set-password screen built on the base form. After a valid Save it sends the device serial and
 * the new password to SetRecordCryptKey on a new thread and parses the JSON response into a code.
 * Only code 20000 counts as success: the subscriber then shows a toast, sets RESULT_OK and closes
 * the activity. Any other code is inserted into the failure message.
 */
package com.mm.android.ralbera.devices.setting.view.encryption;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.api.config.ServiceProviders;
import app.device.config.DeviceInfoCache;

import com.mm.android.common.baseclass.BaseSubscriber;
import com.mm.android.lorex.R;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.mobilecommon.utils.RxSchedulerUtils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import rx.Observable;
import rx.Subscriber;

public class EncryptionSettingPwdFragment extends BaseEncryptionPasswordFragment {

    @Override
    public void onSubmit() {
        showProgressDialog(R.string.common_msg_wait, false);
        // Both values are read into finals on the calling thread before the background work
        // starts, because the worker reads them through the closure.
        final String sn = getDeviceSn();
        final String password = getPassword();
        RxSchedulerUtils.subscribeOnNewThread(new BaseSubscriber<Integer>() {
            @Override
            public void handleResult(Integer errorCode) {
                hideProgressDialog();
                if (errorCode == 20000) {
                    showToast(R.string.common_open_success);
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    showToast(R.string.common_open_failed, errorCode);
                }
            }
        }, new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int ret = JsonResponseParser.parseResultCode(RalbeRaComponentApi.instance().SetRecordCryptKey(sn, password));
                if (ret == 20000) {
                    // Local storage changes only after a 20000 result and only with a non-empty
                    // user name and password: the plain password goes into DeviceInfoCache under
                    // the serial, and an AesEncrypt256 form keyed by the user name is written to
                    // both device records.
                    String account = ServiceProviders.getAccountProvider().getUserName();
                    if (account != null && account.length() != 0) {
                        if (password != null && password.length() != 0) {
                            DeviceInfoCache.getInstance().put(sn, password);
                            DeviceManager.getInstance().updateCloudFreePwd(RalbeRaComponentApi.instance().AesEncrypt256(account, password), 1, sn);
                            DeviceManager.getInstance().updateDeviceEncryptPwd(RalbeRaComponentApi.instance().AesEncrypt256(account, password), 1, sn);
                        }
                    }
                }
                subscriber.onNext(ret);
            }
        });
    }

    @Override
    public int getTitleResId() {
        return R.string.register_set_password;
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null because the view comes from the base class's onCreateView.
        return null;
    }

    @Override
    public void onBack() {
        getActivity().finish();
    }
}
