/*
 * Runs the device-initialisation step of adding a device: the user picks a new password, confirms
 * it and enters a reset contact, which is shown as an email field or a phone field depending on a
 * bit read from the device's network info. newInstance packs that info and an Ethernet flag into
 * the arguments. onActivityCreated reads them back, derives mResetType, builds a
 * DeviceInitController, wires it to the confirm button and starts it. Two text watchers keep the
 * strength icons and the button's enabled state in step with typing. The controller calls back
 * through the ResetWayView methods to read the fields, run valid() and navigate, and onDestroy
 * releases it.
 */
package com.mm.android.adddevices.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ralbera.R;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.adddevices.addinterface.ResetWayView;
import com.mm.android.adddevices.controller.DeviceInitController;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.utils.ByteCodecUtils;
import com.mm.android.mobilecommon.utils.PasswordUtils;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.ralbera.dhcommonlib.widget.PasswordEditText;

import androidx.annotation.NonNull;

/**
 * 添加设备-设备初始化
 *
 */
public class DeviceInitFragment extends BaseWifiListenerFragment implements ResetWayView {
    /**
     * A negated character class of letters, digits and the listed punctuation; it goes to
     * RegexInputFilter on both password fields, together with a 32-character length cap.
     */
    private static final String ACCOUNT_PATTERN = "[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*";

