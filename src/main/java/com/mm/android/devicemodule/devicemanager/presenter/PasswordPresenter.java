/*
 * Drives a device password screen. onNewIntent loads the device and channel, either from
 * serialized intent extras or from the device cache. The entered password is AES-encrypted with
 * the device id as key and checked through the model, and the validity flag and access token go
 * back to the view. connectDevice then uses that token in one of two ways, chosen by modifyMode:
 * it hands a ModifyPassword bundle to the view, or it asks the model to reset the encrypt mode.
 * onNewIntent must run first, because most methods dereference the device without a null check.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract2.DeviceConfigContract;
import com.mm.android.devicemodule.contract2.DeviceConfigContract.DeviceConfigView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHChannelExtra;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.m.ErrorMessages;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;

public class PasswordPresenter<T extends DeviceConfigView, F extends DeviceManageModel> extends BasePresenter<T> implements DeviceConfigContract.DeviceConfigPresenter {
    private DHDevice device;
    private DHChannel channel;
    protected F model;
    /**
     * Set to false by loadConfig and to true by resetDevice. Both then show the same dialog, so
     * this flag alone decides which branch connectDevice takes.
     */
    private boolean modifyMode;
    /**
     * The handlers are kept in fields so that unInit can release them. Each later request replaces
     * the handler held in its field.
     */
    MessageHandler verifyCallback;
    MessageHandler resetCallback;
    MessageHandler passwordCallback;

    public PasswordPresenter(T view) {
        super(view);
        // The model is created here and nulled in unInit, so any request made after unInit would
        // dereference null.
        this.model = (F) new DeviceModelImpl();
    }

    /**
     * The account info can be null when buildResetAccountInfo found no phone or email; it is put
     * in the bundle as is.
     */
    private void openForgetPassword(UniAccountUniversalInfo info) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", this.device.getDeviceId());
        bundle.putString("password_type", DeviceConstant.PasswordType.ForgetPassword.name());
        bundle.putSerializable("ACCOUNT_INFO", info);
        this.viewRef.get().restoreState(bundle);
    }

    /**
     * Returns true only when the cached extra for this channel exists and its live public expiry
     * is positive. It returns false when there is no channel or no cache entry.
     */
    private boolean hasLiveExpiry() {
        if (this.channel == null) {
            return false;
        }
        DHChannelExtra dhChannelExtra = ServiceProviders.getDeviceCacheManager().getChannelExtra(this.channel.getDeviceId(), this.channel.getChannelId());
        return dhChannelExtra != null && dhChannelExtra.getLivePublicExpire() > 0L;
    }

    /**
     * A result with what == 1 disables the reset control. Any other result, including a null
     * message, shows reset_failed. onStart and onFinish turn the view's wifi control on and off
     * around the request.
     */
    private void requestPasswordReset(String accessToken) {
        this.passwordCallback = new MessageCallback(this.viewRef) {
            public void handleMessage(Message msg) {
                if (msg != null && msg.what == 1) {
                    PasswordPresenter.this.viewRef.get().setResetEnabled(false);
                } else {
                    PasswordPresenter.this.viewRef.get().showToastInfo(R.string.reset_failed);
                }

            }

            protected void onFinish() {
                PasswordPresenter.this.viewRef.get().setWifiEnabled(false);
            }

            public void onStart() {
                PasswordPresenter.this.viewRef.get().setWifiEnabled(true);
            }
        };
        this.model.resetEncryptMode(this.device.getDeviceId(), accessToken, this.passwordCallback);
    }

    /**
     * A phone number takes precedence over an email; a user with both gets change-phone info. The
     * method returns null when there is no user or both fields are empty.
     */
    private UniAccountUniversalInfo buildResetAccountInfo() {
        UniUserInfo userInfo = this.model.getUserInfo();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getPhone())) {
                return UniAccountUniversalInfo.createChangePhoneInfo(userInfo, UniAccountUniversalInfo.Usage.ResetCustomPassword);
            }

            if (!TextUtils.isEmpty(userInfo.getEmail())) {
                return UniAccountUniversalInfo.createChangeEmailInfo(userInfo.getEmail(), UniAccountUniversalInfo.Usage.ResetCustomPassword);
            }
        }
        return null;
    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            // Missing ids become empty strings, so the cache lookups below never receive null
            // keys.
            String deviceId = extras.containsKey("device_id") ? extras.getString("device_id") : "";
            String channelId = extras.containsKey("channel_id") ? extras.getString("channel_id") : "";
            this.device = extras.containsKey("DEVICE_INFO") ? (DHDevice)intent.getSerializableExtra("DEVICE_INFO") : ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
            if (this.device != null) {
                // Reset is enabled only when the encrypt mode matches "custom", ignoring case. For
                // example, "CUSTOM" enables it and "default" disables it.
                this.viewRef.get().setResetEnabled(DHDevice.EncryptMode.custom.name().equalsIgnoreCase(this.device.getEncryptMode()));
            }

            // When the intent has no extras, the device and channel keep the values from the
            // previous intent.
            this.channel = extras.containsKey("CHANNEL_INFO") ? (DHChannel)intent.getSerializableExtra("CHANNEL_INFO") : ServiceProviders.getDeviceCacheManager().getChannel(deviceId, channelId);
        }

    }

    public void loadConfig() {
        this.modifyMode = false;
        this.viewRef.get().showResetDialog();
    }

    public boolean isConfigValid() {
        DHDevice device = this.device;
        return false;
    }

    public boolean isConnected() {
        return DeviceHelper.hasSharedChannel(this.device);
    }

    /**
     * accessToken may be null; checkFirmware passes null for the SettingPassword flow.
     */
    public void saveWifi(String passwordType, String accessToken) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", this.device.getDeviceId());
        bundle.putString("password_type", passwordType);
        bundle.putString("COMMON_ACCESSTOKEN", accessToken);
        this.viewRef.get().saveState(bundle);
    }

    /**
     * The token here is the one the verify result passed to showConnectState.
     */
    public void connectDevice(String accessToken) {
        if (this.modifyMode) {
            this.saveWifi(DeviceConstant.PasswordType.ModifyPassword.name(), accessToken);
        } else {
            this.requestPasswordReset(accessToken);
        }

    }

    public void resetDevice() {
        this.modifyMode = true;
        this.viewRef.get().showResetDialog();
    }

    public void setDeviceName(String password) {
        // Encrypting with the device id as key means the same password gives different ciphertext
        // for different devices.
        String encrypted = StringCryptoUtils.encryptAesWithKey(password, this.device.getDeviceId());
        this.verifyCallback = new MessageCallback(this.viewRef) {
            protected void handleBusiness(Message msg) {
                // Results that arrive after the view is inactive are dropped, so no dialog or text
                // is updated.
                if (!PasswordPresenter.this.viewRef.get().isViewActive()) {
                    return;
                }

                int what = msg.what;
                Object obj = msg.obj;
                // what == 1 carries a VerifyEncryptInfo. Any other result is shown only if its
                // object is a BusinessException, and its message text is resolved with the view's
                // context.
                if (what == 1) {
                    VerifyEncryptInfo info = (VerifyEncryptInfo)obj;
                    PasswordPresenter.this.viewRef.get().showConnectState(info.isValid(), info.getAccessToken());
                } else if (obj instanceof BusinessException) {
                    BusinessException e = (BusinessException)obj;
                    PasswordPresenter.this.viewRef.get().showDeviceName(ErrorMessages.getErrorMessageWithContext(e, PasswordPresenter.this.viewRef.get().getContextInfo()));
                }

            }

            protected void onFinish() {
                PasswordPresenter.this.viewRef.get().cancelProgressDialog();
            }

            public void onStart() {
                PasswordPresenter.this.viewRef.get().showProgressDialog();
            }
        };
        this.model.verifySecretKey(this.device.getDeviceId(), encrypted, this.verifyCallback);
    }

    public void rebootDevice() {
        this.openForgetPassword(this.buildResetAccountInfo());
    }

    /**
     * Releasing the handlers keeps results that are still pending from reaching the view after
     * teardown. Every field is null-checked, so a second call does nothing.
     */
    public void unInit() {
        if (this.model != null) {
            this.model.unInit();
            this.model = null;
        }
        if (this.verifyCallback != null) {
            this.verifyCallback.release();
            this.verifyCallback = null;
        }
        if (this.resetCallback != null) {
            this.resetCallback.release();
            this.resetCallback = null;
        }
        if (this.passwordCallback != null) {
            this.passwordCallback.release();
            this.passwordCallback = null;
        }
    }

    public void checkFirmware() {
        // Outside senior mode the SettingPassword bundle is always sent without a token.
        if (!DeviceAbilityUtils.isSeniorMode()) {
            this.saveWifi(DeviceConstant.PasswordType.SettingPassword.name(), (String) null);
        } else {
            // In senior mode a multi-channel device only hides the progress, and a channel with a
            // live expiry shows success. Every other case falls through to the same
            // SettingPassword bundle as the non-senior path.
            if (this.isConfigValid()) {
                if (DeviceHelper.isMultiChannelDevice(this.device)) {
                    this.viewRef.get().hideConfigProgress();
                    return;
                }

                if (this.hasLiveExpiry()) {
                    this.viewRef.get().showConfigSuccess();
                    return;
                }
            }

            this.saveWifi(DeviceConstant.PasswordType.SettingPassword.name(), (String) null);
        }

    }
}
