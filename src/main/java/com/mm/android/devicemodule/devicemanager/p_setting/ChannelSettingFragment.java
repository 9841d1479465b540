/*
 * Builds the settings page for one device channel. After initPresenter restores the channel and
 * device from the fragment arguments, initTopItems fills each settings row in a fixed order. A row
 * gets either its own presenter or a NoOpPresenter that wraps a SettingItemBuilder holding a
 * title, a target activity, a Bundle, an enable flag and often a no-permission flag. Most enable
 * flags combine whether the device is a local network device with ability strings and model
 * checks; most no-permission flags come from whether the channel is shared and which share
 * functions are allowed. The three bottom items (share, delete, clear cache) are shown or hidden
 * by ownership and open bottom menus or an alert that call back into the presenter. A camera
 * close-state broadcast is passed to the camera switch row, and each resume after the first
 * rebinds the version row.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.api.config.ServiceProviders;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract2.DeviceVideoContract;
import com.mm.android.devicemodule.devicemanager.p_abalarmsound.AbAlarmSoundActivity;
import com.mm.android.devicemodule.devicemanager.p_alarmsound.AlarmSoundActivity;
import com.mm.android.devicemodule.devicemanager.p_alarmsound.CustomRingConfigActivity;
import com.mm.android.devicemodule.devicemanager.p_alarmsound.QuickResponsesActivity;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.AiSmartZoneActivity;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.DefenceSettingActivity;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.SoundSettingActivity;
import com.mm.android.devicemodule.devicemanager.p_deviceinfo_net.DeviceBaseNetInfoActivity;
import com.mm.android.devicemodule.devicemanager.p_doorbell.DoorbellChimeActivity;
import com.mm.android.devicemodule.devicemanager.p_doorbell.LinkThirdPartyChimeActivity;
import com.mm.android.devicemodule.devicemanager.p_localstorage.LocalStorageActivity;
import com.mm.android.devicemodule.devicemanager.p_notifications.NotificationsSettingActivity;
import com.mm.android.devicemodule.devicemanager.p_ringtone.RingtoneActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.CommonSubPageActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.SirenConfigActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.VolumeConfigActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.AiZonePresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.AudioEncodePresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BaseSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BrightnessColorPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BreathingLightPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.CameraSwitchPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.CloudStoragePresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.DeviceInfoPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.DeviceVersionItemController;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.DeviceWifiPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.ElectricInfoPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.LocalStorageInfoPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.LocalStorageSwitchPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.MoreSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.NoOpPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.PerformanceModePresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.SettingItemBuilder;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.ShareSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.TimeSettingPage;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.TrackFollowPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.VideoEncryptionPresenter;
import com.mm.android.devicemodule.devicemanager.p_timezone.TimeZoneConfigActivity;
import com.mm.android.devicemodule.devicemanager.presenter.DeviceChannelPresenter;
import com.mm.android.devicemodule.devicemanager.views.guideview.GuidanceStep;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;
import com.mm.android.mobilecommon.utils.ViewUtils2;

import java.util.ArrayList;

/**
 * Settings fragment for a single channel, generic over the presenter type kept by
 * BaseSettingFragment, though initPresenter always creates a DeviceChannelPresenter. It answers
 * the DeviceVideoContract.View2 callbacks by handing a presenter for each row id to inflateItem.
 */
public class ChannelSettingFragment<T extends DeviceVideoContract.Presenter> extends BaseSettingFragment<T> implements DeviceVideoContract.View2 {
    /**
     * Lets onResume skip its first call, so the version row is rebound only when the user comes
     * back to the page.
     */
    private boolean firstResume = true;
    /**
     * Set only by openRingtoneSettings; it stays null if initTopItems returned early, and onResume
     * checks for that before rebinding.
     */
    DeviceVersionItemController currentPage;


    @Override
    public void onResume() {
        // The base resume work runs before the first-resume check, so it also runs on the very
        // first resume.
        super.onResume();
        if (firstResume) {
            firstResume = false;
            return;
        }
        // refresh the version item when coming back to the page
        if(mPresenter != null && currentPage != null){

            // Passes the channel the presenter holds now, so the version row shows whatever the
            // presenter loaded while another page was open.
            currentPage.bindChannel(mPresenter.getChannel());
        }
    }

    @Override
    public void openAudioSettings() {
        // Rows built this way hand all their logic to a presenter given this fragment and the
        // channel; this method computes no enable or permission flags for them.
        AudioEncodePresenter audioEncodePresenter = new AudioEncodePresenter<>(this, mPresenter.getChannel());
        inflateItem(R.id.setting_audio_encode, audioEncodePresenter);
    }

    @Override
    public void openDeviceNetSettings() {
        DHDevice dhDevice = mPresenter.getChannel().getDhDevice();
        // && binds tighter than ||, so the second part means "not multi-device, or multi-device
        // with the CDIQ ability". For example, a multi-device without CDIQ disables the row even
        // when it is not a local network device.
        boolean enable = !DeviceHelper.isLocalNetDevice(mPresenter.getChannel(), mPresenter.getDevice())
                && (!dhDevice.isMultiDevice() || dhDevice.isMultiDevice() && dhDevice.hasAbility("CDIQ"));

        // A friend needs configure or seniorConfigure among the shared functions.
        boolean isConfig = DeviceHelper.hasAnyFunction(mPresenter.getChannel(),
                new String[]{DHDevice.Function.configure.name(), DHDevice.Function.seniorConfigure.name()});

        SettingItemBuilder itemBuilder = new SettingItemBuilder();
        Bundle bundle = new Bundle();
        // Builder rows pass device_id and channel_id so the target activity can find the channel;
        // some rows pass a serialized DHDevice or DHChannel instead of or as well as these.
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        // noPermission is the opposite of isConfig, so either configure or seniorConfigure being
        // allowed is enough for the net info row.
        itemBuilder.setTitle(getString(R.string.common_base_component_net_info_title2))
                .setTargetClass(DeviceBaseNetInfoActivity.class)
                .setNoPermission(!isConfig)
                .setEnable(enable)
                .setBundle(bundle);
        // NoOpPresenter only carries the builder; the row's title, target, flags and Bundle all
        // come from itemBuilder.
        NoOpPresenter presenter = new NoOpPresenter<>(this, itemBuilder);
        inflateItem(R.id.setting_net_info, presenter);
    }

    @Override
    public void openSceneModeSettings() {
        // Named isRemoteShare throughout this class, but it is true whenever isLocalNetDevice
        // returns false for this channel and device.
        boolean isRemoteShare = !DeviceHelper.isLocalNetDevice(mPresenter.getChannel(), mPresenter.getDevice());
        // A shared channel never enables scene mode, whatever its abilities, and neither does a
        // doorbell device.
        boolean enable = isRemoteShare && mPresenter.getChannel().getDhDevice().hasAbility("SceneMode")
                && !DeviceHelper.isDoorbellDevice(mPresenter.getChannel().getDhDevice())
                && !mPresenter.getChannel().isShared();
        Bundle bundle = new Bundle();
        // CommonSubPageActivity is the target of several rows (scene mode, local alarm, search
        // light, brightness, smart locate); each row puts a different DEVICE_SETTING_SUB_PAGE_TYPE
        // value next to the serialized device or channel.
        bundle.putSerializable("DHDEVICE_INFO", mPresenter.getChannel().getDhDevice());
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_SCENE_MODE_SETTING");
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());

