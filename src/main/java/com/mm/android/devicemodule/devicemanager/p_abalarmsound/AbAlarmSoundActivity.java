/*
 * Screen with an alarm push switch and a sound volume row that opens SoundVolumeActivity to pick a
 * level. The volume row starts hidden, and setSwitchState shows or hides it. Switch taps go to
 * DeviceSoundPresenter through setPushEnabled, and the presenter calls back into the view methods
 * here to move the switch, toggle spinners, set labels and change row visibility. The current
 * volume label is cached in soundVolume so it can be handed to the picker, and the picker's result
 * replaces it.
 */
package com.mm.android.devicemodule.devicemanager.p_abalarmsound;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.contract2.DeviceDetailContract;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.presenter.DeviceSoundPresenter;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class AbAlarmSoundActivity<T extends DeviceDetailContract.DeviceDetailPresenter> extends BaseManagerFragmentActivity<T> implements DeviceDetailContract.DeviceDetailView, CommonTitle.OnTitleClickListener, View.OnClickListener, CommonItem.ItemSwitchClickListener {

    /**
     * Request code matched in onActivityResult to pick out the volume picker's result.
     */
    private static final int REQUEST_SOUND_VOLUME = 10001;
    private CommonItem switchItem;
    private CommonItem soundItem;
    /**
     * Last label passed to showDeviceName; it is null until the presenter or the picker supplies
     * one, and it is sent to the picker as the starting value.
     */
    private String soundVolume;

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Assigned after super.initPresenter, so this presenter replaces any the base class set.
        mPresenter = (T) new DeviceSoundPresenter<>(this);
    }

    @Override
    public void setSwitchState(boolean open, boolean fromUser) {
        switchItem.setSwitchSelected(open);
        if (fromUser) {
            if (open) {
                if (mPresenter.isSupported()) {
                    showDeleteResult();
                    mPresenter.saveSettings();
                }
            } else {
                showStatus();
            }
        }
    }

    @Override
    public void showAlarmOn() {
        // Called as the switch's request starts (hideOptions as it ends): the spinner stands in
        // for the switch meanwhile.
        switchItem.setLoadingVisible(true);
    }

    @Override
    public void showAlarmOff() {
        // Spinner on the volume row; showEmptyState turns it off again.
        soundItem.setLoadingVisible(true);
    }

    @Override
    public void showEmptyState() {
        soundItem.setLoadingVisible(false);
    }

    @Override
    public void showDeleteResult() {
        soundItem.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStatus() {
        soundItem.setVisibility(View.GONE);
    }

    @Override
    public void hideOptions() {
        switchItem.setLoadingVisible(false);
    }

    @Override
    public void showSettingsDialog() {
        switchItem.setNoArrowName(R.string.ib_device_setting_loading_tip);
    }

    @Override
    public void refreshView() {
        soundItem.setName(R.string.ib_device_setting_loading_tip);
    }

    @Override
    public void showDeviceName(String name) {
        // Stores the raw label so onClick forwards the plain value, while the row shows it
        // formatted into the alarm-type string.
        soundVolume = name;
        soundItem.setName(getResources().getString(R.string.ib_device_settings_alarm_type_6, name));
    }

    @Override
    protected void initData() {
        mPresenter.onNewIntent(getIntent());
        // Loaded once the presenter has the row's device and channel (initView runs before initData).
        mPresenter.loadSettings();
        // Both rows are disabled when the presenter reports isChecked; the volume row's title
        // stays enabled either way.
        switchItem.setSwitchEnable(!mPresenter.isChecked());
        soundItem.setItemEnable(!mPresenter.isChecked());
        soundItem.setTitleEnable(true);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.account_info_fragment_old_ver);
    }

    @Override
    protected void initView() {
        super.initView();
        switchItem = (CommonItem) findViewById(R.id.navi_voice_notice);
        soundItem = (CommonItem) findViewById(R.id.navi_sound_volume);

        switchItem.setTitle(R.string.ib_device_settings_alarm_push_info);
        switchItem.setSubVisible(false);
        switchItem.setSwitchVisible(true);
        switchItem.setBottomLineVisible(false);
        switchItem.setOnSwitchClickListener(this);

        soundItem.setTitle(R.string.ib_settings_sound_volume);
        soundItem.setBottomLineVisible(false);
        soundItem.setOnClickListener(this);

        // The volume row stays hidden until setSwitchState or the presenter shows it.
        showStatus();
    }

    @Override
    protected View createTitleView() {
        CommonTitle titleBar = (CommonTitle) findViewById(R.id.common_title);
        titleBar.initView(R.drawable.com_selector_title_back, 0, R.string.ib_settings_alarm);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);
        return titleBar;
    }

    @Override
    public void onCommonTitleClick(int index) {
        // 处理点击事件
        if (index == CommonTitle.ID_LEFT) { // 左边：返回
            finish();
        }
    }

    //  跳转到设置响声音量界面
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.navi_sound_volume) {
            Intent soundVolume = new Intent(this, SoundVolumeActivity.class);
            // Reuses the launching intent's extras, so any device data they carry reaches the
            // picker along with the current label; this requires the launching intent to have
            // extras.
            Bundle extras = getIntent().getExtras();
            extras.putString("SOUND_VOLUME", this.soundVolume);
            soundVolume.putExtras(extras);
            startActivityForResult(soundVolume, REQUEST_SOUND_VOLUME);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result updates the label; backing out of the picker leaves it unchanged.
        if ((REQUEST_SOUND_VOLUME == requestCode) && (RESULT_OK == resultCode)) {
            // Same key that SoundVolumeActivity.onVolumeSet sets.
            String selectedSoundVolume = data.getStringExtra("SOUND_VOLUME");
            showDeviceName(selectedSoundVolume);
        }
    }

    // 打开/关闭语音通知
    @Override
    public void onCommonSwitchClick(View v) {
        if (v.getId() == R.id.navi_voice_notice) {
            // Requests the inverse of what the switch shows now; setSwitchState is where the
            // switch and volume row are then updated.
            mPresenter.setPushEnabled(!switchItem.isSwitchSelected());
        }
    }
}
