/*
 * Screen with two sections, each a switch row with a ring item below it. A LinkAlarmPresenter
 * created in initPresenter decides whether each section is shown and what state it has. initView
 * reads presenter flags to build or hide each section. After that, the presenter drives the rows
 * through the view callbacks, which set switch states, loading indicators and names. Tapping a
 * ring item opens CustomRingConfigActivity for a result with the device or accessory relate type,
 * and the returned ringtone name goes into the matching item. Turning the first switch on needs
 * confirmation in a dialog.
 */
package com.mm.android.devicemodule.devicemanager.p_alarmsound;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.presenter.LinkAlarmPresenter;
import com.mm.android.devicemodule.contract2.DeviceFeatureContract;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * 报警音
 */
public class AlarmSoundActivity<T extends DeviceFeatureContract.DeviceFeaturePresenter> extends BaseManagerFragmentActivity<T> implements DeviceFeatureContract.DeviceFeatureView,
        CommonTitle.OnTitleClickListener, CommonItem.ItemSwitchClickListener {

    /**
     * onActivityResult uses these request codes to decide which ring item receives the returned
     * name.
     */
    private static final int REQUEST_DEVICE_RING = 10001;
    private static final int REQUEST_ACCESSORY_RING = 10002;

    /**
     * First section: a switch, a hint text and the device ring item. The second section below has
     * no hint.
     */
    private LinearLayout firstSectionLayout;
    private CommonItem soundSwitchItem;
    private TextView ringHintText;
    private CommonItem deviceRingItem;

    private LinearLayout secondSectionLayout;
    private CommonItem secondSwitchItem;
    private CommonItem accessoryRingItem;

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        this.presenter = (T) new LinkAlarmPresenter<>(this);
    }

    @Override
    protected void initData() {
        // Passes the launching intent to the presenter. openRingConfig also reuses this intent's
        // extras.
        this.presenter.onNewIntent(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_alarm_sound);
    }

    @Override
    protected void initView() {
        super.initView();

        firstSectionLayout = (LinearLayout) findViewById(R.id.alarm_sound_device_layout);
        soundSwitchItem = (CommonItem) findViewById(R.id.alarm_sound_device_switch);
        ringHintText = (TextView) findViewById(R.id.alarm_sound_device_hint);
        deviceRingItem = (CommonItem) findViewById(R.id.device_ringtone_item);

        secondSectionLayout = (LinearLayout) findViewById(R.id.alarm_sound_accessory_layout);
        secondSwitchItem = (CommonItem) findViewById(R.id.alarm_sound_accessory_switch);
        accessoryRingItem = (CommonItem) findViewById(R.id.accessory_ringtone_item);

        // A section is configured only when its presenter check passes; otherwise the whole
        // section is hidden and its items are left unconfigured.
        if (presenter.isFeatureLocked()) {
            setupSoundSwitchSection();
        } else {
            firstSectionLayout.setVisibility(View.GONE);
        }

        if (presenter.isFeatureAvailable()) {
            setupSecondSwitchSection();
        } else {
            secondSectionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The switch is enabled only when isFeatureSupported is false. toggleFeature is called before
     * isFeatureOn is read. When isFeatureOn is true, the row gets a bottom line inset by 15 and
     * the hint and ring item are shown and set up; otherwise the ring item is hidden.
     */
    private void setupSoundSwitchSection() {
        soundSwitchItem.setTitle(R.string.alarm_sound_device_title);
        soundSwitchItem.setSubVisible(false);
        soundSwitchItem.setSwitchVisible(true);
        soundSwitchItem.setOnSwitchClickListener(this);
        soundSwitchItem.setDescription(R.string.alarm_sound_device_description);

        soundSwitchItem.setSwitchEnable(!presenter.isFeatureSupported());
        presenter.toggleFeature();

        if (presenter.isFeatureOn()) {
            soundSwitchItem.setBottomLineVisible(true);
            soundSwitchItem.setBottomLineLeftMargin(15);
            soundSwitchItem.setVisibility(View.VISIBLE);
            ringHintText.setVisibility(View.VISIBLE);
            setupDeviceRingItem();
        } else {
            soundSwitchItem.setBottomLineVisible(false);
            deviceRingItem.setVisibility(View.GONE);
        }
    }

    /**
     * The item is disabled when isFeatureReady is true. Its click always uses REQUEST_DEVICE_RING,
     * so the result comes back to this item. resetFeature is called after the listener is set.
     */
    private void setupDeviceRingItem() {
        deviceRingItem.setItemEnable(!presenter.isFeatureReady());
        deviceRingItem.setTitleEnable(true);
        deviceRingItem.setTitle(R.string.device_ringtone_title);
        deviceRingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRingConfig(DHDevice.RelateType.device, REQUEST_DEVICE_RING);
            }
        });

        presenter.resetFeature();
    }

    /**
     * Same steps as setupSoundSwitchSection for the second row, but with no description or hint,
     * and saveFeature instead of toggleFeature.
     */
    private void setupSecondSwitchSection() {
        secondSwitchItem.setTitle(R.string.alarm_sound_accessory_title);
        secondSwitchItem.setSubVisible(false);
        secondSwitchItem.setSwitchVisible(true);
        secondSwitchItem.setOnSwitchClickListener(this);

        secondSwitchItem.setSwitchEnable(!presenter.isFeatureSupported());
        presenter.saveFeature();

        if (presenter.isFeatureOn()) {
            secondSwitchItem.setBottomLineVisible(true);
            secondSwitchItem.setBottomLineLeftMargin(15);
            secondSwitchItem.setVisibility(View.VISIBLE);
            setupAccessoryRingItem();
        } else {
            secondSwitchItem.setBottomLineVisible(false);
            accessoryRingItem.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as setupDeviceRingItem, with the accessory type, REQUEST_ACCESSORY_RING and
     * loadFeature.
     */
    private void setupAccessoryRingItem() {
        accessoryRingItem.setItemEnable(!presenter.isFeatureReady());
        accessoryRingItem.setTitleEnable(true);
        accessoryRingItem.setTitle(R.string.accessory_ringtone_title);
        accessoryRingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRingConfig(DHDevice.RelateType.accessory, REQUEST_ACCESSORY_RING);
            }
        });

        presenter.loadFeature();
    }

    @Override
    protected View createTitleView() {
        CommonTitle ringTitle = (CommonTitle) findViewById(R.id.common_title);
        ringTitle.initView(R.drawable.title_back_icon, 0, R.string.alarm_sound_title);
        ringTitle.setOnTitleClickListener(this);
        ringTitle.setVisibleBottom(View.GONE);
        return ringTitle;
    }

    /**
     * Each callback below changes exactly one item. Which item it changes is given by the body,
     * not by the callback's name.
     */
    @Override
    public void showFeatureOn() {
        // Hides the first switch's loading indicator; hideFeatureList shows it again.
        soundSwitchItem.setLoadingVisible(false);
    }

    @Override
    public void showFeatureOff() {
        // Shows the placeholder name on the second switch row.
        secondSwitchItem.setNoArrowName(R.string.ringtone_name_placeholder);
    }

    @Override
    public void showFeatureError() {
        accessoryRingItem.setName(R.string.ringtone_name_placeholder);
    }

    @Override
    public void showFeatureList() {
        secondSwitchItem.setLoadingVisible(true);
    }

    @Override
    public void showFeatureValue(String value) {
        // onActivityResult also uses this to show the name picked for the device ring.
        deviceRingItem.setName(value);
    }

    @Override
    public void setFeatureEnabled(boolean isEnabled) {
        // Sets the second switch's selected state, which onCommonSwitchClick reads to choose the
        // new state.
        secondSwitchItem.setSwitchSelected(isEnabled);
    }

    @Override
    public void showFeatureDialog() {
        accessoryRingItem.setLoadingVisible(true);
    }

    @Override
    public void hideFeature() {
        soundSwitchItem.setNoArrowName(R.string.ringtone_name_placeholder);
    }

    @Override
    public void setFeatureVisible(boolean isVisible) {
        // Sets the first switch's selected state, which onCommonSwitchClick reads to choose
        // between the dialog and an immediate turn-off.
        soundSwitchItem.setSwitchSelected(isVisible);
    }

    @Override
    public void showFeatureTip() {
        accessoryRingItem.setLoadingVisible(false);
    }

    @Override
    public void hideFeatureList() {
        soundSwitchItem.setLoadingVisible(true);
    }

    @Override
    public void showFeatureName(String name) {
        // onActivityResult also uses this for the accessory ring.
        accessoryRingItem.setName(name);
    }

    @Override
    public void showFeatureWarning() {
        deviceRingItem.setName(R.string.ringtone_name_placeholder);
    }

    @Override
    public void showFeatureLoading() {
        deviceRingItem.setLoadingVisible(true);
    }

    @Override
    public void showFeatureEmpty() {
        secondSwitchItem.setLoadingVisible(false);
    }

    @Override
    public void showFeatureSaved() {
        deviceRingItem.setLoadingVisible(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data != null && data.hasExtra("RINGTONE_NAME")) {
            String name = data.getStringExtra("RINGTONE_NAME");
            if (requestCode == REQUEST_DEVICE_RING) {
                showFeatureValue(name);
            } else if (requestCode == REQUEST_ACCESSORY_RING) {
                showFeatureName(name);
            }
        }
    }

    @Override
    public void onCommonTitleClick(int i) {
        if (i == CommonTitle.ID_LEFT) {
            finish();
        }
    }

    /**
     * Copies this screen's extras and adds TYPE so the config screen knows which ring it edits.
     * getExtras returns null when there were no extras, so this screen must be started with some.
     */
    private void openRingConfig(DHDevice.RelateType relateType, int request) {
        Intent intent = new Intent(this, CustomRingConfigActivity.class);
        Bundle bundle = getIntent().getExtras();
        bundle.putSerializable("TYPE", relateType);
        intent.putExtras(bundle);
        startActivityForResult(intent, request);
    }

    @Override
    public void onCommonSwitchClick(View view) {
        int id = view.getId();
        if (id == R.id.alarm_sound_device_switch) {
            if (!soundSwitchItem.isSwitchSelected()) {
                showDisableSwitchDialog();
            } else {
                presenter.setFeatureVisibility(false);
            }
        } else if (id == R.id.alarm_sound_accessory_switch) {
            presenter.setFeatureState(!secondSwitchItem.isSwitchSelected());
        }
    }

    private void showDisableSwitchDialog() {
        // Cancel has no listener and just closes the dialog. Confirm asks the presenter to turn
        // the first switch on, then dismisses. Touching outside does not close the dialog.
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(context);
        builder.setTitleRes(R.string.dialog_tip_title)
                .setMessageRes(R.string.alarm_sound_open_message)
                .setLeftButton(R.string.common_cancel, null)
                .setRightButton(R.string.common_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialogFragment, int position, boolean isChecked) {
                        presenter.setFeatureVisibility(true);
                        dialogFragment.dismiss();
                    }
                });
        LCAlertDialog dialog = builder.build();
        dialog.setCancelOnTouchOutside(false);
        // context is cast to FragmentActivity to reach its support fragment manager.
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
    }
}
