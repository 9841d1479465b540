/*
 * Video encryption settings screen: a switch, plus modify and forget password rows shown only
 * while encryption is on. Its view callbacks are named for other features; going by the code, they
 * drive encryption. Turning the switch off goes through presenter.loadConfig, and turning it on
 * asks for confirmation, then calls checkFirmware. The presenter calls back to show dialogs, open
 * the password input dialog or start EncryptionPasswordActivity. A RESULT_OK under request code 0
 * turns the switch and password rows on.
 */
package com.mm.android.devicemodule.devicemanager.p_videoencryption;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.api.config.ServiceProviders;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.base.views.VideoEncryptInputDialog;
import com.mm.android.devicemodule.contract2.DeviceConfigContract;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.presenter.PasswordPresenter;
import com.mm.android.devicemodule.devicemanager.views.ValidCodeDialogs;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class VideoEncryptionFragment<T extends DeviceConfigContract.DeviceConfigPresenter>
        extends BaseManagerFragment<T> implements DeviceConfigContract.DeviceConfigView, CommonTitle.OnTitleClickListener, CommonItem.ItemSwitchClickListener, View.OnClickListener, VideoEncryptInputDialog.PasswordInputListener {
    private CommonTitle commonTitle;
    private CommonItem encryptSwitchItem, modifyPasswordItem, forgetPasswordItem;
    private TextView tipView;
    private LinearLayout passwordLayout;
    /**
     * Created lazily by showResetDialog and reused afterwards. It stays null until the first call,
     * which is why most uses check for null.
     */
    private VideoEncryptInputDialog inputDialog;


    @Override
    public void initPresenter() {
        presenter = (T) new PasswordPresenter(this);
    }

    /**
     * Returns false; initData hands the activity intent to the presenter itself.
     */
    @Override
    protected boolean handsIntentOnCreate() {
        return false;
    }

    /**
     * The switch row shows only its switch, with no sub text. The modify and forget rows share
     * this fragment's onClick, which tells them apart by identity.
     */
    private void bindViews(View rootView) {
        tipView = rootView.findViewById(R.id.video_encryption_tip);
        encryptSwitchItem = rootView.findViewById(R.id.video_encryption_switch);
        passwordLayout = rootView.findViewById(R.id.video_encryption_password_layout);
        modifyPasswordItem = rootView.findViewById(R.id.video_encryption_modify_password);
        forgetPasswordItem = rootView.findViewById(R.id.video_encryption_forget_password);

        encryptSwitchItem.setTitle(R.string.video_encryption);
        modifyPasswordItem.setTitle(R.string.modify_encryption_password);
        forgetPasswordItem.setTitle(R.string.forget_encryption_password);


        encryptSwitchItem.setSubVisible(false);
        encryptSwitchItem.setSwitchVisible(true);
        encryptSwitchItem.setOnSwitchClickListener(this);

        modifyPasswordItem.setOnClickListener(this);
        forgetPasswordItem.setOnClickListener(this);
    }

    /**
     * The presenter gets the intent first, so the later queries see it. When isConnected is true,
     * all three controls are disabled. When the config is invalid, the tip is hidden.
     */
    @Override
    protected void initData() {
        presenter.onNewIntent(getActivity().getIntent());
        if (presenter.isConnected()) {
            encryptSwitchItem.setSwitchEnable(false);
            modifyPasswordItem.disable();
            forgetPasswordItem.disable();
        }
        if (!presenter.isConfigValid()) {
            tipView.setVisibility(View.GONE);
        }
    }

    /**
     * Passes 0 for the right item. onCommonTitleClick reacts only to the left item, which closes
     * the activity.
     */
    @Override
    public View initTitle(View rootView) {
        commonTitle = rootView.findViewById(R.id.title);
        commonTitle.initView(R.drawable.video_encryption_title_left, 0, R.string.video_encryption);
        commonTitle.setOnTitleClickListener(this);
        commonTitle.setVisibleBottom(View.GONE);
        return commonTitle;
    }

    @Override
    protected void initView(View rootView) {
        bindViews(rootView);
    }

    /**
     * showResetDialog assigns inputDialog before showing it, so the field is set whenever the
     * dialog reports cancel.
     */
    @Override
    public void cancel() {
        inputDialog.dismiss();
    }


    @Override
    public void onCommonTitleClick(int index) {
        if (index == CommonTitle.ID_LEFT) {
            goBack();
        }
    }

    private void goBack() {
        getActivity().finish();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_encryption, container, false);
    }

    /**
     * Toggles the loading indicator on the switch row.
     */
    @Override
    public void setWifiEnabled(boolean enable) {
        encryptSwitchItem.setLoadingVisible(enable);
    }

    /**
     * Shows the image validation-code dialog with the given captcha.
     */
    @Override
    public void showWifiList(String captcha) {
        ValidCodeDialogs.showImageValidCodeDialog(getActivity(), captcha);
    }

    /**
     * Keeps the switch state and the password rows together. For example, true turns the switch on
     * and shows the modify and forget rows, and false turns it off and hides them.
     */
    @Override
    public void setResetEnabled(boolean enable) {
        encryptSwitchItem.setSwitchSelected(enable);
        passwordLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * On confirm, it asks the presenter to save with the SettingPassword type and a null second
     * argument. Cancel only closes the dialog.
     */
    @Override
    public void hideConfigProgress() {
        new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.video_encryption)
                .setMessageRes(R.string.video_encryption_setting_hint)
                .setLeftButton(R.string.common_cancel, null)
                .setRightButton(R.string.common_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int index, boolean checked) {
                        presenter.saveWifi(DeviceConstant.PasswordType.SettingPassword.name(), null);
                    }
                }).build()
                .show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Same confirm action as hideConfigProgress, with a different message.
     */
    @Override
    public void showConfigSuccess() {
        new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.video_encryption)
                .setMessageRes(R.string.video_encryption_setting_tip)
                .setLeftButton(R.string.common_cancel, null)
                .setRightButton(R.string.common_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int index, boolean checked) {
                        presenter.saveWifi(DeviceConstant.PasswordType.SettingPassword.name(), null);
                    }
                }).build()
                .show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Started without a result, so onActivityResult never sees this launch, unlike saveState.
     */
    @Override
    public void restoreState(Bundle params) {
        Intent intent = new Intent(getContext(), EncryptionPasswordActivity.class);
        intent.putExtras(params);
        startActivity(intent);
    }

    @Override
    public void saveState(Bundle params) {
        // Request code 0 is the only code onActivityResult handles.
        Intent intent = new Intent(getContext(), EncryptionPasswordActivity.class);
        intent.putExtras(params);
        startActivityForResult(intent, 0);
    }

    /**
     * Only request 0 with RESULT_OK changes the UI. A cancelled result or any other request code
     * leaves the switch as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    setResetEnabled(true);
                }
                break;

        }
    }

    /**
     * Logs a statistics event, then leaves the next step to the presenter: resetDevice for modify,
     * rebootDevice for forget.
     */
    @Override
    public void onClick(View view) {
        if (view == modifyPasswordItem) {
            ServiceProviders.getStatisticsProvider().reportEvent("E24_device_encryption_update", "E24_device_encryption_update");
            presenter.resetDevice();
        } else if (view == forgetPasswordItem) {
            ServiceProviders.getStatisticsProvider().reportEvent("device_encryption_forget", "device_encryption_forget");
            presenter.rebootDevice();
        }
    }

    /**
     * Only the confirm button calls checkFirmware. Cancel leaves everything unchanged.
     */
    private void showEnableConfirmDialog() {
        new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.video_encryption_enable_confirm_title)
                .setTextColor(R.color.encryption_dialog_text_color)
                .setMessageRes(R.string.video_encryption_enable_confirm_message)
                .setLeftButton(R.string.common_cancel, null)
                .setRightButton(R.string.common_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int index, boolean checked) {
                        presenter.checkFirmware();
                    }
                }).build()
                .show(getActivity().getSupportFragmentManager(), null);

    }

    /**
     * Branches on isSwitchSelected at click time. A selected switch goes to loadConfig, and an
     * unselected one asks for confirmation first.
     */
    @Override
    public void onCommonSwitchClick(View view) {
        ServiceProviders.getStatisticsProvider().reportEvent("E23_device_encryption_state", "E23_device_encryption_state");
        if (encryptSwitchItem.isSwitchSelected()) {
            presenter.loadConfig();
        } else {
            showEnableConfirmDialog();
        }
    }


    /**
     * Progress shows only if the dialog is visible, and the keyboard is hidden whenever the dialog
     * exists. The password is forwarded to setDeviceName in every case.
     */
    @Override
    public void onConfirm(int code, String password) {
        if (null != inputDialog && inputDialog.isVisible()) {
            inputDialog.showProgress();
        }
        if (null != inputDialog) {
            inputDialog.hideKeyboard();
        }
        presenter.setDeviceName(password);
    }

    /**
     * The dialog is created once and cannot be cancelled by back or outside touches. It is shown
     * only when it is not added, visible or being removed, because adding the same DialogFragment
     * twice throws.
     */
    @Override
    public void showResetDialog() {
        if (null == inputDialog) {
            inputDialog = new VideoEncryptInputDialog(this,
                    R.string.video_encryption, R.string.video_encryption_input_hint);
            inputDialog.setCancelable(false);
        }
        if (!inputDialog.isAdded() && !inputDialog.isVisible() && !inputDialog.isRemoving()) {
            inputDialog.show(getActivity().getSupportFragmentManager(), inputDialog.getClass().getName());
        }
    }
    /**
     * Skipped when the fragment is detached or the activity is finishing. The error is shown only
     * while the dialog is visible.
     */
    @Override
    public void showDeviceName(String strErrMsg) {
        if (null == getActivity() || getActivity().isFinishing() || !isAdded())
            return;
        if (null != inputDialog && inputDialog.isVisible()) {
            inputDialog.showError();
            inputDialog.showErrorMessage(strErrMsg);
        }
    }

    /**
     * Returns unless the dialog is visible. It calls showError before either branch. When
     * connected, the dialog is dismissed and connectDevice gets strSSID; otherwise the
     * password-error text is shown and the dialog stays open.
     */
    @Override
    public void showConnectState(boolean connected, String strSSID) {
        if (null == getActivity() || getActivity().isFinishing() || !isAdded())
            return;
        if (null == inputDialog || !inputDialog.isVisible()) {
            return;
        }
        inputDialog.showError();
        if (connected) {
            if (null != inputDialog && inputDialog.isVisible())
                inputDialog.dismiss();
            presenter.connectDevice(strSSID);
        } else {
            inputDialog.showErrorResource(R.string.video_encryption_password_error);
        }
    }
}
