/*
 * Shows a notification chime on/off switch and a gear row for one DHDevice, driven by a
 * SpeakerSwitchPresenter. It reuses the VideoQualityView callbacks: setAudioVisible, showBitrate
 * and setQualityEnabled drive the switch, and the remaining callbacks drive the gear row. initData
 * reads the device and calls applyQuality. Tapping the gear row opens the gear setting screen with
 * request code 222, or, when no numeric gear is known yet, asks the presenter for it. The chosen
 * value comes back through onActivityResult or an ActionEvent, both keyed by GEAR_CONFIG_VALUE.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.contract2.VideoQualityContract;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;
import com.mm.android.devicemodule.devicemanager.presenter.SpeakerSwitchPresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class NotificationChimeFragment <T extends VideoQualityContract.VideoQualityPresenter> extends BaseManagerFragment<T> implements VideoQualityContract.VideoQualityView,
        CommonTitle.OnTitleClickListener,View.OnClickListener,CommonItem.ItemSwitchClickListener {

    private DHDevice device;
    protected CommonTitle titleBar;
    private CommonItem switchItem;
    private CommonItem gearItem;
    private SpeakerSwitchPresenter presenter;
    /**
     * True only after showQualityIndex delivered a numeric gear, and showFrameRate clears it; it
     * decides what a tap on the gear row does.
     */
    private boolean gearConfigured = false;
    /**
     * -1 until a gear is known; results that lack the extra also fall back to -1.
     */
    private int gearValue = -1;

    @Override
    public void setAudioVisible(boolean visible) {
        switchItem.setLoadingVisible(visible);
    }

    @Override
    public void showBitrate(int index) {
        switchItem.setName(index);
    }

    /**
     * The gear row is visible only while the switch is on.
     */
    @Override
    public void setQualityEnabled(boolean enabled) {
        switchItem.setSwitchSelected(enabled);
        gearItem.setVisibility(enabled?View.VISIBLE:View.GONE);
    }

    /**
     * For example showQualityIndex(3) shows "3", stores 3 and lets the next tap open the gear
     * screen with 3 as the current value.
     */
    @Override
    public void showQualityIndex(int index) {
        gearItem.setLoadingVisible(false);
        gearItem.setName(String.valueOf(index));
        gearValue = index;
        gearConfigured = true;
    }

    /**
     * Shows a label from an int rather than a number, and clears gearConfigured so the next tap
     * asks the presenter instead of opening the gear screen.
     */
    @Override
    public void showFrameRate(int name) {
        gearItem.setLoadingVisible(false);
        gearItem.setName(name);
        gearConfigured = false;
    }

    @Override
    public void showQualityDialog() {
        gearItem.setLoadingVisible(true);
    }

    @Override
    public void hideQualityDialog() {
        gearItem.setLoadingVisible(false);
    }

    public static NotificationChimeFragment newInstance(DHDevice device) {
        NotificationChimeFragment fragment = new NotificationChimeFragment();
        Bundle args = new Bundle();
        args.putSerializable("DHDEVICE_INFO",device);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.m_devicemanager_fragment_notificationchime, container,false);
        return rootView;
    }

    @Override
    protected void initView(View rootView) {
        switchItem = (CommonItem) rootView.findViewById(R.id.notification_enable_item);
        switchItem.setTitle(R.string.device_notificationchime_enable);
        switchItem.setSubVisible(false);
        // The switch starts in its loading state; setAudioVisible is the shown way to change that.
        switchItem.setLoadingVisible(true);
        switchItem.setOnSwitchClickListener(this);
        gearItem = (CommonItem) rootView.findViewById(R.id.notification_gear_item);
        gearItem.setTitle(R.string.device_notificationchime_sentisity);
        gearItem.setSubVisible(true);
        gearItem.setOnClickListener(this);
    }

    @Override
    protected View initTitle(View rootView) {
        titleBar = (CommonTitle) rootView.findViewById(R.id.title_bar_container);
        titleBar.initView(R.drawable.user_arrow_left, 0, R.string.device_notificationchime_item);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);
        return titleBar;
    }

    @Override
    protected void initData() {
        if (null == getArguments()) {
            return;
        }
        // The presenter is built with the device read here and then asked to apply the current
        // settings.
        device = (DHDevice) getArguments().getSerializable("DHDEVICE_INFO");
        presenter = new SpeakerSwitchPresenter(this,device);
        presenter.applyQuality();
    }

    @Override
    public void onCommonTitleClick(int position) {
        switch (position) {
            case CommonTitle.ID_LEFT:
                // Closes the whole hosting activity, not just this fragment.
                getActivity().finish();
                break;
            default:

                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.notification_gear_item) {
            if (gearConfigured) {
                // Request code 222 is matched in onActivityResult, and gearValue is passed as the
                // current gear.
                DeviceNavigator.startGearCurrencySetting(getActivity(),device.getDeviceId(),"",gearValue,"is_from_notification_chime", 222);
            }else {
                presenter.setQualityName(device.getDeviceId());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, cancelled results or a missing Intent leave the row unchanged.
        if (requestCode == 222 && resultCode == Activity.RESULT_OK && null != data) {
            gearValue = data.getIntExtra("GEAR_CONFIG_VALUE",-1);
            gearItem.setName(String.valueOf(gearValue));
        }
    }

    @Override
    public void onCommonSwitchClick(View v) {
        if (v.getId() == R.id.notification_enable_item) {
            // Sends the opposite of the switch's current state; within this class the switch
            // itself is only set again through setQualityEnabled.
            presenter.setAudioEnabled(!switchItem.isSwitchSelected());
        }
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof ActionEvent) {
            ActionEvent evt = (ActionEvent) event;
            // The gear value can also arrive as an ActionEvent whose text matches
            // GEAR_CONFIG_VALUE ignoring case; its bundle carries the value under the same key.
            if ("GEAR_CONFIG_VALUE".equalsIgnoreCase(event.getText())) {
                Bundle b = evt.getBundle();
                if (null != b) {
                    gearValue = b.getInt("GEAR_CONFIG_VALUE",-1);
                    gearItem.setName(String.valueOf(gearValue));
                }
            }
        }
    }
}
