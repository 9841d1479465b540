/*
 * Lets the user edit one name (an AP's name, a device's name or a channel's name) and hands the
 * save to a presenter. initData reads the intent extras to pick the mode and builds either an
 * ApNamePresenter or a DeviceSettingPresenter. initView then fills the text box and makes that
 * presenter the title bar's listener. The presenter calls back through the ChannelListView
 * methods: selectAllChannels checks the text and starts the save, and clearChannelSelection or
 * setChannelName return the saved name with RESULT_OK and close the screen.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.ui.inject.BindView;
import app.util.StringUtils;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.ralbera.devices.setting.presenter.ApNamePresenter;
import com.mm.android.ralbera.devices.setting.presenter.DeviceSettingPresenter;
import com.mm.android.ralbera.devices.setting.view.contract.ChannelListView;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.io.UnsupportedEncodingException;

public class ModifyDevChannelNameActivity extends BaseActivity implements ChannelListView {
    @BindView(R.id.common_edit_text_title)
    private CommonTitle titleView;
    @BindView(R.id.common_edit_text_content)
    private ClearEditText contentEditText;

    private DeviceSettingPresenter devicePresenter;
    private ApNamePresenter apPresenter;
    private Device device;
    private int channelNum;
    private String deviceType;
    private String devSn;
    private String apSn;
    private ApInfo apInfo;
    /**
     * 201 selects device-name mode, which uses the devName extra; any other value selects
     * channel-name mode, which uses the channelName and channelNum extras. It is only read outside
     * AP mode.
     */
    private int modifyNameType;
    private String deviceName;
    private String channelName;

    /**
     * Reads the extras in a fixed order. Type "ApDevice" needs apSN, then devSN, then an ApInfo
     * found by both; any other type loads the Device by devSN. Each missing value returns early
     * and leaves the later fields unset. With no extras at all, deviceType becomes "" so the later
     * equals calls do not meet null.
     */
    private void initData() {
        Bundle arguments = getIntent().getExtras();
        if( arguments == null){
            deviceType = "";
            return;
        }
        deviceType = arguments.getString("deviceType", "");
        if (deviceType.equals("ApDevice")) {
            apSn = arguments.getString("apSN");
            if (TextUtils.isEmpty(apSn)) {
                return;
            }
        }
        devSn = arguments.getString("devSN");
        if (TextUtils.isEmpty(devSn)) {
            return;
        }

        if (deviceType.equals("ApDevice")) {
            apInfo = ApInfoManager.getInstance().findInfo(devSn, apSn);
            if (apInfo == null) {
                return;
            }
            apPresenter = new ApNamePresenter(this, devSn);
        } else {
            device = DeviceManager.getInstance().getDevice(devSn);
            // Defaults to 201 when the extra is absent, so a caller that sends nothing gets
            // device-name mode.
            modifyNameType = getIntent().getIntExtra("modifynametype" , 201);
            if(201 == modifyNameType){
                deviceName = getIntent().getStringExtra("devName");
            } else {
                channelName = getIntent().getStringExtra("channelName");
                channelNum = getIntent().getIntExtra("channelNum", 0);
            }
            devicePresenter = new DeviceSettingPresenter(this, device);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_edit_text_layout);
        // The layout is set before the superclass call. initData must run before initView, which
        // reads the deviceType, presenter and names that initData fills.
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initView() {
        titleView.initView(R.drawable.common_title_back, R.string.common_save,
                R.string.action_settings);
        titleView.setVisibleBottom(View.GONE);
        //限制长度
        contentEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
        if (deviceType.equals("ApDevice")) {
            titleView.setOnTitleClickListener(apPresenter);
            contentEditText.setText(apInfo.getApName());
            contentEditText.setHint(getResources().getString(
                    R.string.device_setting_device_name));
        } else {
            titleView.setOnTitleClickListener(devicePresenter);

            if(201 == modifyNameType){
                contentEditText.setText(deviceName);
                contentEditText.setHint(getResources().getString(
                        R.string.device_setting_device_name));
            } else {
                contentEditText.setText(channelName);

                // In channel mode the device-name hint is used only for a device where
                // CommonHelper.isDeviceType4 holds and channelNum is not -1; every other channel
                // gets the channel-name hint.
                if (CommonHelper.isDeviceType4(device) && channelNum != -1) {
                    contentEditText.setHint(getResources().getString(
                            R.string.device_setting_device_name));
                } else {
                    contentEditText.setHint(getResources().getString(
                            R.string.device_setting_channel_name));
                }
            }

        }
        contentEditText
                .setSelection(contentEditText.getEditableText().length());
        contentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes special characters, then cuts the text at StringUtils.indexAtWidth once
                // its byte length passes 20. setText fires this watcher again, so the text is
                // replaced only when cleaning changed it, and the nested call finds nothing to
                // replace.
                String oldString = s.toString();
                String newString = StringUtils.removeSpecialChars(oldString);
                if (StringUtils.getByteLength(newString) > 20) {
                    CharSequence temp = newString
                            .subSequence(
                                    0,
                                    StringUtils.indexAtWidth(newString));
                    newString = String.valueOf(temp);
                }
                if (!oldString.equals(newString)) {
                    contentEditText.setText(newString);
                    // Puts the cursor at the end, because replacing the text moves it.
                    contentEditText.setSelection(newString.length());
                }
            }
        });
    }

    @Override
    public void showProDialog(String message) {
        // The message is not shown; a plain loading view is used instead.
        showLoading(false);
    }

    @Override
    public void hideProDialog() {
        hideProgressDialog();
    }

    /**
     * Runs the save. Empty trimmed text shows a prompt. Text over the UTF-8 byte limit (50 for an
     * AP, 64 otherwise) shows an over-limit toast. Otherwise the loading view shows and the
     * request goes to the presenter for the current mode.
     */
    @Override
    public void selectAllChannels() {
        String name = contentEditText.getText().toString().trim();
        if (name.length() == 0) {
            showToastRes(
                    R.string.device_settings_disk_input_device_name);
            return;
        }
        try {
            // Example: 17 characters of three UTF-8 bytes each make 51 bytes, which is rejected
            // for an AP but accepted for other devices. If the encoding is unsupported, the check
            // is skipped and the save goes on.
            if (contentEditText.getText().toString().trim().getBytes("utf-8").length > (deviceType.equals("ApDevice")?50:64)) {
                showToastRes(R.string.common_over_limit);
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        showLoading(false);
        if (deviceType.equals("ApDevice")) {
            apPresenter.modifyApName(devSn, apSn, getName());
            return;
        }
        // Device-name mode renames the device; channel mode passes channelNum and the trimmed name
        // to devicePresenter.changePassword.
        if(201 == modifyNameType){
            devicePresenter.renameDevice(contentEditText.getText().toString().trim());
        } else {
            devicePresenter.changePassword(channelNum, contentEditText.getText().toString().trim());
        }
    }

    /**
     * Stores the trimmed name in ApInfoManager under the devSn/apSn pair, then returns it to the
     * caller under "devName" and closes with the back animation.
     */
    @Override
    public void clearChannelSelection() {
        ApInfoManager.getInstance().updateFields(devSn, apSn,
                getName());
        Intent data = new Intent();
        data.putExtra("devName", getName());
        setResult(RESULT_OK, data);
        viewFinish();
    }

    @Override
    public void updateChannelState(int state, int distance) {
        showToast(state, distance);
    }
    @Override
    public void viewFinish() {
        finish();
        // The back slide animation is applied right after finish so that it replaces the default
        // exit transition.
        overridePendingTransition(R.anim.activity_right_back,R.anim.activity_left_back);
    }

    @Override
    public void showToastInfo(int info) {
        showToast(R.string.common_msg_save_cfg_failed, info);
    }

    /**
     * Returns the name under "devName" in device-name mode or under "channelName" in channel mode.
     * This path finishes without the animation that viewFinish adds.
     */
    @Override
    public void setChannelName(String name) {
        Intent data = new Intent();
        if(201 == modifyNameType){
            data.putExtra("devName", name);
        } else {
            data.putExtra("channelName", name);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Trimmed, so leading or trailing spaces never reach a presenter through this getter.
     */
    @Override
    public String getName() {
        return contentEditText.getText().toString().trim();
    }
}
