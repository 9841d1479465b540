/*
 * Drives the device video-recording encryption settings screen: turning encryption on, turning it
 * off, changing the password and starting password recovery. Once onCreateView has bound the
 * views, onViewCreated runs initData and then initView. initData reads the serial from the host
 * activity's intent, loads the Device and routes the title, switch and link clicks to a
 * VideoEncryptionPresenter, which calls back into the view methods here. Enabling opens
 * EncryptionPasswordActivity for a result that turns the switch on. Disabling or modifying first
 * verifies the current password in VideoEncryptInputDialog. The isUpdatingPassword flag then
 * decides whether verification leads to the update screen or to closing encryption.
 */
package com.mm.android.ralbera.devices.setting.view.encryption;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.baseclass.BaseSubscriber;
import com.mm.android.ralbera.devices.setting.view.contract.VideoEncryptionView;
import com.mm.android.ralbera.devices.setting.presenter.VideoEncryptionPresenter;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.UniPublicLiveInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.JsonRequestUtils;
import com.mm.android.mobilecommon.utils.RxSchedulerUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.ralbeRaApi.RalbeRaComponentApi;
import com.mm.ralbera.dhcommonlib.base.BaseResponse;

import app.api.config.ServiceProviders;

import rx.Observable;
import rx.Subscriber;

/**
 * 设备录像加密设置页
 */
