/*
 * Shows one toggle icon for real-time face comparison on a device channel. onCreate reads the
 * serial, channel and multi-channel flag from the intent and looks up the Device. It then builds
 * an AiFunctionPresenter for that device and channel and calls enableFaceCompare once. The
 * presenter reports back only through the ModifyResultView methods: setModifyVisible sets the
 * toggle, setModifySuccess can flip it, and errors become toasts. Turning the feature on needs a
 * confirmation dialog, while turning it off is saved at once.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.ui.inject.BindView;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.title.TitleClickListener;
import com.mm.android.ralbera.devices.setting.presenter.AiFunctionPresenter;
import com.mm.android.ralbera.devices.setting.view.contract.ModifyResultView;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.exception.BusinessException;

public class FaceRecognitionActivity extends BaseActivity implements View.OnClickListener,
        ModifyResultView {

    @BindView(R.id.device_settings_face_recognition_title)
    private CommonTitle mTitle;
    @BindView(R.id.device_settings_face_recognition_icon)
    private ImageView mFaceRecognition;

    private AiFunctionPresenter mAiFunctionPresenter;
    private String mDeviceSn;
    private int mChannelNo;
    private boolean mMultiChannel;
    private Device mDevice;

    private void initData() {
        mDeviceSn = getIntent().getStringExtra("devSN");
        mDevice = DeviceManager.getInstance().getDevice(mDeviceSn);
        // Defaults to channel 0 when the extra is absent.
        mChannelNo = getIntent().getIntExtra("channelSN", 0);
        mMultiChannel = getIntent().getBooleanExtra("multiChannel",
                false);
    }

    private void initListener() {
        mTitle.setOnTitleClickListener(new TitleClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFaceRecognition.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate; initListener, run right after, already uses the
        // bound mTitle and mFaceRecognition.
        setContentView(R.layout.device_setting_face_recognize_layout);
        super.onCreate(savedInstanceState);
        initListener();
        initData();
        // Needs mDevice and mChannelNo, so initData must run before this line.
        mAiFunctionPresenter = new AiFunctionPresenter(mDevice, mChannelNo, this);
        // Called once at creation. Any state it yields reaches this screen only through the
        // ModifyResultView callbacks below.
        mAiFunctionPresenter.enableFaceCompare();
    }

    private void showEnableDialog() {
        new LCAlertDialog.Builder(FaceRecognitionActivity.this)
                .setTitleRes(R.string.device_settings_face_recognition_message)
                .setMessageRes(R.string.device_settings_enable_vehicle_detect_dialog_hint)
                .setLeftButton(R.string.mobile_common_cancel, null)
                .setRightButton(R.string.mobile_common_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        // Enabling sends "on" with true as the third argument; the disable path in
                        // onClick sends "off" with false.
                        mAiFunctionPresenter.saveAiConfig("rtFaceCompa", "on", true);
                    }
                }).build().show(getSupportFragmentManager(), null);
    }

    @Override
    public void showModifyError(BusinessException ex) {
        showToast(ErrorMessageUtils.getErrorMessage(ex));
    }

    @Override
    public void showBusinessError(BusinessException ex) {
        showToast(ErrorMessageUtils.getErrorMessage(ex));
    }

    @Override
    public void setModifySuccess(boolean isOld) {
        if (isOld) {
            mFaceRecognition.setSelected(!mFaceRecognition.isSelected());
        }
    }

    @Override
    public void setModifyVisible(boolean isStart) {
        mFaceRecognition.setSelected(isStart);
    }

    @Override
    public void onModifyDone() {
        showLoading(false);
    }

    @Override
    public void hideProDialog() {
        hideProgressDialog();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.device_settings_face_recognition_icon) {
            // A selected icon means the feature is on. Unselected asks for confirmation before
            // enabling; selected disables without any dialog.
            if (!mFaceRecognition.isSelected()) {
                showEnableDialog();
            } else {
                mAiFunctionPresenter.saveAiConfig("rtFaceCompa", "off", false);
            }
        }
    }

    @Override
    public void viewFinish() {
        finish();
    }
}
