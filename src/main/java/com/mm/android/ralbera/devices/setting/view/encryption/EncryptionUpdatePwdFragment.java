/*
 * Update-password screen that reuses the base form. It runs the same SetRecordCryptKey call and
 * the same local storage steps as the set-password screen. It differs in its toasts, in not
 * setting an activity result, and in its back handling. It is opened either directly by
 * EncryptionPasswordActivity or pushed by EncryptionForgetPwdFragment after a verified email code.
 */
package com.mm.android.ralbera.devices.setting.view.encryption;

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

public class EncryptionUpdatePwdFragment extends BaseEncryptionPasswordFragment {

     @Override
     public void onSubmit() {
        showProgressDialog(R.string.common_msg_wait, false);
        final String sn = getDeviceSn();
        final String password = getPassword();
        RxSchedulerUtils.subscribeOnNewThread(new BaseSubscriber<Integer>() {
            @Override
            public void handleResult(Integer errorCode) {
                hideProgressDialog();
                if (errorCode == 20000) {
                    showToast(R.string.common_pwd_modify_success);
                    // Success finishes the whole activity, including any forget-password screen
                    // still on the back stack.
                    getActivity().finish();
                } else {
                    showToast(R.string.common_pwd_mofify_failed, errorCode);
                }
            }
        }, new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // The response is parsed to an integer code; only 20000 leads to the storage
                // writes and to the success toast.
                int ret = JsonResponseParser.parseResultCode(RalbeRaComponentApi.instance().SetRecordCryptKey(sn, password));
                if (ret == 20000) {
                    String account = ServiceProviders.getAccountProvider().getUserName();
                    if (account != null && account.length() != 0) {
                        if (password != null && password.length() != 0) {
                            // The cached password and both stored encrypted forms are updated
                            // together, each keyed by the serial.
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
        return null;
    }

    @Override
    public void onBack() {
        // Matches the activity's back key: above one back-stack entry it pops, so after the
        // forget-password flow Back returns to the code screen; otherwise it finishes the
        // activity.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

}
