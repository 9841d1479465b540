/*
 * Lets the user pick a bell volume of 0, 30, 60 or 100, reusing the StorageSettingView contract.
 * VolumeSettingPresenter handles the row taps, the title bar and the dialog answers.
 * setStorageIndex records a loaded value as both saved and selected, and setStorageType records a
 * tap. Save is enabled only while the two differ. Back with an unsaved change opens a confirm
 * dialog instead of closing.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.ralbera.devices.setting.presenter.VolumeSettingPresenter;
import com.mm.android.ralbera.devices.setting.view.contract.StorageSettingView;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class BellVolumeSettingActivity extends BaseActivity implements StorageSettingView {

    /**
     * The value last given to setStorageIndex, which is the value the device is taken to have.
     */
    private int savedVolume;

    /**
     * The pending choice, handed to the presenter through getStorageCount. When it equals
     * savedVolume, nothing is unsaved.
     */
    private int selectedVolume;

    /**
     * Passed as the index to mark a failed load.
     */
    private static final int NO_VOLUME = -1;

    private ImageView silentIcon;

    private ImageView lowIcon;

    private ImageView mediumIcon;

    private ImageView highIcon;

    private RelativeLayout silentLayout;

    private RelativeLayout lowLayout;

    private RelativeLayout mediumLayout;

    private RelativeLayout highLayout;

    private VolumeSettingPresenter presenter;

    private CommonTitle titleBar;

    private String devSN;

    private Device device;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up by hand here, so the base onCreate runs first and findViewById only
        // after the layout is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bell_volume_setting);
        initViews();
        initData();
    }

    private void initViews() {
        titleBar = (CommonTitle)findViewById(R.id.volume_setting_title);
        silentLayout = (RelativeLayout)findViewById(R.id.volume_silent_rl);
        lowLayout = (RelativeLayout)findViewById(R.id.volume_low_rl);
        mediumLayout = (RelativeLayout)findViewById(R.id.volume_medium_rl);
        highLayout = (RelativeLayout)findViewById(R.id.volume_high_rl);

        silentIcon = (ImageView)findViewById(R.id.volume_silent_iv);
        lowIcon = (ImageView)findViewById(R.id.volume_low_iv);
        mediumIcon = (ImageView)findViewById(R.id.volume_medium_iv);
        highIcon = (ImageView)findViewById(R.id.volume_high_iv);

    }

    private void initData() {
        devSN = getIntent().getStringExtra("devSN");
        if (TextUtils.isEmpty(devSN)) {
            return;
        }
        device = DeviceManager.getInstance().getDevice(devSN);
        if (device == null) {
            return;
        }
        // The right title button is Save. setStorageType enables it.
        titleBar.initView(R.drawable.common_title_back, R.string
                .common_save, R.string.volume_setting);
        presenter = new VolumeSettingPresenter(this,this, devSN);
        titleBar.setOnTitleClickListener(presenter);
        silentLayout.setOnClickListener(presenter);
        lowLayout.setOnClickListener(presenter);
        mediumLayout.setOnClickListener(presenter);
        highLayout.setOnClickListener(presenter);
        presenter.loadVolume();

    }

    @Override
    public int getStorageCount() {
        return selectedVolume;
    }

    /**
     * Exactly one icon is selected for the four known levels. Any other value is stored, but no
     * icon changes. Example: saved 60, tap "low", so selected is 30, 30 != 60, and Save is
     * enabled. Tapping "medium" again disables Save.
     */
    @Override
    public void setStorageType(int type) {
        selectedVolume = type;
        switch (type){
            case 0: {
                silentIcon.setSelected(true);
                lowIcon.setSelected(false);
                mediumIcon.setSelected(false);
                highIcon.setSelected(false);
            }
            break;
            case 30:{
                silentIcon.setSelected(false);
                lowIcon.setSelected(true);
                mediumIcon.setSelected(false);
                highIcon.setSelected(false);
            }
            break;
            case 60:{
                silentIcon.setSelected(false);
                lowIcon.setSelected(false);
                mediumIcon.setSelected(true);
                highIcon.setSelected(false);
            }
            break;
            case 100:{
                silentIcon.setSelected(false);
                lowIcon.setSelected(false);
                mediumIcon.setSelected(false);
                highIcon.setSelected(true);
            }
            break;
        }
        titleBar.setTitleEnabled(selectedVolume !=savedVolume ,CommonTitle.ID_RIGHT);
    }

    @Override
    public void onStorageRefresh() {
        super.showLoading(false);
    }

    /**
     * Success shows a toast and closes. Failure shows a toast and keeps the screen open for
     * another try.
     */
    @Override
    public void setFormatEnabled(boolean enable) {
        if (enable) {
            super.showToast(getString(R.string.device_settings_wifi_config_save_succeed));
            BellVolumeSettingActivity.this.finish();
        } else {
            super.showToast(getString(R.string.device_settings_wifi_config_save_failed));
        }
    }

    @Override
    public void onFormatStart() {
        super.hideProgressDialog();
    }

    /**
     * Drops the pending choice so the next viewFinish closes without asking. The icons are not
     * changed.
     */
    @Override
    public void showFormatResult() {
        selectedVolume = savedVolume;
    }

    /**
     * Hides the progress dialog, then sets both fields, so Save starts disabled. Index -1 and any
     * unknown value fall back to the silent icon, and -1 also shows a network error toast. Only
     * one icon is marked selected, and the others are left as they were.
     */
    @Override
    public void setStorageIndex(int index) {
        onFormatStart();
        savedVolume = index;
        selectedVolume = index;
        ImageView icon = silentIcon;
        switch (index) {
            case NO_VOLUME:
                silentIcon.setSelected(true);
                showToastRes(R.string.common_network_exception);
                break;
            case 0:
                icon = silentIcon;
                break;
            case 30:
                icon = lowIcon;
                break;
            case 60:
                icon = mediumIcon;
                break;
            case 100:
                icon = highIcon;
                break;
        }
        icon.setSelected(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // viewFinish either closes or asks to save. Other keys are passed on to the base class.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            viewFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setStorageStatus(String message, boolean isTime) {
        // isTime chooses the dialog variant with a callback. Either way the presenter receives the
        // dialog's buttons.
        if (isTime) {
            showConfirmDialogWithCallback(this, getResources().getString(R.string.common_cancel), getResources().getString(R
                    .string.common_confirm), message, presenter);
        } else {
            showConfirmDialog(this, getResources().getString(R.string.common_cancel), getResources().getString(R
                    .string.common_confirm), message, presenter);
        }

    }

    @Override
    public void viewFinish() {
        // For example, saved 60 and selected 60 closes at once. Selected 30 opens the save-confirm
        // dialog through setStorageStatus.
        if (selectedVolume == savedVolume) {
            BellVolumeSettingActivity.this.finish();
        } else {
            setStorageStatus(getString(R.string.common_save_confirm), true);
        }
    }
}
