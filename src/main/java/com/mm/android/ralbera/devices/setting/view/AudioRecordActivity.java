/*
 * Shows one toggle icon for the audio recording setting of a device channel. On creation it reads
 * the serial, channel and multi-channel flag from the intent, looks up the Device and builds an
 * AudioEncodePresenter that reports back through the ResultView methods. It then asks the
 * presenter to refresh the current state. A selected icon stands for "on": tapping an unselected
 * icon confirms and sends "on", and tapping a selected one confirms and sends "off". The presenter
 * then sets or flips the icon through its callbacks.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.title.TitleClickListener;
import com.mm.android.ralbera.devices.setting.presenter.AudioEncodePresenter;
import com.mm.android.ralbera.devices.setting.view.contract.ResultView;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import app.ui.inject.BindView;

/**
 * Registered with ARouter under this path, so other modules can open it by path instead of by
 * class.
 */
@Route(path = "/app/activity/AudioRecordActivity")
public class AudioRecordActivity extends BaseActivity implements View.OnClickListener, ResultView {

    @BindView(R.id.device_settings_audio_record_title)
    private CommonTitle titleLayout;

    @BindView(R.id.device_settings_audio_record_icon)
    private ImageView controlIcon;

    private String devSN;
    private Device device;
    private int channelNum;
    private boolean mcsFlag;
    /**
     * Created in onCreate. Both dialog callbacks use it, so they only work once onCreate has
     * finished.
     */
    private AudioEncodePresenter encodeController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_setting_audio_record_layout);
        super.onCreate(savedInstanceState);

        init();
        // This must run before the presenter is built, because the constructor takes the device
        // and channel number read here.
        initValue();
        encodeController = new AudioEncodePresenter(device, channelNum, this);
        encodeController.refreshAudioEncodeControl();
    }

    private void init() {
        titleLayout.setOnTitleClickListener(new TitleClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        controlIcon.setOnClickListener(this);
    }

    private void initValue() {
        devSN = getIntent().getStringExtra("devSN");
        device = DeviceManager.getInstance().getDevice(devSN);
        // Defaults to channel 0 and a single-channel device when the extras are absent.
        channelNum = getIntent().getIntExtra("channelNum", 0);
        mcsFlag = getIntent().getBooleanExtra("multiChannel", false);
    }

    /**
     * The cancel button has no listener, so it changes nothing. Only confirm sends the "off"
     * value.
     */
    private void showDisableDialog() {
        new LCAlertDialog.Builder(AudioRecordActivity.this)
                .setMessageRes(R.string.me_settings_audio_record_set_fail)
                .setLeftButton(R.string.mobile_common_cancel,null)
                .setRightButton(R.string.mobile_common_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int whichButton, boolean checkActiveState) {
                        encodeController.setAudioEncodeControl("audioEncodeControl", "off");
                    }
                })
                .build()
                .show(getSupportFragmentManager(),null);
    }

    private void showEnableDialog() {
        new LCAlertDialog.Builder(AudioRecordActivity.this).setMessageRes(R.string.me_settings_audio_record_set_success)
                .setLeftButton(R.string.mobile_common_cancel,null)
                .setRightButton(R.string.mobile_common_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int whichButton, boolean checkActiveState) {
                        encodeController.setAudioEncodeControl("audioEncodeControl", "on");
                    }
                })
                .build()
                .show(getSupportFragmentManager(),null);
    }

    /**
     * Flips the icon rather than setting it, so it relies on the icon still showing its state from
     * before the request. For example, an unselected icon plus a confirmed "on" and
     * setSuccess(true) gives a selected icon. A false result leaves the icon as it was.
     */
    @Override
    public void setSuccess(boolean enable) {
        if (enable) {
            controlIcon.setSelected(!controlIcon.isSelected());
        }
    }

    /**
     * Unlike setSuccess, this writes the state directly, so it suits absolute values such as the
     * state loaded by the refresh.
     */
    @Override
    public void setRetryEnabled(boolean enable) {
        controlIcon.setSelected(enable);
    }

    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    public void showSystemError(BusinessException e) {
        showToast(ErrorMessageUtils.getErrorMessage(e));
    }

    /**
     * Business and system errors both end in the same toast text built from the exception.
     */
    @Override
    public void showBusinessError(BusinessException e) {
        showToast(ErrorMessageUtils.getErrorMessage(e));
    }

    @Override
    public void onFinished() {
        showLoading(false);
    }

    @Override
    public void hideProDialog() {
        hideProgressDialog();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.device_settings_audio_record_icon) {
            // The current selection decides which dialog opens, and so which value confirm will
            // send.
            if (!controlIcon.isSelected()) {
                showEnableDialog();
            } else {
                showDisableDialog();
            }
        }
    }
}
