/*
 * Builds the device-level more-settings page. A DeviceInfoPresenter is restored from the
 * "DHDEVICE_INFO" argument, and setupViews adds the breathing-light and time-zone rows and binds
 * three option layouts. The sound-light, device-operation and time-format rows are added only when
 * the showSnapshot, showStatusOn and showStatusOff view callbacks run. Each row wraps the device
 * in a presenter passed to inflateItem with a layout slot id. The back button or viewFinish
 * finishes the host activity, and destroying the view posts a refresh event for this device id.
 */
package com.mm.android.devicemodule.devicemanager.p_moresetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.devicemodule.contract2.DeviceStatusContract;
import com.mm.android.devicemodule.devicemanager.p_setting.BaseItemFragment;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.TimeFormatActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BaseSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BreathingLightPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.DeviceOperationPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.NoOpPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.SettingItemBuilder;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.SoundLightPresenter;
import com.mm.android.devicemodule.devicemanager.p_timezone.TimeZoneConfigActivity;
import com.mm.android.devicemodule.devicemanager.presenter.DeviceInfoPresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.greenrobot.eventbus.EventBus;

public class DeviceNoChannelMoreSettingFragment<T extends DeviceStatusContract.DeviceStatusPresenter>
        extends BaseItemFragment<T>
        implements DeviceStatusContract.DeviceStatusView, CommonTitle.OnTitleClickListener {

    protected CommonTitle titleBar;

    /**
     * Looked up and given their visibility in bindOptionViews.
     */
    protected View firstOptionView;
    protected View secondOptionView;
    protected View thirdOptionView;


    /**
     * Stores the device under "DHDEVICE_INFO", the key DeviceMoreSettingActivity checks when no
     * channel is passed.
     */
    public static Fragment newInstance(DHDevice dhDevice) {
        Fragment fragment = new DeviceNoChannelMoreSettingFragment<>();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", dhDevice);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initPresenter() {
        // restoreState reads these arguments; if it returns false the host activity closes, and a
        // detached fragment is left as is.
        this.presenter = (T) new DeviceInfoPresenter(this);
        if (!this.presenter.restoreState(getArguments()) && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected View initTitle(View parent) {
        titleBar = (CommonTitle) parent.findViewById(R.id.title_bar);
        titleBar.initView(R.drawable.common_title_back, 0, R.string.common_msg_os_7);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);
        return titleBar;
    }

    @Override
    public void onCommonTitleClick(int id) {
        if (id == CommonTitle.ID_LEFT && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void viewFinish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_more_setting, container, false);
        return contentView;
    }

    @Override
    public void showSnapshot() {

        // Despite the callback name, this adds the sound-light row, built from the device.
        SoundLightPresenter presenter = new SoundLightPresenter<>(this, this.presenter.getDevice());
        inflateItem(R.id.sound_light_item, presenter);
    }

    @Override
    protected void setupViews(View contentView) {
        // Only two rows are added here; the sound-light, device-operation and time-format rows
        // appear only when their status callbacks run.
        addStorageItem();
        addTimeZoneItem();
        bindOptionViews(contentView);
    }

    @Override
    public void showStatusOn() {
        // Adds the device-operation row rather than changing any status display.
        DeviceOperationPresenter basePresenter = new DeviceOperationPresenter<>(this, this.presenter.getDevice());
        inflateItem(R.id.device_operation_item, basePresenter);
    }

    @Override
    public void showStatusOff() {
        // Enabled only when supportsTimeFormat passes and isAgwDevice fails; for example, a device
        // that supports time format but is an Agw device still gets a disabled row.
        boolean enable = DeviceAbilityUtils.supportsTimeFormat(this.presenter.getDevice()) && !DeviceAbilityUtils.isAgwDevice(this.presenter.getDevice());
        SettingItemBuilder settingItemBuilder = new SettingItemBuilder();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", presenter.getDeviceId());
        // Unlike the channel page, no visibility or subtitle is set here, so the row keeps
        // whatever the builder holds by default.
        settingItemBuilder.setTitle(getString(R.string.device_manager_item_time_format))
                .setTargetActivity(TimeFormatActivity.class)
                .setExtras(bundle)
                .setEnabled(enable);
        BaseSettingPresenter presenter = new NoOpPresenter<>(this, settingItemBuilder);
        presenter.enableSharedElement();
        inflateItem(R.id.time_format_item, presenter);
    }

    @Override
    protected void showGuide() {
        showGuideViews();
    }

    @Override
    public void addTimeZoneItem() {

        // Enabled only when isCloudFeatureDevice passes and isL871Device fails for the same
        // device.
        boolean isCloudChannelDevice = DeviceAbilityUtils.isCloudFeatureDevice((this.presenter.getDevice())) && !DeviceHelper.isL871Device((presenter.getDevice()));

        SettingItemBuilder settingItemBuilder = new SettingItemBuilder();
        Bundle bundle = new Bundle();
        // The local presenter declared below is not yet in scope, so getDeviceId reads the
        // fragment's DeviceInfoPresenter.
        bundle.putString("device_id", presenter.getDeviceId());
        settingItemBuilder.setTitle(getString(R.string.public_set_time_zone))
                .setTargetActivity(TimeZoneConfigActivity.class)
                .setEnabled(isCloudChannelDevice)
                .setExtras(bundle);
        NoOpPresenter presenter = new NoOpPresenter<>(this, settingItemBuilder);
        inflateItem(R.id.time_zone_item, presenter);
    }

    @Override
    public void addStorageItem() {
        // Fills the breathing-light slot from the device.
        BreathingLightPresenter basePresenter = new BreathingLightPresenter<>(this, this.presenter.getDevice());
        inflateItem(R.id.breathing_light_item, basePresenter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only defers to the base class; DeviceMoreSettingActivity forwards its results here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posted each time the view is destroyed so listeners reload the cached device with this
        // id; the id comes from the presenter, which must still be set.
        ActionEvent actionEvent = new ActionEvent(ActionEvent.REFRESH_SINGLE_DEVICE_BY_ID_CACHE_ACTION);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", presenter.getDeviceId());
        actionEvent.setBundle(bundle);
        EventBus.getDefault().post(actionEvent);
    }

    private void bindOptionViews(View contentView) {

        firstOptionView = contentView.findViewById(R.id.first_option_layout);
        // Each option layout is visible only while its device check passes, otherwise GONE: first
        // for isFixedOrBreathingDevice, second for isCloudOrTimeDevice, third for
        // isUnsupportedDevice.
        firstOptionView.setVisibility(DeviceAbilityUtils.isFixedOrBreathingDevice(this.presenter.getDevice()) ? View.VISIBLE : View.GONE);

        secondOptionView = contentView.findViewById(R.id.second_option_layout);
        secondOptionView.setVisibility(DeviceAbilityUtils.isCloudOrTimeDevice(presenter.getDevice()) ? View.VISIBLE : View.GONE);

        thirdOptionView = contentView.findViewById(R.id.third_option_layout);
        thirdOptionView.setVisibility(DeviceAbilityUtils.isUnsupportedDevice(presenter.getDevice()) ? View.VISIBLE : View.GONE);
    }
}