public class VideoEncryptionFragment extends BaseFragment implements VideoEncryptionView,
        VideoEncryptInputDialog.PasswordCallback {
    /**
     * Request code given to startActivityForResult and matched again in onActivityResult; it is a
     * mutable static, so every instance shares one value.
     */
    public static int passwordRequestCode = 1000;
    private VideoEncryptionPresenter presenter;
    private CommonTitle titleBar;
    private TextView statusText;
    private ImageView encryptSwitchImage;
    private TextView tipText;
    private LinearLayout passwordFunctionLayout;
    private TextView modifyPasswordText;
    private TextView forgetPasswordText;
    /**
     * Copied from the device in initData; initView shows the switch as on only when this equals 1.
     */
    private int encryptMode;
    private Device device;
    private String deviceSn;
    /**
     * Tells onPasswordVerified what to do after a successful check: true (set by
     * onModifyPasswordClick) opens the update-password screen, false (set by setDstEnabled(false))
     * closes encryption.
     */
    private boolean isUpdatingPassword;
    /**
     * Created lazily by showPasswordDialog and reused on later calls, so its dismiss state must be
     * checked before showing it again.
     */
    private VideoEncryptInputDialog passwordDialog;
    /**
     * Main-thread handler for the public-live query in startEncryptionFlow, where 20000 is the
     * result written on success. A positive publicExpire shows a warning before the password
     * screen; any other result code is shown in a failure toast.
     */
    BaseSubscriber<BaseResponse<UniPublicLiveInfo>> openEncryptCallback = new BaseSubscriber<BaseResponse<UniPublicLiveInfo>>() {

        @Override
        public void handleResult(BaseResponse<UniPublicLiveInfo> data) {
            VideoEncryptionFragment.this.hideProgressDialog();
            int i = data.getResult();
            if (i == 20000) {
                UniPublicLiveInfo info = data.getData();
                if (info != null && info.getPublicExpire() > 0) {
                    showLiveContentWarning();
                } else {
                    openPasswordActivity();
                }
            } else {
                showToast(R.string.common_open_failed, i);
            }
        }
    };

    /**
     * Chooses the multi-channel or single-channel warning text by channel count. Continue opens
     * the password screen in both cases, and Cancel only closes the dialog.
     */
    private void showLiveContentWarning() {
        LCAlertDialog.Builder builder = null;
        if (device.getChannelCount() > 1) {
            builder = new LCAlertDialog.Builder(getActivity()).setTitleRes(R.string.device_settings_video_encrypt).setMessageRes(R.string.dev_encryption_if_live_content)
                    .setLeftButton(R.string.common_cancel, null).setRightButton(R.string.add_devices_setup_continue, new LCAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                            openPasswordActivity();
                        }
                    });
        } else {
            builder = new LCAlertDialog.Builder(getActivity()).setTitleRes(R.string.device_settings_video_encrypt).setMessageRes(R.string.dev_encryption_live_content)
                    .setLeftButton(R.string.common_cancel, null).setRightButton(R.string.add_devices_setup_continue, new LCAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                            openPasswordActivity();
                        }
                    });
        }
        // Shown through the host activity's support fragment manager without a tag.
        builder.build().show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Shown when the presenter asks to enable encryption; confirming opens the password-setting
     * screen.
     */
    private void showRiskTipDialog() {
        new LCAlertDialog.Builder(getActivity()).setTitleRes(R.string.dev_encryption_risk_tip_title).setMessageRes(R.string.dev_encryption_risk_tip_content)
                .setLeftButton(R.string.common_cancel, null)
                .setRightButton(R.string.settings_device_share_sure_text, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                        openPasswordActivity();
                    }
                }).build().show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Multi-channel devices go straight to the warning without a query. Single-channel devices
     * with the capability first query the public-live state of channel "0" on a worker pool. All
     * other devices open the password screen directly.
     */
    private void startEncryptionFlow() {
        if (device.getChannelCount() > 1) {
            showLiveContentWarning();
        } else if (isEncryptionSupported()) {
            showProgressDialog(R.string.common_msg_wait, false);
            RxSchedulerUtils.runOnPoolWithSubscriber(openEncryptCallback,
                    new Observable.OnSubscribe<BaseResponse<UniPublicLiveInfo>>() {
                        @Override
                        public void call(Subscriber<? super BaseResponse<UniPublicLiveInfo>> subscriber) {
                            BaseResponse<UniPublicLiveInfo> response = new BaseResponse();
                            try {
                                // Success stores 20000 with the data. A BusinessException puts its
                                // errorCode into the response instead, so the callback takes its
                                // failure-toast branch.
                                UniPublicLiveInfo data = ServiceProviders.getSaasProvider().getPublicLive(deviceSn, String.valueOf(0), 15000);
                                response.setResult(20000);
                                response.setData(data);
                            } catch (BusinessException e) {
                                e.printStackTrace();
                                response.setResult(e.errorCode);
                            }
                            subscriber.onNext(response);
                        }
                    });
        } else {
            openPasswordActivity();
        }
    }

    /**
     * Opens EncryptionPasswordActivity in set-password mode for a result; onActivityResult turns
     * the switch on only when it returns RESULT_OK.
     */
    private void openPasswordActivity() {
        Intent intent = new Intent(getContext(), EncryptionPasswordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("devSN", deviceSn);
        bundle.putBoolean("IS_SETTING_PASSWORD", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, passwordRequestCode);
    }

    // 设备或通道能力集中含 MT / MTS 时支持录像加密
    private boolean isEncryptionSupported() {
        // Only channel 0 is checked. The method returns false when the device or that channel is
        // missing, whatever the capability strings contain.
        Channel channel = ChannelManager.getInstance().getChannel(deviceSn, 0);
        return device != null && channel != null
                && (device.getAbilityString().contains("MT") || device.getAbilityString().contains("MTS") || channel.getAbilityString().contains("MT") || channel
                        .getAbilityString().contains("MTS"));
    }

    /**
     * Keeps the switch and the modify/forget links in step: the links are visible only while
     * encryption is shown as on.
     */
    private void updateEncryptionState(boolean enabled) {
        encryptSwitchImage.setSelected(enabled);
        passwordFunctionLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty serial or an unknown device ends setup early. The presenter and click listeners are
     * then never attached and encryptMode stays 0, so the screen shows encryption off.
     */
    private void initData() {
        deviceSn = getActivity().getIntent().getExtras().getString("devSN");
        if (TextUtils.isEmpty(deviceSn)) {
            return;
        }
        device = DeviceManager.getInstance().getDevice(deviceSn);
        if (device == null) {
            return;
        }
        presenter = new VideoEncryptionPresenter(this, device);
        this.titleBar.setOnTitleClickListener(presenter);
        encryptSwitchImage.setOnClickListener(presenter);
        modifyPasswordText.setOnClickListener(presenter);
        forgetPasswordText.setOnClickListener(presenter);
        encryptMode = device.getEncryptMode();
    }

    private void initView() {
        // Platform-2 devices get the video-encryption titles and tip; all others get the
        // cloud-storage password wording.
        if (CommonHelper.isDevPlatform2BySn(deviceSn)) {
            titleBar.setTitleResources(R.drawable.common_title_back, 0, R.string.device_settings_user_video_encryption);
            statusText.setText(R.string.device_settings_user_video_encryption);
            tipText.setText(R.string.device_settings_video_encryption_tip);
        } else {
            titleBar.setTitleResources(R.drawable.common_title_back, 0, R.string.device_setting_cloud_storage_safe);
            statusText.setText(R.string.device_settings_cloud_password_title);
            tipText.setText(R.string.device_settings_cloud_psw_tip);
        }
        // For example, encryptMode 1 selects the switch and shows the password links, while 0
        // clears the switch and hides them.
        updateEncryptionState(encryptMode == 1);
        // Single-channel devices without the MT capability lose the tip text; the null check keeps
        // this line from failing when initData returned early.
        if (device != null && device.getChannelCount() == 1 && !isEncryptionSupported()) {
            tipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToastInfo(int msg) {
        showToast(msg);
    }

    /**
     * On a worker pool, writes the record crypt key through the component API and parses the
     * result code. The main-thread handler then shows a success or failure toast and turns the
     * switch off only on 20000.
     */
    public void closeEncryption(String password) {
        showProgressDialog(R.string.common_msg_wait, false);
        RxSchedulerUtils.runOnPoolWithSubscriber(new BaseSubscriber<Integer>() {

            @Override
            public void handleResult(Integer data) {
                hideProgressDialog();
                int i = data;
                if (i == 20000) {
                    VideoEncryptionFragment.this.showToast(R.string.common_close_success);
                    updateEncryptionState(false);
                } else {
                    VideoEncryptionFragment.this.showToast(R.string.common_close_failed, i);
                }
            }
        }, new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int writeErrorCode = JsonRequestUtils.parseResultSafe(RalbeRaComponentApi.instance().SetRecordCryptKey(deviceSn, deviceSn));

                if (writeErrorCode == 20000) {
                    String name = ServiceProviders.getAccountProvider().getUserName();
                    // Stored passwords are cleared only when the account user name and the serial
                    // are both non-empty; otherwise the device call has still succeeded, but the
                    // local copies are left unchanged.
                    if (name != null && name.length() != 0 && deviceSn != null && deviceSn.length() != 0) {
                        // Both passwords of the device record and the info cache are reset to an
                        // empty password so no stored copy survives.
                        DeviceManager.getInstance().updateDeviceEncryptPwd("", 0, deviceSn);
                        app.device.config.DeviceInfoCache.getInstance().put(deviceSn, "");
                        DeviceManager.getInstance().updateCloudFreePwd("", 0, deviceSn);
                    }
                }
                subscriber.onNext(writeErrorCode);
            }
        });
    }

    /**
     * Sends the typed password, wrapped as cloud-key JSON, to the device check on a worker pool.
     * The dialog is dismissed whatever the outcome.
     */
    public void verifyRecordPassword(String password) {
        showProgressDialog(R.string.common_msg_wait, false);
        RxSchedulerUtils.runOnPoolWithSubscriber(new BaseSubscriber<Integer>() {

            @Override
            public void handleResult(Integer data) {
                hideProgressDialog();
                if (passwordDialog != null && passwordDialog.isVisible()) {
                    passwordDialog.dismiss();
                }
                // 20000 continues to onPasswordVerified with an empty reset code, 40216 shows the
                // wrong-password retry toast, and any other code appears in a generic failure
                // toast.
                if (data == 20000) {
                    VideoEncryptionFragment.this.onPasswordVerified("");
                } else if (data == 40216) {
                    showToast(R.string.playback_pwd_error_try_again);
                } else {
                    showToast(R.string.common_verify_failed, data);
                }
            }
        }, new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                subscriber.onNext(JsonRequestUtils.parseResultCode(RalbeRaComponentApi.instance().CheckRecordCryptKey(deviceSn, JsonRequestUtils.buildCloudKeyJson(password).toString())));
            }
        });
    }

    /**
     * Starts the forgot-password mode of EncryptionPasswordActivity without waiting for a result,
     * so this screen's switch is not updated from it.
     */
    @Override
    public void onForgetPasswordClick() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_FORGET_PASSWORD", true);
        bundle.putString("devSN", deviceSn);
        CommonHelper.startActivityWithBundle(getActivity(), EncryptionPasswordActivity.class, bundle);
    }

    /**
     * Setting the flag before the dialog appears makes a later successful verification open the
     * update screen rather than close encryption.
     */
    @Override
    public void onModifyPasswordClick() {
        isUpdatingPassword = true;
        showPasswordDialog();
    }

    /**
     * The dialog is shown only if it is not already added, visible or being removed, so repeated
     * taps cannot add the same fragment twice.
     */
    public void showPasswordDialog() {
        if (passwordDialog == null) {
            passwordDialog = new VideoEncryptInputDialog(this, R.string.device_settings_video_encrypt, R.string.dev_encryption_modify_content);
            passwordDialog.setCancelable(false);
        }
        if (!passwordDialog.isAdded() && !passwordDialog.isVisible() && !passwordDialog.isRemoving()) {
            passwordDialog.show(getActivity().getSupportFragmentManager(), passwordDialog.getClass().getName());
        }
    }

    /**
     * Reached after a successful check in verifyRecordPassword. It dismisses the dialog if it is
     * still visible, then branches on isUpdatingPassword.
     */
    public void onPasswordVerified(String resetCode) {
        if (passwordDialog != null && passwordDialog.isVisible()) {
            passwordDialog.dismiss();
        }
        if (isUpdatingPassword) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_UPDATE_PASSWORD", true);
            bundle.putString("devSN", deviceSn);
            CommonHelper.startActivityWithBundle(getActivity(), EncryptionPasswordActivity.class, bundle);
        } else {
            closeEncryption(resetCode);
        }
    }

    /**
     * Dialog callback; the type argument is ignored and every confirmation goes through the same
     * device check.
     */
    @Override
    public void onConfirm(int type, String password) {
        verifyRecordPassword(password);
    }

    /**
     * Only the dialog built in showPasswordDialog sends this callback, so passwordDialog is
     * already set when it runs.
     */
    @Override
    public void cancel() {
        passwordDialog.dismiss();
    }

    /**
     * The presenter reports the requested state. Enabling goes through the risk tip to the
     * password screen, and disabling clears the update flag and asks for the current password.
     */
    @Override
    public void setDstEnabled(boolean enabled) {
        if (enabled) {
            showRiskTipDialog();
            return;
        }
        isUpdatingPassword = false;
        showPasswordDialog();
    }

    @Override
    public void viewFinish() {
        getActivity().finish();
    }

    /**
     * Only RESULT_OK for the password request turns the switch on; cancelled or other results
     * leave the displayed state unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == passwordRequestCode && resultCode == Activity.RESULT_OK) {
            updateEncryptionState(true);
        }
    }

    /**
     * Returns no view because onCreateView is overridden below and inflates the layout itself.
     */
    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Binds every view field that initData and initView later use, so it must run before
     * onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_encryption, container, false);
        titleBar = (CommonTitle) view.findViewById(R.id.encryption_title);
        statusText = (TextView) view.findViewById(R.id.video_encryption_tx);
        encryptSwitchImage = (ImageView) view.findViewById(R.id.video_encryption_img);
        tipText = (TextView) view.findViewById(R.id.video_encryption_tip);
        passwordFunctionLayout = (LinearLayout) view.findViewById(R.id.password_function_layout);
        modifyPasswordText = (TextView) view.findViewById(R.id.device_settings_modify_psw_tx);
        forgetPasswordText = (TextView) view.findViewById(R.id.device_settings_forget_psw_tx);
        return view;
    }

    /**
     * initData must run before initView, since initView reads the deviceSn, device and encryptMode
     * that initData sets.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView();
    }
}