        // This row marks no permission when seniorConfigure is not allowed, while most rows below
        // check plain configure and only for shared channels.
        boolean isShared = !DeviceHelper.isChannelFunctionAllowed(mPresenter.getChannel(), DHDevice.Function.seniorConfigure.name());
        SettingItemBuilder itemBuilder = new SettingItemBuilder();
        itemBuilder.setTitle(getString(R.string.common_base_counsel_preference_scene_mode))
                .setTargetClass(CommonSubPageActivity.class)
                .setEnable(enable)
                .setBundle(bundle)
                .setNoPermission(isShared);
        NoOpPresenter presenter = new NoOpPresenter<>(this, itemBuilder);
        inflateItem(R.id.setting_scene_mode, presenter);
    }

    @Override
    public void openHoveringAlarmSettings() {
        if (!DeviceHelper.isLocalNetDevice(mPresenter.getChannel(), mPresenter.getDevice())
                && ServiceProviders.getAppProvider().getAppType() == 0
                && !mPresenter.getChannel().hasAbilityInDevice("HoveringAlarm")) {
            mPresenter.getChannel().hasAbilityInDevice("HAV2");
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("DHCHANNEL_INFO", mPresenter.getChannel());
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_HOVERING_ALARM");
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
    }

    @Override
    public void openAlarmSoundSettings() {
        // Here noPermission is set whenever configure is not allowed, without first checking
        // isShared as the other alarm rows do.
        boolean b_support = DeviceAbilityUtils.supportsAlarmSound(mPresenter.getChannel());
        boolean configure = DeviceHelper.isChannelFunctionAllowed(mPresenter.getChannel(), DHDevice.Function.configure.name());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        SettingItemBuilder itemBuilder = new SettingItemBuilder();
        itemBuilder.setTitle(getString(R.string.common_base_component_alarm_sound))
                .setTargetClass(AlarmSoundActivity.class)
                .setEnable(b_support)
                .setNoPermission(!configure)
                .setBundle(bundle);
        NoOpPresenter presenter = new NoOpPresenter<>(this, itemBuilder);
        inflateItem(R.id.setting_alarm_sound, presenter);
    }

    @Override
    public void openAbAlarmSoundSettings() {
        boolean isRemoteShare = !DeviceHelper.isLocalNetDevice(mPresenter.getChannel(), mPresenter.getDevice());
        // The support test accepts either the device-level AbAlarmSound ability or the
        // channel-level CAAS ability, but only when the device is not a local network device.
        boolean b_support = isRemoteShare && (mPresenter.getChannel().getDhDevice().hasAbility("AbAlarmSound")
                || mPresenter.getChannel().hasAbility("CAAS"));

        boolean shared = mPresenter.getChannel().isShared();
        boolean configure = DeviceHelper.isChannelFunctionAllowed(mPresenter.getChannel(), DHDevice.Function.configure.name());
        // No-permission holds only for a shared channel without configure. With shared true and
        // configure false it gives true; with shared false it is false whatever configure is.
        boolean enable2 = shared ? !configure : false;

        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        SettingItemBuilder itemBuilder = new SettingItemBuilder();
        itemBuilder.setTitle(getString(R.string.common_base_component_alarm_ab_sound))
                .setTargetClass(AbAlarmSoundActivity.class)
                .setEnable(b_support)
                .setNoPermission(enable2)
                .setBundle(bundle);
        NoOpPresenter presenter = new NoOpPresenter<>(this, itemBuilder);
        inflateItem(R.id.setting_ab_alarm_sound, presenter);
    }

    @Override
    public void openQuickResponsesSettings() {
        // The device comes from the cache by the presenter's device id rather than from the
        // channel, and this object feeds supportsNewReply and the CustomReply check below.
        DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(mPresenter.getDeviceId());
        boolean supportNewReply = DeviceAbilityUtils.supportsNewReply(dhDevice);
        // Any one of the four tests is enough; all three ability names are looked up on the device
        // through the channel.
        boolean b_support = supportNewReply || mPresenter.getChannel().hasAbilityInDevice("CCRP")
                || mPresenter.getChannel().hasAbilityInDevice("CCARE")
                || mPresenter.getChannel().hasAbilityInDevice("CCRPS");

        boolean remoteShare = !DeviceHelper.isLocalNetDevice(mPresenter.getChannel(), mPresenter.getDevice());

        boolean enable = b_support && remoteShare;

        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        // The whole || chain is the ternary's condition. For example, a device without CustomReply
        // whose channel has CCARE sends quickReply; with none of the three it sends reply.
        bundle.putSerializable("TYPE", dhDevice.hasAbility("CustomReply")
                || mPresenter.getChannel().hasAbility("CCARE")
                || mPresenter.getChannel().hasAbilityInDevice("CCRPS") ? DHDevice.RelateType.quickReply : DHDevice.RelateType.reply);
        boolean shared = mPresenter.getChannel().isShared();
        boolean configure = DeviceHelper.isChannelFunctionAllowed(mPresenter.getChannel(), DHDevice.Function.configure.name());
        // Same rule as the shared ? !configure : false form used elsewhere, written with &&.
        boolean enable2 = shared && !configure;

        SettingItemBuilder itemBuilder = new SettingItemBuilder();
        itemBuilder.setTitle(getString(R.string.common_base_component_video_reply))
                .setTargetClass(QuickResponsesActivity.class)
                .setBundle(bundle)
                .setNoPermission(enable2)
                .setEnable(enable);
        NoOpPresenter presenter = new NoOpPresenter<>(this, itemBuilder);

        inflateItem(R.id.setting_quick_responses, presenter);
    }

    @Override
    public void openRingtoneSelect() {
        boolean remoteShare = !DeviceHelper.isLocalNetDevice(mPresenter.getChannel(), mPresenter.getDevice());
        boolean bAreaDevice = DeviceAbilityUtils.isAreaVersion();
        boolean localRing = mPresenter.getChannel().getDhDevice().hasAbility("Ring");

        // The row needs a non-local device, a non-area build and the device-level Ring ability; it
        // sets no no-permission flag.
        boolean enable = remoteShare && !bAreaDevice && localRing;


        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        SettingItemBuilder itemBuilder = new SettingItemBuilder();
        itemBuilder.setTitle(getString(R.string.common_base_component_ringtone_select))
                .setTargetClass(RingtoneActivity.class)
                .setBundle(bundle)
                .setEnable(enable);
        NoOpPresenter presenter = new NoOpPresenter<>(this, itemBuilder);

        inflateItem(R.id.setting_ringtone, presenter);
    }

    @Override
    public void openRingtoneSettings() {
        // Stores the controller for the device version row so onResume can rebind it later;
        // initTopItems calls this early, right after the device info row.
        currentPage = new DeviceVersionItemController<>(this, mPresenter.getChannel());
        inflateItem(R.id.setting_device_version, currentPage);
    }

    @Override
    public void openCustomRingSettings() {
        // Enable comes only from supportsCustomRing, with no local network or shared checks, and
        // TYPE is always reply here.
        boolean b_support = DeviceAbilityUtils.supportsCustomRing(mPresenter.getChannel());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        // Fixed to reply, unlike the quick responses row, which chooses between reply and
        // quickReply.
        bundle.putSerializable("TYPE", DHDevice.RelateType.reply);

        SettingItemBuilder itemBuilder = new SettingItemBuilder();
        itemBuilder.setTitle(getString(R.string.common_base_component_customer_ringtone_select))
                .setTargetClass(CustomRingConfigActivity.class)
                .setEnable(b_support)
                .setBundle(bundle);
        NoOpPresenter presenter = new NoOpPresenter<>(this, itemBuilder);

        inflateItem(R.id.setting_custom_ring, presenter);
    }

    @Override
    public void openAiSmartZoneSettings() {
        // Each exclusion below is checked on the channel's DHDevice; seniorConfigure must be
        // supported for the row to enable at all.
        boolean isRemoteShare = !DeviceHelper.isLocalNetDevice(mPresenter.getChannel(), mPresenter.getDevice());
        boolean seniorConfig = DeviceAbilityUtils.isFunctionSupported(mPresenter.getChannel(), DHDevice.Function.seniorConfigure.name());
        boolean bomDevice = DeviceAbilityUtils.isBomDevice(mPresenter.getChannel().getDhDevice());
        boolean myFunction = DeviceHelper.isLimitedFunctionDevice(mPresenter.getChannel().getDhDevice());
        // 支持智能区域分析的前提
        boolean enable = isRemoteShare && seniorConfig && !bomDevice && !myFunction && !DeviceHelper.isSingleFunctionDevice(mPresenter.getChannel().getDhDevice());
        // A non-null device that is not non-PaaS also needs hasPaasAbility; a null or non-PaaS
        // device keeps enable as it is. For example, a PaaS device lacking that ability turns a
        // true enable into false.
        boolean rowEnabled = mPresenter.getChannel().getDhDevice() != null && !mPresenter.getChannel().getDhDevice().isNonPaasDevice() ? enable && DeviceAbilityUtils.hasPaasAbility(mPresenter.getChannel()) : enable;


        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        SettingItemBuilder itemBuilder = new SettingItemBuilder();
        itemBuilder.setTitle(getString(R.string.doorbell_setting_ai_smart_zone))
                .setTargetClass(AiSmartZoneActivity.class)
                .setEnable(rowEnabled)
                .setBundle(bundle);
        NoOpPresenter presenter = new NoOpPresenter<>(this, itemBuilder);
        inflateItem(R.id.setting_ai_smart_zone, presenter);
    }

    @Override
    public void openLocalAlarmSettings() {
        // Despite its name, seniorConfig holds the area-version flag here, and the row can only
        // enable in an area build.
        boolean seniorConfig = DeviceAbilityUtils.isAreaVersion();
        boolean isRemoteShare = !DeviceHelper.isLocalNetDevice(mPresenter.getChannel(), mPresenter.getDevice());

        // Short-circuit order means getAlarmInChannels is read only after all earlier tests pass;
        // a device with zero alarm inputs leaves the row disabled.
        boolean enable = seniorConfig && isRemoteShare && !mPresenter.getChannel().isShared()
                && !DeviceHelper.isLocalAlarmExcludedDevice(mPresenter.getChannel().getDhDevice()) &&
                !DeviceHelper.isAlarmInputExcludedDevice(mPresenter.getChannel().getDhDevice()) && mPresenter.getChannel().getDhDevice().getAlarmInChannels() > 0;
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", mPresenter.getChannel().getDhDevice());
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_LOCAL_ALARM");
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        SettingItemBuilder itemBuilder = new SettingItemBuilder();
        itemBuilder.setTitle(getString(R.string.local_alarm_title))
                .setTargetClass(CommonSubPageActivity.class)
                .setEnable(enable)
                .setBundle(bundle);
        NoOpPresenter localAlarmSettings = new NoOpPresenter<>(this, itemBuilder);
        inflateItem(R.id.setting_local_alarm, localAlarmSettings);
    }

    @Override
    public void openLocalStorageSettings() {
        boolean isRemoteShare = !DeviceHelper.isLocalNetDevice(mPresenter.getChannel(), mPresenter.getDevice());

        // Any of these three abilities counts as local storage support, but LocalRecordV2 on the
        // device disables the row below.
        boolean supportLocal = mPresenter.getChannel().hasAbilityInDevice("LocalStorageEnable") || mPresenter.getChannel().hasAbilityInDevice("LocalRecord")
                || mPresenter.getChannel().hasAbilityInDevice("ChnLocalStorage");

        boolean isLocalStoragev100 = mPresenter.getChannel().hasAbilityInDevice("LocalRecordV2");

        // The monitor and children painter checks use the device model while the accessory check
        // uses the channel's own device model, so an accessory channel on an otherwise eligible
        // device is still excluded.
        boolean enable = isRemoteShare && supportLocal  && !isLocalStoragev100 && !DeviceHelper.isMultiChannelDevice(mPresenter.getChannel().getDhDevice()) && !DeviceHelper.isMonitorModel(mPresenter.getChannel().getDhDevice().getDeviceModel())
                && !DeviceHelper.isChildrenPainterModel(mPresenter.getChannel().getDhDevice().getDeviceModel()) && !DeviceHelper.isAccessoryModel(mPresenter.getChannel().getChannelDevModel());

        // Unlike most rows, no-permission here does not depend on isShared; a channel without
        // seniorConfigure support is marked no permission even when owned.
        boolean advanced = DeviceAbilityUtils.isFunctionSupported(mPresenter.getChannel(), DHDevice.Function.seniorConfigure.name());


        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        SettingItemBuilder itemBuilder = new SettingItemBuilder();
        itemBuilder.setTitle(getString(R.string.common_base_component_local_storage_settings_title))
                .setNoPermission(!advanced)
                .setTargetClass(LocalStorageActivity.class)
                .setEnable(enable)
                .setBundle(bundle);
        NoOpPresenter presenter = new NoOpPresenter<>(this, itemBuilder);

        inflateItem(R.id.setting_local_storage, presenter);
    }

    @Override
    public void openNotificationSettings() {
        // Notifications need a non-local, non-single-function device that is not non-PaaS; there
        // is no no-permission flag.
        boolean enable = !DeviceHelper.isLocalNetDevice(mPresenter.getChannel(), mPresenter.getDevice())
                && !DeviceHelper.isSingleFunctionDevice(mPresenter.getChannel().getDhDevice())
                && !mPresenter.getChannel().getDhDevice().isNonPaasDevice();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        SettingItemBuilder itemBuilder = new SettingItemBuilder();
        itemBuilder.setTitle(getString(R.string.notification_setting_title))
                .setTargetClass(NotificationsSettingActivity.class)
                .setEnable(enable)
                .setBundle(bundle);
        NoOpPresenter presenter = new NoOpPresenter<>(this, itemBuilder);
        inflateItem(R.id.setting_notifications, presenter);
    }

    @Override
    public void openChannelRecordSettings() {
        // Fills the setting_device_wifi row with a DeviceWifiPresenter; the row id, not the method
        // name, decides which row changes.
        DeviceWifiPresenter presenter = new DeviceWifiPresenter<>(this, mPresenter.getChannel());
        inflateItem(R.id.setting_device_wifi, presenter);
    }

    @Override
    public void openPrivacyMaskSettings() {
        VideoEncryptionPresenter presenter = new VideoEncryptionPresenter<>(this, mPresenter.getChannel());
        inflateItem(R.id.setting_video_encryption, presenter);
    }

    @Override
    public void openAdvancedSettings() {
        LocalStorageSwitchPresenter presenter = new LocalStorageSwitchPresenter<>(this, mPresenter.getChannel());
        inflateItem(R.id.setting_local_storage_switch, presenter);
    }

    @Override
    public void openSearchLightSettings() {
        boolean isRemoteShare = !DeviceHelper.isLocalNetDevice(mPresenter.getChannel(), mPresenter.getDevice());
        // Grouped as: not local, and (SearchLight in device, or not multi-channel with channel
        // ability CSL), and configure supported. For example, a multi-channel device with only CSL
        // stays disabled.
        boolean enable = isRemoteShare && (mPresenter.getChannel().hasAbilityInDevice("SearchLight")
                || !DeviceHelper.isMultiChannelDevice(mPresenter.getChannel().getDhDevice())
                && mPresenter.getChannel().hasAbility("CSL"))
                && DeviceAbilityUtils.isFunctionSupported(mPresenter.getChannel(), DHDevice.Function.configure.name());

        boolean shared = mPresenter.getChannel().isShared();
        boolean isSeniorConfig = DeviceHelper.isChannelFunctionAllowed(mPresenter.getChannel(), DHDevice.Function.configure.name());
        // Only shared channels without configure get the no-permission mark; owned channels always
        // get false.
        boolean enable2 = shared ? !isSeniorConfig : false;

        SettingItemBuilder itemBuilder = new SettingItemBuilder();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", mPresenter.getChannel().getDhDevice());
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_SEARCH_LIGHT_SETTING");
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());

        itemBuilder.setTitle(getString(R.string.counsel_preference_search_light_title_v2))
                .setTargetClass(CommonSubPageActivity.class)
                .setBundle(bundle)
                .setEnable(enable)
                .setNoPermission(enable2);

        BaseSettingPresenter bus = new NoOpPresenter<>(this, itemBuilder);
        // The guidance step, with its text and the device_search_light_guide key, is set on the
        // presenter before it is handed to inflateItem.
        bus.onGuideViewChanged(new GuidanceStep(getString(R.string.common_base_component_guide_depede),"device_search_light_guide"));
        inflateItem(R.id.setting_search_light, bus);
    }

    @Override
    public void openLightSettings() {
        DHChannel dhChannel = mPresenter.getChannel();
        // The local network check runs before the null test below, so only the model flags are
        // protected by that test.
        boolean isRemoteShare = !DeviceHelper.isLocalNetDevice(dhChannel, mPresenter.getDevice());
        boolean supportWLLight = DeviceAbilityUtils.supportsLightSetting(dhChannel);
        boolean b_support = isRemoteShare && supportWLLight;

        boolean isLeave = false;
        boolean isCatel = false;
        boolean isPanorama = false;
        boolean isDig = false;
        boolean isCask = false;
        boolean isMEI = false;
        boolean isDig30 = false;
        // With a null channel, all seven model flags stay false and do not block support on their
        // own.
        if (dhChannel != null) {
            isLeave = DeviceHelper.isLeaveModel(dhChannel.getChannelDevModel());
            isDig = DeviceHelper.isDigModel(dhChannel.getChannelDevModel());
            isPanorama = DeviceHelper.isPanoramaDevice(dhChannel.getDhDevice());
            isCatel = DeviceHelper.isCatEyeDevice(dhChannel.getDhDevice());
            isCask = DeviceHelper.isCaskModel(dhChannel.getChannelDevModel());
            isMEI = DeviceHelper.isMeiModel(dhChannel.getChannelDevModel());
            isDig30 = DeviceHelper.isDig30Device(dhChannel.getDhDevice());
        }
        // Any one matching model or device type forces b_support to false, even if the light
        // ability is present.
        b_support = b_support &&
                !(isLeave || isDig || isPanorama || isCatel || isCask || isMEI || isDig30);

        // Another form of the shared-without-configure rule: an unshared channel is never marked
        // no permission.
        boolean seniorConfig = mPresenter.getChannel().isShared() ?
                !DeviceHelper.isChannelFunctionAllowed(mPresenter.getChannel(), DHDevice.Function.configure.name()) :
                false;

        SettingItemBuilder itemBuilder = new SettingItemBuilder();
        Bundle bundle = new Bundle();
        // The ids are stored with putSerializable and become null when the channel is null, unlike
        // the other rows, which use putString.
        bundle.putSerializable("device_id", dhChannel == null ? null : dhChannel.getDeviceId());
        bundle.putSerializable("channel_id", dhChannel == null ? null: dhChannel.getChannelId());
        itemBuilder.setTitle(getString(R.string.breathlight_setting_title))
                .setTargetClass(LightSettingActivity.class)
                .setBundle(bundle)
                .setEnable(b_support)
                .setNoPermission(seniorConfig);

        NoOpPresenter presenter = new NoOpPresenter<>(this, itemBuilder);
        inflateItem(R.id.setting_light, presenter);
    }

    @Override
    public void openBrightnessSettings() {
        boolean isRemoteShare = !DeviceHelper.isLocalNetDevice(mPresenter.getChannel(), mPresenter.getDevice());
        // Color support counts either the device-level WhiteLight ability or the channel-level CWL
        // ability.
        boolean isColor = mPresenter.getChannel().hasAbilityInDevice("WhiteLight") || mPresenter.getChannel().hasAbility("CWL");
        boolean mMonitor = DeviceHelper.isMonitorModel(mPresenter.getChannel().getDhDevice().getDeviceModel());

        boolean standardFunction = DeviceHelper.isStandardFunctionDevice(mPresenter.getChannel().getDhDevice());
        boolean isChildrenPainter = DeviceHelper.isChildrenPainterModel(mPresenter.getChannel().getChannelDevModel());

        boolean isHorseRiding = DeviceHelper.isHorseRidingDevice(mPresenter.getChannel().getDhDevice());
        boolean myFunction = DeviceHelper.isCustomFunctionDevice(mPresenter.getChannel().getDhDevice());
        boolean isZt = DeviceHelper.isZtDevice(mPresenter.getChannel().getDhDevice());
        boolean isFixedBrightness = DeviceHelper.isBrightnessFixedModel(mPresenter.getChannel().getDhDevice().getDeviceModel());

        // Every exclusion must be false for the row to enable; for example, a non-local device
        // with WhiteLight whose model has fixed brightness is still disabled.
        boolean b_support = isRemoteShare &&
                isColor
                && !mMonitor
                && !standardFunction
                && !isChildrenPainter
                && !isHorseRiding
                && !myFunction
                && !isZt
                && !isFixedBrightness;

        boolean shared = mPresenter.getChannel().isShared();
        boolean isSeniorConfig = DeviceHelper.isChannelFunctionAllowed(mPresenter.getChannel(), DHDevice.Function.configure.name());
        boolean seniorConfig = shared ? !isSeniorConfig : false;

        Bundle bundle = new Bundle();
        // This sub page gets the serialized channel under DHCHANNEL_INFO rather than the device
        // under DHDEVICE_INFO.
        bundle.putSerializable("DHCHANNEL_INFO", mPresenter.getChannel());
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_BRIGHTNESS_SETTING");
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        SettingItemBuilder itemBuilder = new SettingItemBuilder();
        itemBuilder.setTitle(getString(R.string.video_setting_brightness_and_color_title))
                .setTargetClass(CommonSubPageActivity.class)
                .setBundle(bundle)
                .setEnable(b_support)
                .setNoPermission(seniorConfig);
        NoOpPresenter presenter = new NoOpPresenter<>(this, itemBuilder);
        inflateItem(R.id.setting_brightness, presenter);
    }

    @Override
    public void openSmartLocateSettings() {
        boolean isRemoteShare = !DeviceHelper.isLocalNetDevice(mPresenter.getChannel(), mPresenter.getDevice());
        boolean senior = DeviceAbilityUtils.isFunctionSupported(mPresenter.getChannel(), DHDevice.Function.seniorConfigure.name());

        boolean smartTracker = mPresenter.getChannel().hasAbilityInDevice("SmartLocate");
        // Smart locate needs a non-local device, seniorConfigure support and the device-level
        // SmartLocate ability; it sets no no-permission flag.
        boolean enable = isRemoteShare && senior && smartTracker;

        Bundle bundle = new Bundle();
        bundle.putSerializable("DHCHANNEL_INFO", mPresenter.getChannel());
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_SMART_LOCATE");
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        SettingItemBuilder itemBuilder = new SettingItemBuilder();
        itemBuilder.setTitle(getString(R.string.device_manager_smart_locate_title))
                .setTargetClass(CommonSubPageActivity.class)
                .setEnable(enable)
                .setBundle(bundle);
        NoOpPresenter presenter = new NoOpPresenter<>(this, itemBuilder);

        // Shared element mode is turned on before inflateItem, as the volume row also does.
        presenter.enableSharedElement();
        inflateItem(R.id.setting_smart_locate, presenter);
    }

    @Override
    public void openMotionSettings() {
        // The next several methods each pass the channel to a row-specific presenter; the row id
        // given to inflateItem decides which row is filled.
        TrackFollowPresenter presenter = new TrackFollowPresenter<>(this, mPresenter.getChannel());
        inflateItem(R.id.setting_track_follow, presenter);
    }

    @Override
    public void openHumanDetectSettings() {
        MoreSettingPresenter presenter = new MoreSettingPresenter<>(this, mPresenter.getChannel());
        inflateItem(R.id.setting_more, presenter);
    }

    @Override
    public void openSirenConfig() {
        boolean isRemoteShare = !DeviceHelper.isLocalNetDevice(mPresenter.getChannel(), mPresenter.getDevice());
        boolean chDevice = mPresenter.getChannel().hasAbilityInDevice("SirenTime");
        // Grouped as LinkageSiren, or (ChnSiren and multi-channel and not an accessory model). For
        // example, an accessory channel whose device has LinkageSiren still counts as siren
        // support.
        boolean chnSiren = mPresenter.getChannel().hasAbilityInDevice("LinkageSiren")
                || (mPresenter.getChannel().hasAbility("ChnSiren")
                && DeviceHelper.isMultiChannelDevice(mPresenter.getChannel().getDhDevice()))
                && !DeviceHelper.isAccessoryModel(mPresenter.getChannel().getChannelDevModel());

        // Either device-level SirenTime or the siren test above is enough, but only for a
        // non-local device.
        boolean enable = isRemoteShare && (chDevice || chnSiren);

        boolean shared = mPresenter.getChannel().isShared();
        boolean seniorConfig = DeviceHelper.isChannelFunctionAllowed(mPresenter.getChannel(), DHDevice.Function.configure.name());
        boolean enable2 = shared ? !seniorConfig : false;
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        SettingItemBuilder itemBuilder = new SettingItemBuilder();
        itemBuilder.setTitle(getString(R.string.siren_warning))
                .setTargetClass(SirenConfigActivity.class)
                .setBundle(bundle)
                .setEnable(enable)
                .setNoPermission(enable2);

        NoOpPresenter presenter = new NoOpPresenter<>(this, itemBuilder);
        inflateItem(R.id.setting_siren, presenter);
    }

    @Override
    public void openLinkageAlarmSettings() {
        BreathingLightPresenter presenter = new BreathingLightPresenter<>(this, mPresenter.getChannel());
        inflateItem(R.id.setting_breathing_light, presenter);
    }

    @Override
    public void openPrivacySettings() {
        BrightnessColorPresenter presenter = new BrightnessColorPresenter<>(this, mPresenter.getChannel());
        inflateItem(R.id.setting_brightness_color, presenter);
    }

    @Override
    public void openOverlaySettings() {
        ShareSettingPresenter presenter2 = new ShareSettingPresenter<>(this, mPresenter.getChannel());
        inflateItem(R.id.setting_share, presenter2);
    }


    @Override
    public void openPirSettings() {

        // This presenter alone also receives the host activity, which is passed as the first
        // argument.
        inflateItem(R.id.setting_performance_mode, new PerformanceModePresenter<>(getActivity(),this, mPresenter.getChannel()));
    }

    @Override
    protected void initTopItems() {
        // No row is filled while the view is inactive, and nothing runs when the channel or its
        // device is missing, because almost every method below reads both.
        if (isViewActive()) {
            if (mPresenter.getChannel() == null || mPresenter.getChannel().getDhDevice() == null) {
                return;
            }

            // Only doorbell devices change the title; other devices keep the base fragment's
            // title.
            if (DeviceHelper.isDoorbellDevice(mPresenter.getChannel().getDhDevice())) {
                titleBar.setTitleCenter(R.string.device_setting_doorbell_title);
            }
            // Each call fills its own row and none reads another's result, except that
            // openRingtoneSettings sets currentPage for onResume and openRecordPlanSettings
            // creates the camera switch presenter that onReceive looks up.
            openAlarmLinkSettings();
            openRingtoneSettings();
            openNotificationSettings();
            openLocalAlarmSettings();
            openDefenceSettings();
            openAlarmSoundSettings();
            initVideoView();
            openSoundSettings();
            openAbAlarmSoundSettings();
            openLinkageSettings();
            openLocalStorageSettings();
            openAdvancedSettings();
            openSearchLightSettings();
            openLightSettings();
            openMotionSettings();
            openHumanDetectSettings();
            openBrightnessSettings();
            openPrivacySettings();
            openSirenConfig();
            openOverlaySettings();
            openRecordPlanSettings();
            openVolumeSettings();
            openDoorbellSettings();
            openRingtoneSelect();
            openAudioSettings();
            openTimeSettings();
            openChannelRecordSettings();
            openDeviceNetSettings();
            // The on* callbacks called in this sequence do nothing in this class, so the order of
            // the open* calls around them is what decides which rows are filled.
            onPlayStateChanged();
            onSettingsRefresh();
            onHoveringChanged();
            onTabSelected();
            onDetailsChanged();
            openSceneModeSettings();
            openHoveringAlarmSettings();
            openSmartLocateSettings();
            onPageLoaded();
            openAuthSettings();
            openOverlayPage();
            onNetworkChanged();
            openCustomRingSettings();
            openQuickResponsesSettings();
            openPrivacyMaskSettings();
            openLinkageAlarmSettings();
            openLightSchedule();
            openTimeZoneSettings();
            openPirSettings();
        }

    }

    /**
     * These View2 callbacks have no work to do here; initTopItems calls all of them except
     * onRecordChanged, which nothing in this class calls.
     */
    @Override
    public void onSettingsRefresh() {

    }

    @Override
    public void onPageLoaded() {

    }

    @Override
    public void onHoveringChanged() {

    }

    @Override
    public void onNetworkChanged() {

    }

    @Override
    public void onDetailsChanged() {

    }

    @Override
    public void onTabSelected() {

    }

    @Override
    public void onPlayStateChanged() {

    }

    @Override
    public void onRecordChanged() {

    }

    @Override
    protected void initFirstItem(View firstItem) {
        // A null channel returns before the visibility or click listener is set, so the share item
        // keeps its layout state and does nothing when tapped.
        if (mPresenter.getChannel() == null){
            return;
        }
        boolean remoteShare = mPresenter.getChannel().isShared();
        boolean local = DeviceHelper.isLocalNetDevice(mPresenter.getChannel(), mPresenter.getDevice());
        boolean gt = DeviceHelper.isDoorbellDevice(mPresenter.getChannel().getDhDevice());
        boolean isNeedShare = DeviceHelper.isSingleFunctionDevice(mPresenter.getChannel().getDhDevice());
        boolean isVT90X = DeviceAbilityUtils.isAreaVersion();

        // The share entry is hidden for a shared channel, a local network device, a doorbell, a
        // single-function device or an area build; it is shown only when all five are false.
        if (remoteShare || local ||gt || isNeedShare || isVT90X){
            firstItem.setVisibility(View.GONE);
        }else{
            firstItem.setVisibility(View.VISIBLE);
        }

        // The listener is attached even when the item is gone, so it only fires if a later
        // visibility change shows the item again.
        firstItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showShareMenu();
            }
        });
    }

    @Override
    protected void initSecondItem(View secondItem) {
        if (mPresenter.getChannel() == null){
            return;
        }

        // Here isRemoteShare means shared and not authed, which differs from the local network
        // meaning used by the row methods.
        boolean isRemoteShare = mPresenter.getChannel().isShared() && !mPresenter.getChannel().isAuthed();

        boolean isInAuth = mPresenter.getChannel().isAuthed();

        if (isRemoteShare) {
            // A shared, unauthed channel gets the delete text and is shown unless the build is an
            // area version and the device is a doorbell, which is the one case where it is hidden.
            if (!DeviceAbilityUtils.isAreaVersion() || !DeviceHelper.isDoorbellDevice(mPresenter.getChannel().getDhDevice())) {
                ((TextView) secondItem).setText(R.string.common_base_component_delete_device);
                secondItem.setVisibility(View.VISIBLE);
            } else {
                secondItem.setVisibility(View.GONE);
            }
        }
        else if (isInAuth || DeviceHelper.isHubDevice(mPresenter.getChannel().getDhDevice()) && DeviceHelper.isNvrChannelDevice(mPresenter.getChannel().getDhDevice())
                || !mPresenter.getChannel().isShared() && DeviceHelper.isDoorbellDevice(mPresenter.getChannel().getDhDevice())
                && !DeviceHelper.isHubDevice(mPresenter.getChannel().getDhDevice()) && !DeviceHelper.isNvrDevice(mPresenter.getChannel().getDhDevice())){
            // Hidden for an authed channel, for a hub that is also an NVR channel device, or for
            // an unshared doorbell that is neither hub nor NVR; otherwise the layout's visibility
            // stays as it is.
            secondItem.setVisibility(View.GONE);
        }

        secondItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistics event is reported on every tap, before the branch decides which
                // menu or message appears.
                ServiceProviders.getStatisticsProvider().reportEvent("E16_device_deviceDetail_deleteDevice","E16_device_deviceDetail_deleteDevice");
                // Sharing is read at tap time, not when the item was set up, so the chosen menu
                // follows the channel's current state.
                if (mPresenter.getChannel().isShared()){
                    showDeleteDeviceMenu();
                }else{
                    // A device that is both an NVR and an NVR channel device gets a toast instead
                    // of the delete menu.
                    boolean isNvrChannelOnly = DeviceHelper.isNvrDevice(mPresenter.getChannel().getDhDevice()) && DeviceHelper.isNvrChannelDevice(mPresenter.getChannel().getDhDevice());
                    if(isNvrChannelOnly ){
                        toast(R.string.module_nvr_can_not_delete_nvr_channel);
                    }else{
                        showDeviceActionMenu();
                    }
                }
            }
        });
    }

    @Override
    protected void initThirdItem(View thirdItem) {
        if (mPresenter.getChannel() == null){
            return;
        }
        boolean remoteShare = mPresenter.getChannel().isShared();
        boolean local = DeviceHelper.isLocalNetDevice(mPresenter.getChannel(), mPresenter.getDevice());
        boolean gt = DeviceHelper.isDoorbellDevice(mPresenter.getChannel().getDhDevice());
        boolean supportClearCache = DeviceAbilityUtils.supportsClearCache(mPresenter.getChannel());
        // Clear cache is hidden for shared channels, local network devices, doorbells, or when
        // supportsClearCache is false.
        if (remoteShare || local || gt || !supportClearCache){
            thirdItem.setVisibility(View.GONE);
        }else{
            thirdItem.setVisibility(View.VISIBLE);
        }
        thirdItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirmation dialog; the negative button has no listener, so cancelling only
                // closes it.
                new LCAlertDialog.Builder(getContext())
                        .setTitle(R.string.common_confirm_to_clear)
                        .setMessage(R.string.common_base_component_message_only_remove_local_snapshot)
                        .setPositiveButton(R.string.common_base_component_message_only_remove_local_snapshot_sure, new LCAlertDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(LCAlertDialog dialog, int buttonType, boolean isChecked) {
                                FragmentActivity activity = getActivity();
                                // When the host is a DeviceSettingActivity with isMyDevice set,
                                // the presenter's triggerAlarm(true) runs; every other host,
                                // including a non-DeviceSettingActivity, leads to loadContextInfo.
                                if (activity instanceof DeviceSettingActivity) {
                                    if (((DeviceSettingActivity) activity).isMyDevice) {
                                        mPresenter.triggerAlarm(true);
                                    } else {
                                        mPresenter.loadContextInfo();
                                    }
                                } else {
                                    mPresenter.loadContextInfo();
                                }

                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create().show(getActivity().getSupportFragmentManager(), "");
            }
        });

    }

    @Override
    public void openRecordPlanSettings() {
        // Creates the camera switch row's presenter, which onReceive later fetches by the same row
        // id to pass it camera close-state updates.
        CameraSwitchPresenter presenter = new CameraSwitchPresenter<>(this, mPresenter.getChannel());
        inflateItem(R.id.setting_camera_switch, presenter);
    }

    @Override
    public void openDefenceSettings() {
        boolean isRemoteShare = !DeviceHelper.isLocalNetDevice(mPresenter.getChannel(), mPresenter.getDevice());
        boolean bomDevice = DeviceAbilityUtils.isBomDevice(mPresenter.getChannel().getDhDevice());
        boolean myFunction = DeviceHelper.isLimitedFunctionDevice(mPresenter.getChannel().getDhDevice());
        boolean isOnly = DeviceHelper.isSingleFunctionDevice(mPresenter.getChannel().getDhDevice());
        boolean enable = isRemoteShare && !bomDevice && !myFunction && !isOnly;
        // Same PaaS rule as the AI smart zone row: only a non-null device that is not non-PaaS
        // must also pass hasPaasAbility.
        boolean rowEnabled = mPresenter.getChannel().getDhDevice() != null && !mPresenter.getChannel().getDhDevice().isNonPaasDevice() ?
                enable && DeviceAbilityUtils.hasPaasAbility(mPresenter.getChannel()) : enable;
        boolean shared = mPresenter.getChannel().isShared();
        boolean seniorConfig = DeviceHelper.isChannelFunctionAllowed(mPresenter.getChannel(), DHDevice.Function.configure.name());

        // A shared channel without configure is marked no permission; an owned one never is.
        boolean enable2 = shared ? !seniorConfig : false;

        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        SettingItemBuilder defenceSetting = new SettingItemBuilder();
        defenceSetting.setTitle(getString(R.string.defend_setting_title))
                .setTargetClass(DefenceSettingActivity.class)
                .setEnable(rowEnabled)
                .setNoPermission(enable2)
                .setBundle(bundle);
        NoOpPresenter doorBellSetting = new NoOpPresenter<>(this, defenceSetting);
        inflateItem(R.id.setting_defence, doorBellSetting);
    }

    @Override
    public void openDoorbellSettings() {

        boolean isRemoteShare = !DeviceHelper.isLocalNetDevice(mPresenter.getChannel(), mPresenter.getDevice());

        // Despite the name, notTV90X is true in an area build, and the chime row can only enable
        // then.
        boolean notTV90X = DeviceAbilityUtils.isAreaVersion();
        // True for master bell devices, which the negation below excludes from chime settings.
        boolean notMaterBellRing = DeviceHelper.isMasterBellDevice(mPresenter.getChannel().getDhDevice());
        // Either the whole device or this channel being a chime is enough.
        boolean isRing = DeviceHelper.isChimeDevice(mPresenter.getChannel().getDhDevice())|| DeviceHelper.isChimeChannel(mPresenter.getChannel());

        boolean b_support = isRemoteShare && notTV90X && !notMaterBellRing && isRing;


        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        boolean shared = mPresenter.getChannel().isShared();
        boolean isSeniorConfig = DeviceHelper.isChannelFunctionAllowed(mPresenter.getChannel(), DHDevice.Function.configure.name());
        boolean  seniorConfig = shared ? !isSeniorConfig : false;

        SettingItemBuilder itemBuilder = new SettingItemBuilder();
        itemBuilder.setTitle(getString(R.string.doorbell_chme_settings))
                .setTargetClass(DoorbellChimeActivity.class)
                .setBundle(bundle)
                .setNoPermission(seniorConfig)
                .setEnable(b_support);
        // For third-party chime devices the builder is given LinkThirdPartyChimeActivity as target
        // after the chain, so both targets share the same Bundle and flags.
        if (DeviceHelper.isThirdPartyChimeDevice(mPresenter.getChannel().getDhDevice())) {
            itemBuilder.setTargetClass(LinkThirdPartyChimeActivity.class);
        }
        NoOpPresenter presenter = new NoOpPresenter<>(this, itemBuilder);
        inflateItem(R.id.setting_doorbell_chime, presenter);
    }

    @Override
    public void openAuthSettings() {
        CloudStoragePresenter presenter = new CloudStoragePresenter<>(this, mPresenter.getChannel());
        inflateItem(R.id.setting_cloud_storage, presenter);
    }

    @Override
    public void openAlarmLinkSettings() {
        // Besides the channel, the device info presenter gets the device and whether the page was
        // opened from live preview.
        DeviceInfoPresenter deviceInfoPresenter = new DeviceInfoPresenter<>(this, mPresenter.getChannel(), mPresenter.getDevice(), mPresenter.isFromLivePreview());
        inflateItem(R.id.setting_device_info, deviceInfoPresenter);
    }

    @Override
    public void openLinkageSettings() {
        LocalStorageInfoPresenter localStorageInfo = new LocalStorageInfoPresenter<>(this, mPresenter.getChannel());
        inflateItem(R.id.setting_local_storage_info, localStorageInfo);
    }

    @Override
    public void openSoundSettings() {
        boolean isRemoteShare = !DeviceHelper.isLocalNetDevice(mPresenter.getChannel(), mPresenter.getDevice());
        // Despite its name, notOEM is true for OEM devices, and those are excluded below.
        boolean notOEM = DeviceHelper.isOemDevice(mPresenter.getChannel().getDhDevice());

        boolean supportSound = DeviceAbilityUtils.supportsSound(mPresenter.getChannel());

        boolean enable = isRemoteShare && !notOEM && supportSound;
        // The PaaS rule is applied by reassigning enable: a null or non-PaaS device keeps the
        // earlier value, any other device also needs hasPaasAbility.
        enable = mPresenter.getChannel().getDhDevice() != null && !mPresenter.getChannel().getDhDevice().isNonPaasDevice() ?
                enable && DeviceAbilityUtils.hasPaasAbility(mPresenter.getChannel()) : enable;
        boolean shared = mPresenter.getChannel().isShared();
        boolean seniorConfig = DeviceHelper.isChannelFunctionAllowed(mPresenter.getChannel(), DHDevice.Function.configure.name());
        // Shared-without-configure rule: shared true with configure false gives true, anything
        // unshared gives false.
        boolean enable2 = shared ? !seniorConfig : false;
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());

        SettingItemBuilder itemBuilder = new SettingItemBuilder();
        itemBuilder.setTitle(getString(R.string.voice_setting_title))
                .setTargetClass(SoundSettingActivity.class)
                .setEnable(enable)
                .setNoPermission(enable2)
                .setBundle(bundle);

        NoOpPresenter presenter = new NoOpPresenter<>(this, itemBuilder);
        inflateItem(R.id.setting_sound, presenter);
    }

    @Override
    public void openVolumeSettings() {

        // Volume is supported by an IHG device or by either of two device-level alarm sound
        // abilities.
        boolean enable = DeviceHelper.isIhgDevice(mPresenter.getChannel().getDhDevice())
                || mPresenter.getChannel().hasAbilityInDevice("AccessoryAlarmSound")
                || mPresenter.getChannel().hasAbilityInDevice("DeviceAlarmSound");
        boolean isRemoteShare = !DeviceHelper.isLocalNetDevice(mPresenter.getChannel(), mPresenter.getDevice());

        enable = isRemoteShare && enable;

        // The final value also requires the device not to be a master bell; for example, a
        // non-local IHG device that is a master bell stays disabled.
        enable = isRemoteShare && !DeviceHelper.isMasterBellDevice(mPresenter.getChannel().getDhDevice()) && enable;

        Bundle bundle = new Bundle();
        // Only device_id is passed; this row's Bundle has no channel_id.
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());


        SettingItemBuilder itemBuilder = new SettingItemBuilder();
        itemBuilder.setTitle(getString(R.string.system_volume_title))
                .setTargetClass(VolumeConfigActivity.class)
                .setBundle(bundle)
                .setEnable(enable);
        BaseSettingPresenter presenter = new NoOpPresenter<>(this, itemBuilder);
        presenter.enableSharedElement();
        inflateItem(R.id.setting_volume, presenter);
    }

    /**
     * Opens the share editor for the channel's device; isWriteOnly is true for the read-only menu
     * choice and false for all privileges or cancel remote share.
     */
    public void updateSharedState(boolean isWriteOnly) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        mPresenter.getChannel().isShared();
        // Passes the host activity, the fixed value 212, the device id, the device catalog and the
        // flag to the share provider.
        ServiceProviders.getShareProvider().startShareEdit(activity, 212, mPresenter.getChannel().getDeviceId(),
                mPresenter.getChannel().getDhDevice().getCatalog(), isWriteOnly);
    }

    private void showShareMenu() {
        // -1 means "none"; showBottomMenu leaves out the title or message key when it still holds
        // -1.
        int titleId = -1;
        int contentId = -1;
        ArrayList<CommonMenu4Lc> buttonList = new ArrayList();
        CommonMenu4Lc onlyReaderMenu;
        // An unavailable presenter gets a single cancel-remote-share button; an available one gets
        // a read-only and an all-privileges button.
        if (!mPresenter.isAvailable()) {
            titleId = R.string.common_base_component_string_remotely_shared;
            contentId = R.string.common_base_component_remotely_can_not_edit;
            onlyReaderMenu = new CommonMenu4Lc();
            onlyReaderMenu.setStringId(R.string.common_base_component_cancel_remote_share);
            onlyReaderMenu.setTextSize(ViewUtils2.dp2px(getActivity(), 16.0F));

            onlyReaderMenu.setColorId(R.color.mobile_common_text_color);
            onlyReaderMenu.setDrawId(R.drawable.bottom_menu_item_bg);
            buttonList.add(onlyReaderMenu);
        } else {
            titleId = R.string.common_base_component_bring_share;
            contentId = R.string.common_base_component_bring_share_content;
            onlyReaderMenu = new CommonMenu4Lc();
            onlyReaderMenu.setStringId(R.string.common_base_component_only_reading);
            onlyReaderMenu.setTextSize(ViewUtils2.dp2px(getActivity(), 16.0F));

            onlyReaderMenu.setColorId(R.color.mobile_common_text_color);
            onlyReaderMenu.setDrawId(R.drawable.bottom_menu_item_bg);
            buttonList.add(onlyReaderMenu);

            CommonMenu4Lc allRightMenu = new CommonMenu4Lc();
            allRightMenu.setStringId(R.string.common_base_component_all_privilege);
            allRightMenu.setTextSize(ViewUtils2.dp2px(getActivity(), 16.0F));

            allRightMenu.setColorId(R.color.mobile_common_text_color);
            allRightMenu.setDrawId(R.drawable.bottom_menu_item_bg);
            buttonList.add(allRightMenu);

        }
        BottomMenuDialog.OnMenuClickListener onlyReaderListener = new BottomMenuDialog.OnMenuClickListener() {
            @Override
            public void onMenuItemClick(CommonMenu4Lc button) {
                // Buttons are recognised by their string resource id, so changing a button's text
                // resource also changes which branch it reaches; the Cancel button added by
                // showBottomMenu matches neither branch and does nothing.
                if (button.getStringId() == R.string.common_base_component_only_reading) {
                    updateSharedState(true);
                } else if (button.getStringId() == R.string.common_base_component_all_privilege
                || button.getStringId() == R.string.common_base_component_cancel_remote_share  ) {
                    updateSharedState(false);
                }

            }
        };
        showBottomMenu(titleId, contentId, buttonList, onlyReaderListener);
    }

    /**
     * Shows one confirm button, and only that button calls deleteOwnShare; Cancel is appended by
     * showBottomMenu.
     */
    private void showDeleteDeviceMenu() {
        int titleId = -1;
        int contentId = -1;
        titleId = R.string.common_base_component_delete_share_device;
        contentId = R.string.tip_delete_item_share;
        ArrayList<CommonMenu4Lc> buttonList = new ArrayList();
        CommonMenu4Lc deleteMenu = new CommonMenu4Lc();
        deleteMenu.setStringId(R.string.common_base_component_delete_share_confirm);
        deleteMenu.setTextAppearance(R.style.bottom_menu_item_text);
        deleteMenu.setDrawId(R.drawable.bottom_menu_item_bg);
        buttonList.add(deleteMenu);

        BottomMenuDialog.OnMenuClickListener onlyReaderListener = new BottomMenuDialog.OnMenuClickListener() {
            @Override
            public void onMenuItemClick(CommonMenu4Lc button) {
                if (button.getStringId() == R.string.common_base_component_delete_share_confirm) {
                    mPresenter.deleteOwnShare();
                }
            }
        };
        showBottomMenu(titleId, contentId, buttonList, onlyReaderListener);
    }

    /**
     * Shared by all three bottom menus: it adds the Cancel button, packs the title, message and
     * buttons into the dialog arguments and shows the dialog through the child fragment manager.
     */
    private void showBottomMenu(int titleId, int contentId, ArrayList<CommonMenu4Lc> buttonList, BottomMenuDialog.OnMenuClickListener onlyReaderListener) {
        CommonMenu4Lc menu = new CommonMenu4Lc();
        menu.setStringId(R.string.cancel);
        menu.setTextSize(ViewUtils2.dp2px(getActivity(), 16.0F));
        menu.setColorId(R.color.mobile_common_text_disabled_color);
        menu.setDrawId(R.drawable.bottom_menu_item_bg);
        menu.setMargins(0, ViewUtils2.dp2px(getActivity(), 10.0F), 0, 0);
        // Cancel is added to the caller's list, so it always appears last, after a 10 dp top
        // margin.
        buttonList.add(menu);
        BottomMenuDialog menuDialog = new BottomMenuDialog();
        menuDialog.setOnMenuClickListener(onlyReaderListener);
        Bundle bundle = new Bundle();
        // The -1 sentinel leaves the key out of the arguments, so a menu built without a message,
        // such as the delete branch of showDeviceActionMenu, shows no message.
        if (titleId != -1) {
            bundle.putInt("TITLE", titleId);
        }

        if (contentId != -1) {
            bundle.putInt("MESSAGE", contentId);
        }
        // putParcelableArrayList requires the elements to be Parcelable, so CommonMenu4Lc must
        // stay Parcelable for this to compile.
        bundle.putParcelableArrayList("BUTTON_KEY_LIST", buttonList);
        menuDialog.setArguments(bundle);
        // Touching outside the dialog closes it without calling the menu listener.
        menuDialog.setCanceledOnTouchOutside(true);
        menuDialog.show(getChildFragmentManager(), menuDialog.getClass().getSimpleName());
    }


    private void showDeviceActionMenu() {
        ArrayList<CommonMenu4Lc> buttonList = new ArrayList();

        int titleId = -1;
        int contentId = -1;

        CommonMenu4Lc deleteBut = null;
        DHDevice dhDevice = mPresenter.getChannel().getDhDevice();
        // The unshare branch needs an available presenter and either a non-hub device or app type
        // 1; for example, a hub with app type 0 falls to the delete branch.
        if (mPresenter.isAvailable() && (!DeviceHelper.isHubDevice(dhDevice) || ServiceProviders.getAppProvider().getAppType() == 1)) {
            titleId = R.string.common_base_component_set_devices_status_doorbell;
            // IHG devices get a different message string; the unshare branch always has a message,
            // the delete branch never does.
            contentId = DeviceHelper.isIhgDevice(mPresenter.getChannel().getDhDevice()) ? R.string.common_base_component_not_receive_alarm_message1 : R.string.common_base_component_not_receive_alarm_message;

            CommonMenu4Lc unsharedMenu = new CommonMenu4Lc();
            unsharedMenu.setStringId(R.string.common_base_component_unshared);
            unsharedMenu.setTextAppearance(R.style.bottom_menu_item_text);
            unsharedMenu.setDrawId(R.drawable.bottom_menu_item_bg);
            buttonList.add(unsharedMenu);

            deleteBut = new CommonMenu4Lc();
            deleteBut.setStringId(R.string.common_base_component_did_not_accept_delete_message);
            deleteBut.setTextAppearance(R.style.bottom_menu_item_text);
            deleteBut.setDrawId(R.drawable.bottom_menu_item_bg);
        } else {
            // Hub devices reuse the doorbell status title even in the delete branch.
            titleId = DeviceHelper.isHubDevice(dhDevice) ? R.string.common_base_component_set_devices_status_doorbell : R.string.common_base_component_set_devices_status;
            DeviceAbilityUtils.isBatteryDevice(mPresenter.getChannel().getDhDevice());
            contentId = -1;

            deleteBut = new CommonMenu4Lc();
            deleteBut.setStringId(R.string.common_base_component_delete_device);
            deleteBut.setTextAppearance(R.style.bottom_menu_item_text);
            deleteBut.setDrawId(R.drawable.bottom_menu_item_bg);
        }
        // Added after the branch so the delete button comes after the unshare button when both
        // exist, and before the Cancel button.
        buttonList.add(deleteBut);


        BottomMenuDialog.OnMenuClickListener onlyReaderListener = new BottomMenuDialog.OnMenuClickListener() {
            @Override
            public void onMenuItemClick(CommonMenu4Lc button) {
                // Unshare passes true to deleteChannelOrDevice; both delete-type buttons pass
                // false.
                if (button.getStringId() == R.string.common_base_component_unshared){
                    mPresenter.deleteChannelOrDevice(true);
                } else if (button.getStringId() == R.string.common_base_component_delete_device || button.getStringId() == R.string.common_base_component_did_not_accept_delete_message) {
                    mPresenter.deleteChannelOrDevice(false);
                }
            }
        };
        showBottomMenu(titleId, contentId, buttonList, onlyReaderListener);
    }

    @Override
    public void openLightSchedule() {
        // Fills the AI zone row; as with the other presenter rows, the row id decides which row
        // changes.
        AiZonePresenter presenter = new AiZonePresenter<>(this, mPresenter.getChannel());
        inflateItem(R.id.setting_ai_zone, presenter);
    }


    @Override
    public void openTimeSettings() {
        TimeSettingPage settingPage = new TimeSettingPage<>(this, mPresenter.getChannel());
        inflateItem(R.id.setting_time, settingPage);
    }

    @Override
    public void openTimeZoneSettings() {
        // Enable comes only from supportsTimeZone; the isRemoteShare name here does not involve
        // the local network check.
        boolean isRemoteShare = DeviceAbilityUtils.supportsTimeZone(mPresenter.getChannel());
        // Instead of a no-permission flag, this row uses clickability and a hint: a
        // non-configurable channel gets an unclickable row with the no-power text, a configurable
        // one an empty hint.
        boolean isSeniorConfigure = DeviceHelper.isChannelConfigurable(mPresenter.getChannel());
        boolean b_support = isRemoteShare;

        SettingItemBuilder itemBuilder = new SettingItemBuilder();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getDeviceId());
        // Only device_id is passed, taken from the presenter's device id rather than from the
        // channel.
        itemBuilder.setTitle(getString(R.string.ui_tool_config_area_des))
                .setTargetClass(TimeZoneConfigActivity.class)
                .setBundle(bundle)
                .setEnable(b_support)
                .setClickable(isSeniorConfigure)
                .setHint(isSeniorConfigure ? "" : getString(R.string.common_string_no_power));
        NoOpPresenter presenter = new NoOpPresenter<>(this, itemBuilder);
        inflateItem(R.id.setting_time_zone, presenter);
    }


    @Override
    public void openOverlayPage() {
        ElectricInfoPresenter electricInfoPresenter = new ElectricInfoPresenter<>(this, mPresenter.getChannel());
        inflateItem(R.id.setting_electric_info, electricInfoPresenter);
    }

    @Override
    public void initVideoView() {
        // Video settings need a non-local device, supportsVideoSetting, and neither the excluded
        // device check nor the leave model check on the channel model.
        boolean isRemoteShare = !DeviceHelper.isLocalNetDevice(mPresenter.getChannel(), mPresenter.getDevice());
        boolean b_support = isRemoteShare && DeviceAbilityUtils.supportsVideoSetting(mPresenter.getChannel())
                && !DeviceHelper.isVideoSettingExcludedDevice(mPresenter.getChannel().getDhDevice())
                && !DeviceHelper.isLeaveModel(mPresenter.getChannel().getChannelDevModel());
        boolean shared = mPresenter.getChannel().isShared();
        boolean seniorConfig = DeviceHelper.isChannelFunctionAllowed(mPresenter.getChannel(), DHDevice.Function.configure.name());
        // Named enable, but it is the no-permission flag: true only for a shared channel without
        // configure.
        boolean enable = shared ? !seniorConfig : false;


        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getChannel().getDeviceId());
        bundle.putString("channel_id", mPresenter.getChannel().getChannelId());
        SettingItemBuilder itemBuilder = new SettingItemBuilder();
        itemBuilder.setTitle(getString(R.string.media_video_black_border_title))
                .setTargetClass(VideoSettingActivity.class)
                .setEnable(b_support)
                .setNoPermission(enable)
                .setBundle(bundle);
        NoOpPresenter presenter = new NoOpPresenter<>(this, itemBuilder);

        inflateItem(R.id.setting_video, presenter);
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while the view is inactive are dropped, not queued.
        if (!isViewActive()) {
            return;
        }
        // Only the camera close-state action is handled, which is also the only action in the
        // filter built by createBroadCast.
        if ("DEVICE_CAMERA_CLOSE_STATE_CHANGE".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // A broadcast without extras is ignored, so the camera switch row keeps its current
            // state.
            if (extras == null) {
                return;
            }
            String sncode = intent.getStringExtra("sncode");
            // A missing channel_index becomes -1 and is sent on as the string "-1".
            int channelIndex = intent.getIntExtra("channel_index", -1);
            Bundle bundle = new Bundle();
            bundle.putString("channel_id", String.valueOf(channelIndex));
            bundle.putString("device_id", sncode);
            // A missing CAMERA_CLOSE_STATE reads as false, which is Bundle.getBoolean's default.
            bundle.putBoolean("DEVICE_SETTING_RESPONSE_DATA", intent.getExtras().getBoolean("CAMERA_CLOSE_STATE"));
            // Null when the camera switch row was never filled, for example if initTopItems
            // returned early; the update is then dropped.
            BaseSettingPresenter presenter = getItemConfig(R.id.setting_camera_switch);
            if (presenter != null) {
                presenter.onCreate(bundle);
            }
        }

    }

    @Override
    protected IntentFilter createBroadCast() {
        // Matches the single action onReceive handles; adding an action here also needs a branch
        // there.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DEVICE_CAMERA_CLOSE_STATE_CHANGE");
        return intentFilter;
    }

    @Override
    public void initPresenter() {
        // The unchecked cast assigns a DeviceChannelPresenter to T, so every subclass use must
        // accept that presenter type.
        mPresenter = (T) new DeviceChannelPresenter<>(this);
        // When the arguments cannot be restored the host activity is finished if attached; the
        // method does not throw, and other methods still read mPresenter.
        if (!mPresenter.restoreState(getArguments())) {
            if (getActivity() != null) {
                getActivity().finish();
            }

        }
    }

}
