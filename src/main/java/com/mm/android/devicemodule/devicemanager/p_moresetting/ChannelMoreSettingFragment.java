/*
 * Builds the channel-level "more settings" page. The fragment restores a ChannelPresenter from its
 * arguments. Each add…Item method then wraps the channel, or its parent device, in a row-specific
 * presenter and passes it to inflateItem with a layout slot id. The time-format and time-zone rows
 * are built by hand through SettingItemBuilder and a NoOpPresenter that opens another activity
 * with the device id. Three option layouts are then shown or hidden by channel ability checks, and
 * tearing down the view posts an event asking listeners to refresh the cached record for this
 * device id.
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
import com.mm.android.devicemodule.contract2.ChannelBaseContract;
import com.mm.android.devicemodule.devicemanager.p_setting.BaseItemFragment;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.TimeFormatActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.AiZonePresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BaseSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BreathingLightPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.DeviceOperationPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.InfraredLightPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.NoOpPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.PlaySoundPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.SettingItemBuilder;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.SoundLightPresenter;
import com.mm.android.devicemodule.devicemanager.p_timezone.TimeZoneConfigActivity;
import com.mm.android.devicemodule.devicemanager.presenter.ChannelPresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.greenrobot.eventbus.EventBus;

public class ChannelMoreSettingFragment<T extends ChannelBaseContract.Presenter>
        extends BaseItemFragment<T>
        implements ChannelBaseContract.View2, CommonTitle.OnTitleClickListener {

    /**
     * Option layouts looked up in bindOptionViews; their visibility is set once there and not
     * changed anywhere else in this class.
     */
    protected CommonTitle titleBar;
    protected View firstOptionView;
    protected View secondOptionView;
    protected View thirdOptionView;

    /**
     * Packs the channel under "DHCHANNEL_INFO", the same key DeviceMoreSettingActivity tests to
     * pick this fragment; initPresenter later hands these arguments to the presenter's
     * restoreState.
     */
    public static Fragment newInstance(DHChannel dhChannel) {
        Fragment fragment = new ChannelMoreSettingFragment<>();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHCHANNEL_INFO", dhChannel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_more_setting, container, false);
        return contentView;
    }

    @Override
    public void addDeviceInfoItem() {
        // Fills the play-sound slot, built from the restored channel.
        PlaySoundPresenter presenter = new PlaySoundPresenter<>(this, this.presenter.getChannel());
        inflateItem(R.id.play_sound_item, presenter);
    }

    @Override
    public void addDhDeviceItem() {

        // Unlike the other channel rows, the sound-light row is given the channel's parent device
        // rather than the channel itself.
        SoundLightPresenter presenter = new SoundLightPresenter<>(this, this.presenter.getChannel().getDhDevice());
        inflateItem(R.id.sound_light_item, presenter);
    }

    /**
     * Adds every row of the page; each row's presenter hides it where the channel lacks the
     * feature.
     */
    @Override
    protected void setupViews(View contentView) {
        addDeviceInfoItem();
        addDhDeviceItem();
        addRecordItem();
        addTimeFormatItem();
        addAlarmItem();
        addStorageItem();
        addChannelItem();
        addTimeZoneItem();
        // Runs after the rows; like every add call it reads this.presenter, so the presenter must
        // already hold the restored channel.
        bindOptionViews(contentView);
    }

    @Override
    public void addRecordItem() {
        // Builds the device-operation row from the channel.
        DeviceOperationPresenter presenter = new DeviceOperationPresenter<>(this, this.presenter.getChannel());
        inflateItem(R.id.device_operation_item, presenter);
    }

    @Override
    public void addTimeFormatItem() {
        // Enabled and visible are decided separately, so a row can be visible yet disabled when
        // hasSeniorConfigure passes but isSingleChannelTimeDevice fails.
        boolean enable = DeviceAbilityUtils.isSingleChannelTimeDevice(this.presenter.getChannel());
        // The local presenter declared further down is not in scope until its declaration, so
        // these calls and getDeviceId below still read the fragment's ChannelPresenter.
        boolean isShow = DeviceHelper.hasSeniorConfigure(presenter.getChannel());
        SettingItemBuilder settingItemBuilder = new SettingItemBuilder();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", presenter.getDeviceId());
        settingItemBuilder.setTitle(getString(R.string.device_manager_item_time_format))
                .setTargetActivity(TimeFormatActivity.class)
                .setExtras(bundle)
                .setEnabled(enable)
                .setVisible(isShow)
                .setSubtitle(isShow ? "" : getString(R.string.device_module_not_support));
        BaseSettingPresenter presenter = new NoOpPresenter<>(this, settingItemBuilder);
        // Only the time-format row turns on the shared element; the time-zone row below does not.
        presenter.enableSharedElement();
        inflateItem(R.id.time_format_item, presenter);
    }

    @Override
    protected void showGuide() {
        showGuideViews();
    }

    @Override
    public void addAlarmItem() {
        InfraredLightPresenter presenter = new InfraredLightPresenter<>(this, this.presenter.getChannel());
        inflateItem(R.id.infrared_light_item, presenter);
    }

    @Override
    public void addChannelItem() {
        AiZonePresenter presenter = new AiZonePresenter<>(this, this.presenter.getChannel());
        inflateItem(R.id.ai_zone_item, presenter);
    }

    @Override
    public void initPresenter() {
        this.presenter = (T) new ChannelPresenter(this);
        // If restoreState returns false, the host activity is closed; with no activity attached,
        // nothing happens and the fragment stays.
        if (!this.presenter.restoreState(getArguments()) && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected View initTitle(View parent) {
        titleBar = (CommonTitle) parent.findViewById(R.id.title_bar);
        // Back icon on the left and a shared common string as the title; the bottom divider is
        // hidden on the next line.
        titleBar.initView(R.drawable.common_title_back, 0, R.string.common_msg_os_7);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);
        return titleBar;
    }

    @Override
    public void addTimeZoneItem() {

        // Same visible and subtitle rule as the time-format row, but the row is enabled by
        // isCloudFeatureChannel instead.
        boolean isCloudChannelDevice = DeviceAbilityUtils.isCloudFeatureChannel(presenter.getChannel());
        boolean isShow = DeviceHelper.hasSeniorConfigure(presenter.getChannel());
        SettingItemBuilder settingItemBuilder = new SettingItemBuilder();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", presenter.getDeviceId());
        settingItemBuilder.setTitle(getString(R.string.public_set_time_zone))
                .setTargetActivity(TimeZoneConfigActivity.class)
                .setExtras(bundle)
                .setEnabled(isCloudChannelDevice)
                .setVisible(isShow)
                .setSubtitle(isShow ? "" : getString(R.string.device_module_not_support));
        NoOpPresenter presenter = new NoOpPresenter<>(this, settingItemBuilder);
        inflateItem(R.id.time_zone_item, presenter);
    }

    @Override
    public void addStorageItem() {
        // Fills the breathing-light slot from the channel.
        BreathingLightPresenter presenter = new BreathingLightPresenter<>(this, this.presenter.getChannel());
        inflateItem(R.id.breathing_light_item, presenter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only defers to the base class; DeviceMoreSettingActivity forwards its results here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Only the left button acts; other ids are ignored, and a detached fragment does nothing.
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
    public void onDestroyView() {
        super.onDestroyView();
        // Posted each time the view is destroyed, so listeners reload the cached device with this
        // id; the id is read from the presenter, which must still be set.
        ActionEvent actionEvent = new ActionEvent(ActionEvent.REFRESH_SINGLE_DEVICE_BY_ID_CACHE_ACTION);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", presenter.getDeviceId());
        actionEvent.setBundle(bundle);
        EventBus.getDefault().post(actionEvent);
    }

    private void bindOptionViews(View contentView) {

        firstOptionView = contentView.findViewById(R.id.first_option_layout);
        // Each option layout is visible only while its check passes for the channel, otherwise
        // GONE so it takes no space: first for talk, second for alarm-enabled, third for
        // play-sound support.
        firstOptionView.setVisibility(DeviceAbilityUtils.isTalkChannel(this.presenter.getChannel()) ? View.VISIBLE : View.GONE);

        secondOptionView = contentView.findViewById(R.id.second_option_layout);
        secondOptionView.setVisibility(DeviceAbilityUtils.isAlarmEnabledChannel(presenter.getChannel()) ? View.VISIBLE : View.GONE);

        thirdOptionView = contentView.findViewById(R.id.third_option_layout);
        thirdOptionView.setVisibility(DeviceAbilityUtils.isPlaySoundSupported(presenter.getChannel()) ? View.VISIBLE : View.GONE);
    }
}