    private PasswordEditText mNewPwd;
    private PasswordEditText mConfirmPwd;
    private ClearEditText mResetWay;
    private TextView mSure;
    private TextView complexTip;
    private TextView lengthTip;
    private DeviceInitController mController;
    /**
     * 0 selects a phone reset contact and 1 an email contact; it stays 0 when the arguments or the
     * network info are missing, is passed to the controller, and is read again in valid().
     */
    private int mResetType;
    /**
     * These icons are shared by both tip rows; their bounds are set once in onCreateChildView
     * because setCompoundDrawables needs drawables whose bounds are already set.
     */
    private Drawable correct;
    private Drawable fault;
    private final TextWatcher pwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Strength is re-evaluated on every edit of the new password, and each tip icon is
            // swapped on its own, so one row can show correct while the other shows fault.
            PasswordUtils.PasswordStrength passwordStrength = PasswordUtils.evaluatePasswordStrength(s.toString());
            complexTip.setCompoundDrawables(passwordStrength.complexValid ? correct : fault, null, null, null);
            lengthTip.setCompoundDrawables(passwordStrength.lengthValid ? correct : fault, null, null, null);
            // The confirm field is usable only once both the length check and the complexity check
            // pass.
            mConfirmPwd.setEnabled(passwordStrength.complexValid && passwordStrength.lengthValid);
            // The button needs both checks plus an exact match with the confirm text; for example,
            // a valid new password with an empty confirm field leaves it disabled.
            boolean b = passwordStrength.complexValid && passwordStrength.lengthValid && mConfirmPwd.getText() != null && TextUtils.equals(s.toString(), mConfirmPwd.getText().toString());
            mSure.setEnabled(b);
        }
    };

    private final TextWatcher confirmPwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This watcher checks only for a non-empty exact match, not strength; whichever
            // watcher fires last decides the button state.
            boolean b = s.length() != 0 && mNewPwd.getText() != null && TextUtils.equals(s.toString(), mNewPwd.getText().toString());
            mSure.setEnabled(b);
        }
    };

    /**
     * The keys written here are the ones onActivityCreated reads back, and the device info must be
     * Serializable to go into the Bundle.
     */
    public static DeviceInitFragment newInstance(boolean isEthernet, DEVICE_NET_INFO_EX deviceNetInfoEx) {
        DeviceInitFragment fragment = new DeviceInitFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEthernet", isEthernet);
        bundle.putSerializable("DEVICE_NET_INFO_EX", deviceNetInfoEx);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_init, container, false);
        mNewPwd = (PasswordEditText) view.findViewById(R.id.new_pwd);
        mConfirmPwd = (PasswordEditText) view.findViewById(R.id.confirm_pwd);
        mResetWay = (ClearEditText) view.findViewById(R.id.reset_way);
        mSure = (TextView) view.findViewById(R.id.sure);
        complexTip = (TextView) view.findViewById(R.id.complex_tip);
        lengthTip = (TextView) view.findViewById(R.id.length_tip);

        // 24 dp is converted to pixels for the current screen density and used as the square
        // bounds of both icons.
        int size = ViewUtils2.dp2px(getActivity(), 24.0F);
        correct = getResources().getDrawable(R.drawable.ic_pwd_correct);
        correct.setBounds(0, 0, size, size);
        fault = getResources().getDrawable(R.drawable.ic_pwd_fault);
        fault.setBounds(0, 0, size, size);
        // Both rows start as fault, which matches an empty password before any watcher has run.
        complexTip.setCompoundDrawables(fault, null, null, null);
        lengthTip.setCompoundDrawables(fault, null, null, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            DEVICE_NET_INFO_EX deviceNetInfoEx = (DEVICE_NET_INFO_EX) bundle.getSerializable("DEVICE_NET_INFO_EX");
            if (deviceNetInfoEx != null) {
                // The reset-way byte is split into a bit array, and its second-last entry picks
                // the contact type; an array of two or fewer entries falls back to phone.
                byte[] bits = ByteCodecUtils.byteToBits(deviceNetInfoEx.byPwdResetWay);
                if(bits.length > 2 && bits[bits.length - 2] == 1) {
                    mResetType = 1;
                } else {
                    mResetType = 0;
                }
            }
            // The controller is built after mResetType is set so that it receives the derived
            // type; with no arguments there is no controller and the button has no click listener.
            mController = new DeviceInitController(deviceNetInfoEx, mResetType, bundle.getBoolean("isEthernet"), this, getActivity());
            mSure.setOnClickListener(mController);
            mController.start();
        }
        mNewPwd.addTextChangedListener(pwdWatcher);
        mConfirmPwd.addTextChangedListener(confirmPwdWatcher);
        // Both password fields get the same pattern filter and the same 32-character cap, so the
        // two texts can be compared character for character.
        mNewPwd.setFilters(new InputFilter[]{new RegexInputFilter(ACCOUNT_PATTERN), new InputFilter.LengthFilter(32)});
        mConfirmPwd.setFilters(new InputFilter[]{new RegexInputFilter(ACCOUNT_PATTERN), new InputFilter.LengthFilter(32)});
        // Email contacts get up to 64 characters with the default keyboard; phone contacts get 32
        // characters and a phone keypad.
        if (mResetType == 1) {
            mResetWay.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
            mResetWay.setHint(getResources().getString(R.string.reset_way_email_hint));
        } else {
            mResetWay.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            mResetWay.setInputType(InputType.TYPE_CLASS_PHONE);
            mResetWay.setHint(getResources().getString(R.string.reset_way_phone_hint));
        }
    }

    @Override
    public void initTitle(@NonNull CommonTitle title) {
        super.initTitle(title);
        title.setupTitle(8, 0, R.string.add_device_title);
    }

    @Override
    public void viewFinish() {
    }

    @Override
    public void gotoInstallLocation(Device device) {
        AddDeviceNavigator.showInstallLocation(this, device);
    }

    @Override
    public void gotoBindDevice(Device device, boolean isEthernet) {
        AddDeviceNavigator.showBindDevice(this, device, isEthernet);
    }

    @Override
    public void gotoEthernet(Device device) {

    }

    @Override
    public void gotoDoorbellWifiConfig(Device addDeviceInfo) {
        AddDeviceNavigator.showDoorbellWifiConfig(this, addDeviceInfo);
    }

    @Override
    public void gotoAddDevResult(int errorCode) {
        AddDeviceNavigator.showAddDevResult(this, errorCode);
    }

    @Override
    public void showProDialog(String msg) {
        showProgressDialog(msg, false);
    }

    @Override
    public void hideProDialog() {
        hideProgressDialog();
    }

    @Override
    public void showToastInfo(String message) {
        showToast(message);
    }

    @Override
    public void showToastInfo(String message, int type) {

    }

    @Override
    public void showSureDialog(String msg) {

    }

    /**
     * Reports the view as finished when the fragment is no longer added or has lost its activity.
     */
    @Override
    public boolean isFinishView() {
        return !isAdded() || getActivity() == null;
    }

    /**
     * The checks run in order and stop at the first failure, each showing its own toast: empty
     * fields first, then the status from PasswordUtils.validateNewPassword, then the email format.
     * An empty reset way passes, and a phone reset way is not format-checked here.
     */
    @Override
    public boolean valid() {
        String newPwd = getNewPwd();
        String confirmPwd = getConfirmPwd();
        if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            showToastInfo(getString(R.string.password_empty_tip));
            return false;
        }
        String resetWay = getResetWay();
        int status = PasswordUtils.validateNewPassword(newPwd, confirmPwd, getActivity());
        // Only these status values are mapped to toasts; any other value falls through to the
        // reset-way check.
        if (status == 60001) {
            showToastInfo(getString(R.string.new_password_error_tip));
            return false;
        } else if (status == 59999
                || status == 60003
                || status == 60002) {
            showToast(getString(R.string.new_password_format_error_tip));
            return false;
        } else if (resetWay.length() > 0 && mResetType == 1 && !ByteCodecUtils.isValidEmail(resetWay)) {
            showToast(getString(R.string.invalid_email_tip));
            return false;
        } else if (resetWay.length() > 0 && mResetType == 1) {
            ByteCodecUtils.isValidEmail(resetWay);
        }
        return true;
    }

    @Override
    public String getOldPwd() {
        return null;
    }

    /**
     * Both password getters read the live field text, which valid() hands to PasswordUtils for
     * comparison.
     */
    @Override
    public String getNewPwd() {
        return mNewPwd.getEditableText().toString();
    }

    @Override
    public String getConfirmPwd() {
        return mConfirmPwd.getEditableText().toString();
    }

    @Override
    public String getResetWay() {
        return mResetWay.getText().toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset mean the controller is released at most once, and not at all
        // when no arguments were supplied.
        if (mController != null) {
            mController.release();
            mController = null;
        }
    }
}
