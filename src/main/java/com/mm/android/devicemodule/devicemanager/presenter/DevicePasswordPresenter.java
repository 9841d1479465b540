/*
 * Routes a password form submission to one of two model flows chosen by a flag string. A
 * SettingPassword flag chains two requests: verifySecretKey, whose success result carries an
 * access token, then setEncryptPassword. ModifyPassword and ForgetPassword go straight to
 * setEncryptPassword with the entered new password. Each request's MessageCallback shows a
 * progress dialog, reports failure as a generic toast and success through onPasswordSaved. The
 * pending callbacks and the model are held in fields so unInit can cancel and release them.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.contract2.InputFormContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;

public class DevicePasswordPresenter<T extends InputFormContract.View2, F extends DeviceManageModel>
        extends BasePresenter<T>
        implements InputFormContract.Presenter {

    /**
     * Callback of the latest setEncryptPassword request; replaced on every call.
     */
    MessageHandler passwordTask;
    /**
     * Callback of the latest verifySecretKey request; replaced on every call.
     */
    MessageHandler settingTask;
    private F model;

    public DevicePasswordPresenter(T view) {
        super(view);
        // The model exists from construction until unInit sets it to null.
        initModel();
    }

    private void modifyPassword(final String deviceId, String oldPWD, String newPWD) {
        passwordTask = new MessageCallback(viewRef) {
            @Override
            public void onMessage(Message msg) {
                // A null message or any code other than 1 counts as failure; no error detail is
                // read from obj.
                if (msg == null || msg.what != 1) {
                    viewRef.get().showToastInfo(R.string.OPERATION_FAILED);
                    return;
                }
                viewRef.get().onPasswordSaved();
            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }
        };
        // The result arrives in passwordTask's onMessage, where onPasswordSaved is the view's
        // success signal.
        model.setEncryptPassword(deviceId, oldPWD, newPWD, passwordTask);
    }

    // Fetches an access token first, then sets the password with it
    private void setPassword(final String deviceId, final String oldPWD) {
         settingTask = new MessageCallback(viewRef) {
            @Override
            public void onMessage(Message msg) {
                if (msg == null || msg.what != 1) {
                    viewRef.get().showToastInfo(R.string.OPERATION_FAILED);
                    return;
                }

                // On success obj is expected to be a VerifyEncryptInfo; any other type makes this
                // cast throw.
                VerifyEncryptInfo tempInfo = (VerifyEncryptInfo) msg.obj;
                String accessToken = tempInfo.getAccessToken();
                // An empty token ends the flow with no toast and no second request.
                if (TextUtils.isEmpty(accessToken)) {
                    return;
                }
                // The token from verifySecretKey is passed in the newPWD position.
                modifyPassword(deviceId, oldPWD, accessToken);
            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }
        };
        // The password request is started from settingTask's success branch, after this call
        // reports code 1 with a token.
        model.verifySecretKey(deviceId, "", settingTask);
    }

    private void initModel() {
        // Unchecked cast of the concrete model to the type parameter F.
        model = (F) new DeviceModelImpl();
    }


    @Override
    public void unInit() {
        // Model and both callbacks are released and nulled, so repeated calls skip them.
        if(model!=null) {
            model.unInit();
            model = null;
        }
        if(settingTask!=null){
            settingTask.cancel();
            settingTask = null;
        }
        if(passwordTask!=null){
            passwordTask.cancel();
            passwordTask = null;
        }
    }

    @Override
    public void handlePasswordRequest(String deviceId, String oldPWD, String flag, String newPWD) {
        // Flags are compared with enum constant names, so the caller must pass, for example,
        // "SettingPassword" exactly; a null or unmatched flag does nothing.
        if(DeviceConstant.PasswordType.SettingPassword.name().equals(flag)){
            // newPWD is ignored in this branch; oldPWD is carried through to the second request.
            setPassword(deviceId, oldPWD);
        }
        else if(DeviceConstant.PasswordType.ModifyPassword.name().equals(flag)
                ||DeviceConstant.PasswordType.ForgetPassword.name().equals(flag) ){
            // An empty new password is dropped without any feedback to the view.
            if(TextUtils.isEmpty(newPWD)){
                return;
            }
            modifyPassword(deviceId, oldPWD, newPWD);
        }
    }
}
