/*
 * Callback contract for checking a password and saving login or device passwords.
 */
package com.mm.android.ralbera.deviceshare;

/**
 * 设备密码保存回调
 */

public interface PasswordCallback {
    boolean isValid(String password);

    void saveLoginPwd(boolean fromRegister, String pwd, String result);

    void saveDevicePwd(String pwd, String result);
}
