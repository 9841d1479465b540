/*
 * PasswordCallback that accepts every password and stores a given password, encrypted with the
 * account key, as the cloud-free password of the device named by result.
 */
package com.mm.android.ralbera.deviceshare;

import com.mm.android.logic.db.DeviceManager;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import app.api.config.ServiceProviders;

public class PwdSaveCallback implements PasswordCallback {
    @Override
    public boolean isValid(String password) {
        // No check is made, so every input, null included, counts as valid.
        return true;
    }

    @Override
    public void saveLoginPwd(boolean fromRegister, String pwd, String result) {
        // Nothing is stored when the account key or pwd is null or empty.
        String key = ServiceProviders.getAccountProvider().getEncryptKey();
        if (key != null && key.length() != 0) {
            if (pwd != null && pwd.length() != 0) {
                String new_pwd = RalbeRaComponentApi.instance().AesEncrypt256(key, pwd);
                DeviceManager.getInstance().updateCloudFreePwd(new_pwd,
                        1, result);
            }
        }
    }

    @Override
    public void saveDevicePwd(String pwd, String result) {
        String key = ServiceProviders.getAccountProvider().getEncryptKey();
        if (key != null && key.length() != 0) {
            if (pwd != null && pwd.length() != 0) {
                // Writes through updateCloudFreePwd with flag 1, the same call that saveLoginPwd
                // makes.
                String new_pwd = RalbeRaComponentApi.instance().AesEncrypt256(key, pwd);
                DeviceManager.getInstance().updateCloudFreePwd(new_pwd,
                        1, result);
            }
        }
    }
}
