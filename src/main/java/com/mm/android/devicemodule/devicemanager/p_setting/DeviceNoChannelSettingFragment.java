/*
 * Builds the settings list for a device that has no separate channel, reading the device each time
 * through mPresenter.getDevice(). initTopItems fills a series of layout slots, and each slot gets
 * a presenter. Most slots use a NoOpPresenter set up through a SettingItemBuilder with a title,
 * visibility, clickability or disabled state, a target activity or route, and a Bundle of
 * arguments. Visibility mostly depends on the device being online plus an ability string, model or
 * function check. Three fixed items open bottom menus or an alert whose choices call back into
 * mPresenter or the share provider, and onResume re-binds the version row.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract2.DeviceTabContract;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.SoundSettingActivity;
import com.mm.android.devicemodule.devicemanager.p_deviceinfo_net.DeviceBaseNetInfoActivity;
import com.mm.android.devicemodule.devicemanager.p_doorbell.RelateDoorbellActivity;
import com.mm.android.devicemodule.devicemanager.p_linkagevideo.LinkageListActivity;
import com.mm.android.devicemodule.devicemanager.p_notifications.NotificationsSettingActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.AlarmDurationConfigActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.CommonSubPageActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.SnoozeModeSettingActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BaseSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BreathingLightPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.CarrierSignalPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.DeviceInfoPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.DeviceVersionItemController;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.DeviceWifiPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.ElectricInfoPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.MoreSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.LocalStorageInfoPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.LocalStorageSwitchPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.NoOpPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.SettingItemBuilder;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.ShareSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.VideoEncryptionPresenter;
import com.mm.android.devicemodule.devicemanager.p_timezone.TimeZoneConfigActivity;
import com.mm.android.devicemodule.devicemanager.presenter.DeviceSettingPresenter;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;
import com.mm.android.mobilecommon.utils.ViewUtils2;

import java.util.ArrayList;

/**
 * T must accept the DeviceSettingPresenter that initPresenter creates and casts, because every
 * item builder reads the device and the tab state through mPresenter.
 */
public class DeviceNoChannelSettingFragment<T extends DeviceTabContract.DeviceTabPresenter> extends BaseSettingFragment<T> implements DeviceTabContract.DeviceTabView {
    /**
     * Holds the version row controller created in addDeviceInfoEntry so that onResume can hand it
     * the latest device; it stays null if initTopItems returned early.
     */
    private DeviceVersionItemController deviceInfoPresenter;
    /**
     * When true, the next onResume skips the version row re-bind once and clears the flag, so only
     * a single resume is skipped.
     */
    private boolean ignoreNextResume = false;

    @Override
    protected void initFirstItem(View item) {
        // Shows the online mode item only when the device has no shared channel and its status is
        // not "offline", compared ignoring case; a null device also passes the status part. For
        // example, status "OFFLINE" hides the item.
        boolean shareFilter = !DeviceHelper.hasSharedChannel(mPresenter.getDevice())
                && (mPresenter.getDevice() == null || !"offline".equalsIgnoreCase(mPresenter.getDevice().getStatus()));
        // Senior mode hides the item even when the share and status checks pass.
        item.setVisibility(shareFilter && !DeviceAbilityUtils.isSeniorMode() ? View.VISIBLE : View.GONE);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOnlineModeMenu();
            }
        });
    }

    @Override
    protected void initSecondItem(View item) {
        // With no device, the item keeps its layout text and visibility and gets no click
        // listener.
        if (mPresenter.getDevice() == null) {
            return;
        }
        // Only shared devices are relabelled and forced visible here; for other devices the
        // layout's own visibility is left as it is.
        if (mPresenter.getDevice().isShare()) {
            ((TextView) item).setText(R.string.delete_device);
            item.setVisibility(View.VISIBLE);
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistics event is sent before the branch, so both delete paths are counted
                // the same way.
                ServiceProviders.getStatisticsProvider().reportEvent("E16_device_deviceDetail_deleteDevice",
                        "E16_device_deviceDetail_deleteDevice");
                // isShare is read again at click time from the presenter's current device, so the
                // menu follows the device state when the user taps, not when the item was set up.
                if (mPresenter.getDevice().isShare()) {
                    showShareDeleteMenu();
                } else {
                    showDeleteDeviceMenu();
                }
            }
        });
    }

    @Override
    protected void initThirdItem(View item) {
        if (mPresenter.getDevice() == null) {
            return;
        }
        // Any one of these hides the reboot item: a shared channel, an offline device, or no
        // reboot ability. For example, an online device that is not shared but lacks the reboot
        // ability is still hidden.
        boolean shareFilter = DeviceHelper.hasSharedChannel(mPresenter.getDevice())
                || (mPresenter.getDevice().isOffline())
                || !DeviceAbilityUtils.isRebootDevice(mPresenter.getDevice());
        item.setVisibility(shareFilter ? View.GONE : View.VISIBLE);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog is attached to the activity's fragment manager with an
                // empty tag; only the right button has a listener, and that listener calls
                // refreshTabs.
                new LCAlertDialog.Builder(getContext())
                        .setTitleRes(R.string.reboot_title)
                        .setMessageRes(R.string.reboot_message)
                        .setRightTextColor(R.color.dialog_confirm_text)
                        .setRightButton(R.string.reboot_confirm, new LCAlertDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(LCAlertDialog dialog, int which, boolean isFinish) {
                                mPresenter.refreshTabs();
                            }
                        })
                        .setLeftButton(R.string.cancel,null)
                        .build().show(getActivity().getSupportFragmentManager(),"");
            }
        });

    }

    /**
     * Left empty in this class; initTopItems calls it between the notification and scene mode
     * entries.
     */
    @Override
    public void onEmptySettingClick() {

    }

    @Override
    protected void initTopItems() {
        // Both guards return before any slot is inflated, which also leaves deviceInfoPresenter
        // null so onResume does nothing.
        if (!isViewActive()) {
            return;
        }
        if (mPresenter.getDevice() == null) {
            return;
        }
        // Each call below fills its own R.id slot, and several fill slots unrelated to their name:
        // addPlanEntry fills item_device_info, addMotionEntry item_local_storage_info,
        // addSystemEntry item_local_storage_switch, addPreviewEntry item_device_wifi, and
        // addRecordEntry item_share_setting.
        addPlanEntry();
        addDeviceInfoEntry();
        addNotificationEntry();
        onEmptySettingClick();
        addSceneModeEntry();
        addSirenEntry();
        addMotionEntry();
        addSystemEntry();
        addLocalAlarmEntry();
        addElectricEntry();
        addSettingItemEntry();
        onEmptyHook();
        addSnoozeModeEntry();
        addAlarmDurationEntry();
        addDeviceLightEntry();
        addSimCardEntry();
        addWifiEntry();
        addDoorbellRelateEntry();
        addStorageEntry();
        addRecordEntry();
        addPreviewEntry();
        addLinkageEntry();
        addNetInfoEntry();
        addRecordPlanEntry();
        addTimeZoneEntry();
        addChimeEntry();
        addRingAlarmSoundEntry();
        addScreensaverEntry();
    }

    @Override
    public void onEmptyHook() {
    }

    @Override
    public void addSceneModeEntry() {
        // Scene mode appears only when the device is online and reports the "SceneMode" ability.
        // The row is still built when hidden, and it is disabled when the seniorConfigure function
        // is not allowed.
        boolean filter = !DeviceHelper.isDeviceOffline(mPresenter.getDevice())
                && mPresenter.getDevice().hasAbility("SceneMode");

        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", mPresenter.getDevice());
        // CommonSubPageActivity serves several rows and picks the page from this sub-page type
        // string, with the serialized device passed alongside.
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_SCENE_MODE_SETTING");
        boolean disabled = !DeviceHelper.isDeviceFunctionAllowed(mPresenter.getDevice(),
                DHDevice.Function.seniorConfigure.name());

        SettingItemBuilder builder = new SettingItemBuilder();
        builder.setTitle(getString(R.string.scene_mode)).
                setTargetActivity(CommonSubPageActivity.class).
                setVisible(filter).
                setBundle(bundle).
                setDisabled(disabled);
        inflateItem(R.id.item_scene_mode, new NoOpPresenter(this, builder));
    }

    @Override
    public void addExtraSettingEntry() {
        // Unlike the rows built from SettingItemBuilder, MoreSettingPresenter gets the device
        // directly and decides its own content for item_extra_setting.
        MoreSettingPresenter presenter = new MoreSettingPresenter<>(this, mPresenter.getDevice());
        inflateItem(R.id.item_extra_setting, presenter);
    }

    @Override
    public void addSirenEntry() {
        // The siren shows for online devices that either match the AY41TR/AM41TK model check or
        // report the "LAS" ability.
        boolean filter = !DeviceHelper.isDeviceOffline(mPresenter.getDevice())
                && (DeviceHelper.isAy41trOrAm41tkModel(mPresenter.getDevice().getDeviceModel())
                || mPresenter.getDevice().hasAbility("LAS"));
        // Without the configure function the row stays visible but is not clickable, and its
        // summary reads function_unavailable instead of being empty.
        boolean configFilter = DeviceAbilityUtils.isDeviceFunctionEnabled(mPresenter.getDevice(), DHDevice.Function.configure.name());

        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", mPresenter.getDevice());
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_SIREN_SETTING");

        SettingItemBuilder presenterBuilder = new SettingItemBuilder();
        presenterBuilder.setTitle(getString(R.string.siren)).
                setTargetActivity(CommonSubPageActivity.class).
                setVisible(filter).
                setBundle(bundle).
                setClickable(configFilter).
                setSummary(configFilter ? "" : getString(R.string.function_unavailable));
        inflateItem(R.id.item_siren, new NoOpPresenter(this, presenterBuilder));
    }

    @Override
    public void addElectricEntry() {
        // The power supply row needs an online device that is not an H8xx device and reports the
        // "Electric" ability.
        boolean filter = !DeviceHelper.isDeviceOffline(mPresenter.getDevice()) && !DeviceHelper.isH8xxDevice(mPresenter.getDevice())
                && mPresenter.getDevice().hasAbility("Electric");
        SettingItemBuilder presenterBuilder = new SettingItemBuilder();
        // Only the electric types "batteryAdapter" and "adapter" give the adapter label; any other
        // value, null included, shows battery. For example, "adapter" becomes power_adapter and
        // "solar" becomes power_battery.
        presenterBuilder.setTitle(getString(R.string.power_supply)).
                setSummary(getString(!"batteryAdapter".equals(mPresenter.getDevice().getElectricType()) && !"adapter".equals(mPresenter.getDevice().getElectricType())
                        ? R.string.power_battery : R.string.power_adapter)).
                setVisible(filter).
                setClickable(false);
        inflateItem(R.id.item_power_supply,
                new NoOpPresenter(this, presenterBuilder));
    }

    @Override
    public void addChimeEntry() {
        // The chime row needs the "SPEAKER" ability and an online device; it reuses the
        // alarm_sound title but opens the NOTIFICATION_CHIME sub-page.
        boolean filter = !DeviceHelper.isDeviceOffline(mPresenter.getDevice()) && mPresenter.getDevice().hasAbility("SPEAKER");
        boolean configFilter = DeviceAbilityUtils.isDeviceFunctionEnabled(mPresenter.getDevice(), DHDevice.Function.configure.name());

        SettingItemBuilder presenterBuilder = new SettingItemBuilder();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", mPresenter.getDevice());
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_NOTIFICATION_CHIME");
        presenterBuilder.setTitle(getString(R.string.alarm_sound)).
                setTargetActivity(CommonSubPageActivity.class).
                setVisible(filter).
                setBundle(bundle).
                setClickable(configFilter).
                setSummary(configFilter ? "" : getString(R.string.function_unavailable));
        inflateItem(R.id.item_chime,
                new NoOpPresenter(this, presenterBuilder));
    }

    @Override
    public void addMotionEntry() {
        // Fills the local storage info slot; LocalStorageInfoPresenter gets the device and handles
        // its own visibility and content.
        LocalStorageInfoPresenter presenter = new LocalStorageInfoPresenter<>(this, mPresenter.getDevice());
        inflateItem(R.id.item_local_storage_info, presenter);
    }

    @Override
    public void addNotificationEntry() {
        // The bundle carries the device id with an empty channel id, because this screen has no
        // channel.
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getDevice().getDeviceId());
        bundle.putString("channel_id", "");

        SettingItemBuilder presenterBuilder = new SettingItemBuilder();
        presenterBuilder.setTitle(getString(R.string.notifications)).
                setTargetActivity(NotificationsSettingActivity.class).
                setVisible(false).
                setBundle(bundle);
        inflateItem(R.id.item_notifications,
                new NoOpPresenter(this, presenterBuilder));
    }

    @Override
    public void addDeviceInfoEntry() {
        // The controller is kept in a field as well as inflated so that onResume can re-bind it
        // later.
        deviceInfoPresenter = new DeviceVersionItemController(this, mPresenter.getDevice());
        inflateItem(R.id.item_device_version, deviceInfoPresenter);
    }

    @Override
    public void addSystemEntry() {
        // Fills the local storage switch slot with a presenter that gets the device directly.
        LocalStorageSwitchPresenter presenter = new LocalStorageSwitchPresenter<>(this, mPresenter.getDevice());
        inflateItem(R.id.item_local_storage_switch, presenter);
    }

    @Override
    public void addPlanEntry() {
        // Fills the device info slot; the extra false is passed to DeviceInfoPresenter as its
        // third argument.
        DeviceInfoPresenter presenter = new DeviceInfoPresenter<>(this, mPresenter.getDevice(), false);
        inflateItem(R.id.item_device_info, presenter);
    }

    @Override
    public void addPreviewEntry() {
        // Fills the device Wi-Fi slot through DeviceWifiPresenter.
        DeviceWifiPresenter deviceWifiPresenter = new DeviceWifiPresenter<>(this, mPresenter.getDevice());
        inflateItem(R.id.item_device_wifi, deviceWifiPresenter);
    }

    @Override
    public void addRecordEntry() {
        // Fills the share setting slot through ShareSettingPresenter.
        ShareSettingPresenter shareSettingPresenter = new ShareSettingPresenter<>(this, mPresenter.getDevice());
        inflateItem(R.id.item_share_setting, shareSettingPresenter);
    }

    @Override
    public void addLocalAlarmEntry() {
        // Local alarm needs all of these: senior mode, an online device, not shared, not a
        // recorder, and at least one alarm input channel. A device with 0 alarm-in channels never
        // shows the row.
        boolean filter = DeviceAbilityUtils.isSeniorMode() && !DeviceHelper.isDeviceOffline(mPresenter.getDevice())
                && !mPresenter.getDevice().isShare() && !DeviceHelper.isRecorderDevice(mPresenter.getDevice())
                && mPresenter.getDevice().getAlarmInChannels() > 0;

        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", mPresenter.getDevice());
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_LOCAL_ALARM");

        SettingItemBuilder builder = new SettingItemBuilder();
        builder.setTitle(getString(R.string.local_alarm)).
                setTargetActivity(CommonSubPageActivity.class).
                setVisible(filter).
                setDisabled(!DeviceHelper.hasConfigureFunction(mPresenter.getDevice())).
                setBundle(bundle);

        NoOpPresenter alarmSoundPresenter = new NoOpPresenter(this, builder);
        inflateItem(R.id.item_local_alarm, alarmSoundPresenter);
    }

    @Override
    public void addRingAlarmSoundEntry() {
        // The ring alarm sound row needs the "RingAlarmSound" ability; its disabled state follows
        // the same configure function check as local alarm.
        boolean filter = !DeviceHelper.isDeviceOffline(mPresenter.getDevice()) && mPresenter.getDevice().hasAbility("RingAlarmSound");
        boolean base = DeviceHelper.hasConfigureFunction(mPresenter.getDevice());

        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getDevice().getDeviceId());

        SettingItemBuilder builder = new SettingItemBuilder();
        builder.setTitle(getString(R.string.alarm_sound)).
                setTargetActivity(SoundSettingActivity.class).
                setVisible(filter).
                setDisabled(!base).
                setBundle(bundle);
        NoOpPresenter alarmSoundPresenter = new NoOpPresenter(this, builder);
        inflateItem(R.id.item_ring_alarm_sound, alarmSoundPresenter);
    }

    @Override
    public void addRecordPlanEntry() {
        // Fills the breathing light slot even though the method is named for the record plan.
        BreathingLightPresenter recordPlanPrenter = new BreathingLightPresenter<>(this, mPresenter.getDevice());
        inflateItem(R.id.item_breathing_light, recordPlanPrenter);
    }

    @Override
    public void addDeviceLightEntry() {
        // Fills the carrier signal slot through CarrierSignalPresenter.
        CarrierSignalPresenter deviceLightPresenter = new CarrierSignalPresenter<>(this, mPresenter.getDevice());
        inflateItem(R.id.item_carrier_signal, deviceLightPresenter);
    }

    @Override
    public void addTimeZoneEntry() {
        // Time zone appears only for cloud-feature devices that are not L871 devices, and this
        // check does not depend on online status.
        boolean filter = DeviceAbilityUtils.isCloudFeatureDevice(mPresenter.getDevice()) && !DeviceHelper.isL871Device(mPresenter.getDevice());
        // Without the configure function the row stays visible but is not clickable and shows
        // function_unavailable.
        boolean isDeptDevice = DeviceAbilityUtils.isDeviceFunctionEnabled(mPresenter.getDevice(), DHDevice.Function.configure.name());
        SettingItemBuilder builder = new SettingItemBuilder();
        Bundle bundle = new Bundle();
        // The id comes from mPresenter.getDeviceId() rather than from the device object, unlike
        // most other rows.
        bundle.putString("device_id", mPresenter.getDeviceId());
        builder.setTitle(getString(R.string.time_zone)).
                setTargetActivity(TimeZoneConfigActivity.class).
                setVisible(filter).
                setBundle(bundle)
                .setClickable(isDeptDevice).setSummary(isDeptDevice ? "" : getString(R.string.function_unavailable));
        NoOpPresenter timeZonePresenter = new NoOpPresenter(this, builder);
        inflateItem(R.id.item_time_zone, timeZonePresenter);
    }

    @Override
    public void addAlarmDurationEntry() {
        // Alarm duration needs an online device with the "ACT" ability and is hidden for gateway
        // devices.
        boolean filter = !DeviceHelper.isDeviceOffline(mPresenter.getDevice()) && mPresenter.getDevice().hasAbility("ACT") && !DeviceAbilityUtils.isAgwDevice(mPresenter.getDevice());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getDeviceId());
        SettingItemBuilder builder = new SettingItemBuilder();
        builder.setTitle(getString(R.string.alarm_duration)).
                setTargetActivity(AlarmDurationConfigActivity.class)
                .setBundle(bundle)
                .setVisible(filter);
        BaseSettingPresenter alarmDurationPresenter = new NoOpPresenter(this, builder);
        // Shared element mode is switched on before the presenter is passed to inflateItem; no
        // other row in this class does this.
        alarmDurationPresenter.enableSharedElement();
        inflateItem(R.id.item_alarm_duration, alarmDurationPresenter);
    }

    private void addSnoozeModeEntry() {
        // Snooze mode shows for online devices that match the ACCHM1 model check or report the
        // "Snooze" ability.
        boolean filter = !DeviceHelper.isDeviceOffline(mPresenter.getDevice()) &&
                (DeviceHelper.isAcchm1Model(mPresenter.getDevice().getDeviceModel())
                        || mPresenter.getDevice().hasAbility("Snooze"));
        SettingItemBuilder builder = new SettingItemBuilder();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getDevice().getDeviceId());
        bundle.putString("channel_id", "0");//there is no channel.we add a 0
        builder.setTitle(getString(R.string.snooze_mode))
                .setTargetActivity(SnoozeModeSettingActivity.class).setVisible(filter).setBundle(bundle);
        NoOpPresenter snoozePresenter = new NoOpPresenter(this, builder);
        inflateItem(R.id.item_snooze_mode, snoozePresenter);
    }

    @Override
    public void addSimCardEntry() {
        // The SIM card row shows only for online devices with the "SIMCA" ability. Its summary is
        // the network type label and the row cannot be clicked.
        boolean filter = !(DeviceHelper.isDeviceOffline(mPresenter.getDevice()))
                && mPresenter.getDevice().hasAbility("SIMCA");
        SettingItemBuilder presenterBuilder = new SettingItemBuilder();
        presenterBuilder.setTitle(getString(R.string.network_type)).
                setSummary(getNetworkTypeText()).
                setVisible(filter).
                setClickable(false);
        inflateItem(R.id.item_network_type, new NoOpPresenter(this, presenterBuilder));
    }

    @Override
    public void addWifiEntry() {
        // The signal row requires the "WIFI" ability, an access type of Wifi compared ignoring
        // case, an online device, and a device that is not a gateway.
        boolean filter = !DeviceHelper.isDeviceOffline(mPresenter.getDevice()) && mPresenter.getDevice().hasAbility("WIFI")
                && DHDevice.NetworkAccessType.Wifi.name().equalsIgnoreCase(mPresenter.getDevice().getNetworkAccessType())
                && !DeviceAbilityUtils.isAgwDevice(mPresenter.getDevice());
        SettingItemBuilder presenterBuilder = new SettingItemBuilder();
        // NB catalog devices get the generic signal_strength title with the raw strength text;
        // other devices get a Wi-Fi title with a weak, medium or strong label.
        boolean nbFilter = DeviceHelper.isNbCatalogDevice(mPresenter.getDevice());
        String title = getString(nbFilter ? R.string.signal_strength : R.string.wifi_signal);
        String intensity = nbFilter ? getSignalStrengthText() : getWifiSignalText();
        presenterBuilder.setTitle(title).setSummary(intensity).setVisible(filter).setClickable(false);
        inflateItem(R.id.item_wifi_signal, new NoOpPresenter(this, presenterBuilder));
    }

    @Override
    public void addStorageEntry() {
        // Fills the video encryption slot despite the method name.
        VideoEncryptionPresenter videoEncryptionPresenter = new VideoEncryptionPresenter<>(this, mPresenter.getDevice());
        inflateItem(R.id.item_video_encryption, videoEncryptionPresenter);
    }

    @Override
    public void addScreensaverEntry() {
        // Screensaver visibility needs the "ADDScSa" ability on an online device; without the
        // configure function the row is disabled rather than hidden.
        boolean filter = !DeviceHelper.isDeviceOffline(mPresenter.getDevice())
                && mPresenter.getDevice().hasAbility("ADDScSa");
        boolean enableFilter = DeviceHelper.isDeviceFunctionAllowed(mPresenter.getDevice(),
                DHDevice.Function.configure.name());
        final Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getDevice().getDeviceId());
        final SettingItemBuilder builder = new SettingItemBuilder();
        builder.setTitle(getString(R.string.screensaver))
                .setRoutePath("/DHDeviceModule/activity/SendScreensaverActivityPath")
                .setVisible(filter).setDisabled(!enableFilter).setBundle(bundle);
        NoOpPresenter presenter = new NoOpPresenter(this, builder);
        inflateItem(R.id.item_screensaver, presenter);
    }

    @Override
    public void addDoorbellRelateEntry() {
        // The doorbell link row needs an ACCHM1 model that is not offline, senior mode, and no
        // shared channel; the null check makes the filter false for a missing device.
        boolean filter = mPresenter.getDevice() != null && DeviceHelper.isAcchm1Model(
                mPresenter.getDevice().getDeviceModel())
                && !("offline".equalsIgnoreCase(mPresenter.getDevice().getStatus()))
                && DeviceAbilityUtils.isSeniorMode() && !DeviceHelper.hasSharedChannel(mPresenter.getDevice());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getDevice().getDeviceId());
        SettingItemBuilder builder = new SettingItemBuilder();
        builder.setTitle(getString(R.string.relate_doorbell))
                .setTargetActivity(RelateDoorbellActivity.class)
                .setBundle(bundle).setVisible(filter);
        NoOpPresenter presenter = new NoOpPresenter(this, builder);
        inflateItem(R.id.item_relate_doorbell, presenter);
    }

    @Override
    public void addSettingItemEntry() {
        // Fills the electric info slot through ElectricInfoPresenter.
        ElectricInfoPresenter electricInfoPresenter = new ElectricInfoPresenter<>(this, mPresenter.getDevice());
        inflateItem(R.id.item_electric_info, electricInfoPresenter);
    }

    @Override
    public void addLinkageEntry() {
        // Devices that are offline or not in the NB catalog return early, so item_linkage never
        // gets a presenter.
        boolean isLinkageEntity = !DeviceHelper.isDeviceOffline(mPresenter.getDevice()) && DeviceHelper.isNbCatalogDevice(mPresenter.getDevice());

        if(!isLinkageEntity){
            return;
        }
        // Shared devices still see the linkage row, but it is disabled; no visibility flag is set
        // here.
        boolean filter = mPresenter.getDevice().isShare();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getDevice().getDeviceId());
        SettingItemBuilder builder = new SettingItemBuilder();
        builder.setTitle(getString(R.string.linkage)).setDisabled(filter).setTargetActivity(LinkageListActivity.class)
                .setBundle(bundle);
        NoOpPresenter presenter = new NoOpPresenter(this, builder);
        inflateItem(R.id.item_linkage, presenter);
    }

    private void addNetInfoEntry() {
        // Net info is hidden for offline devices and for any model matching the ACCHM check.
        boolean filter = !DeviceHelper.isDeviceOffline(mPresenter.getDevice())
                && !DeviceHelper.isAcchmModel(mPresenter.getDevice().getDeviceModel());
        // Without the configure function the row is disabled rather than hidden.
        boolean enableFilter = DeviceAbilityUtils.isDeviceFunctionEnabled(mPresenter.getDevice(), DHDevice.Function.configure.name());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getDevice().getDeviceId());
        SettingItemBuilder builder = new SettingItemBuilder();
        builder.setTitle(getString(R.string.net_info)).setTargetActivity(
                DeviceBaseNetInfoActivity.class).setVisible(filter)
                .setDisabled(!enableFilter).setBundle(bundle);
        NoOpPresenter presenter = new NoOpPresenter(this, builder);
        inflateItem(R.id.item_net_info, presenter);
    }

    private void showOnlineModeMenu() {
        int title, message;
        ArrayList<CommonMenu4Lc> buttonKeyList = new ArrayList<>();
        // When the tab is not selected, the menu offers a single refresh entry; otherwise it
        // offers separate on and off entries.
        if (!mPresenter.isTabSelected()) {
            title = R.string.online_mode_title;
            message = R.string.online_mode_message;
            CommonMenu4Lc refresh = new CommonMenu4Lc();
            refresh.setStringId(R.string.online_mode_refresh);
            refresh.setTextSize(ViewUtils2.dp2px(getActivity(), 16.0F));
            refresh.setColorId(R.color.menu_item_text);
            refresh.setDrawId(R.drawable.menu_item_background);
            buttonKeyList.add(refresh);
        } else {
            title = R.string.online_mode_switch_title;
            message = R.string.online_mode_switch_message;
            CommonMenu4Lc online = new CommonMenu4Lc();
            online.setStringId(R.string.online_mode_on);
            online.setTextSize(ViewUtils2.dp2px(getActivity(), 16.0F));
            online.setColorId(R.color.menu_item_text);
            online.setDrawId(R.drawable.menu_item_background);
            CommonMenu4Lc offline = new CommonMenu4Lc();
            offline.setStringId(R.string.online_mode_off);
            offline.setTextSize(ViewUtils2.dp2px(getActivity(), 16.0F));
            offline.setColorId(R.color.menu_item_text);
            offline.setDrawId(R.drawable.menu_item_background);
            buttonKeyList.add(online);
            buttonKeyList.add(offline);
        }

        BottomMenuDialog dialog = new BottomMenuDialog();
        dialog.setOnMenuClickListener(new BottomMenuDialog.OnMenuClickListener() {
            @Override
            public void onMenuItemClick(CommonMenu4Lc item) {
                // Only the "on" entry sends true; both "off" and "refresh" send false. The cancel
                // entry that showBottomMenu adds matches neither, so choosing it does nothing
                // here.
                if (item.getStringId() == R.string.online_mode_on) {
                    sendOnlineModeRequest(true);
                } else if ((item.getStringId() == R.string.online_mode_off)
                        || item.getStringId() == R.string.online_mode_refresh) {
                    sendOnlineModeRequest(false);
                }

            }
        });
        showBottomMenu(title, message, buttonKeyList, dialog);
    }

    protected String getWifiSignalText() {
        // An empty or null intensity counts as 0; any non-numeric text makes Integer.parseInt
        // throw NumberFormatException.
        int wifiIntensity = TextUtils.isEmpty(mPresenter.getDevice().getWifiIntensity()) ? 0
                : Integer.parseInt(mPresenter.getDevice().getWifiIntensity());
        // 0–1 map to weak, 2–3 to medium, and 4–5 to strong. Any other value, such as 7 or -1,
        // falls back to medium.
        switch (wifiIntensity) {
            case 0:
            case 1:
                return getString(R.string.wifi_signal_weak);
            case 2:
            case 3:
                return getString(R.string.wifi_signal_medium);
            case 4:
            case 5:
                return getString(R.string.wifi_signal_strong);
            default:
                return getString(R.string.wifi_signal_medium);
        }
    }

    /**
     * 获取信号强度
     */
    private String getSignalStrengthText() {
        String signalStrength = mPresenter.getDevice().getNetworkSignal().getSigStrength();
        // The raw strength text is returned only when it is non-empty and equals the device's
        // network access type ignoring case; in every other case the unknown label is returned.
        if (signalStrength == null || signalStrength.equals("")
                || !signalStrength.equalsIgnoreCase(mPresenter.getDevice().getNetworkAccessType())) {
            return getString(R.string.signal_strength_unknown);
        }


        return signalStrength;
    }

    private void showDeleteDeviceMenu() {
        int title, message;
        ArrayList<CommonMenu4Lc> buttonKeyList = new ArrayList<>();
        // With the tab selected, the menu offers share and stop entries, and gateways get their
        // own message. Otherwise it offers one delete entry, and the AY41TR/AM41TK models get
        // their own title and message.
        if (mPresenter.isTabSelected()) {
            title = R.string.delete_device_title;
            message = DeviceAbilityUtils.isAgwDevice(mPresenter.getDevice()) ?
                    R.string.delete_gateway_message : R.string.delete_device_message;
            CommonMenu4Lc share = new CommonMenu4Lc();
            share.setStringId(R.string.delete_menu_share);
            share.setTextAppearance(R.style.menu_item_text_appearance);
            share.setDrawId(R.drawable.menu_item_background);
            buttonKeyList.add(share);
            CommonMenu4Lc stop = new CommonMenu4Lc();
            stop.setStringId(R.string.delete_menu_stop);
            stop.setTextAppearance(R.style.menu_item_text_appearance);
            stop.setDrawId(R.drawable.menu_item_background);
            buttonKeyList.add(stop);
        } else {
            if (DeviceHelper.isAy41trOrAm41tkModel(mPresenter.getDevice().getDeviceModel())) {
                title = R.string.delete_model_title;
                message = R.string.delete_model_message;
            } else {
                title = R.string.delete_title;
                // -1 marks the message as absent, so showBottomMenu leaves the MESSAGE key out of
                // the dialog arguments.
                message = DeviceAbilityUtils.isAgwDevice(mPresenter.getDevice()) ? -1 : -1;
            }
            CommonMenu4Lc delete = new CommonMenu4Lc();
            delete.setStringId(R.string.delete_device);
            delete.setTextAppearance(R.style.menu_item_text_appearance);
            delete.setDrawId(R.drawable.menu_item_background);
            buttonKeyList.add(delete);
        }

        BottomMenuDialog dialog = new BottomMenuDialog();
        dialog.setOnMenuClickListener(new BottomMenuDialog.OnMenuClickListener() {
            @Override
            public void onMenuItemClick(CommonMenu4Lc item) {
                // The share entry enables the tab, while both delete_device and stop disable it.
                if (item.getStringId() == R.string.delete_menu_share
                        || item.getStringId() == R.string.delete_menu_share) {
                    mPresenter.setTabEnabled(true);
                } else if (item.getStringId() == R.string.delete_device
                        || item.getStringId() == R.string.delete_menu_stop) {
                    mPresenter.setTabEnabled(false);
                }
            }

        });
        showBottomMenu(title, message, buttonKeyList, dialog);
    }

    private void showBottomMenu(int title, int message,
                                ArrayList<CommonMenu4Lc> buttonKeyList, BottomMenuDialog dialog) {
        // A cancel entry with a 10dp top margin is appended to the caller's list, so it is always
        // the last entry in every menu built here.
        CommonMenu4Lc cancel = new CommonMenu4Lc();
        cancel.setStringId(R.string.cancel);
        cancel.setTextSize(ViewUtils2.dp2px(getActivity(), 16.0F));
        cancel.setColorId(R.color.menu_cancel_text);
        cancel.setDrawId(R.drawable.menu_item_background);
        cancel.setMargins(0, ViewUtils2.dp2px(getActivity(), 10.0F), 0, 0);
        buttonKeyList.add(cancel);
        Bundle bundle = new Bundle();
        // -1 acts as the "no resource" marker for both title and message; any other value is
        // stored as a resource id.
        if (title != -1) {
            bundle.putInt("TITLE", title);
        }
        if (message != -1) {
            bundle.putInt("MESSAGE", message);
        }
        bundle.putParcelableArrayList("BUTTON_KEY_LIST", buttonKeyList);
        dialog.setArguments(bundle);

        dialog.setCanceledOnTouchOutside(true);
        // The dialog goes to the child fragment manager, tagged by its class name, so it is tied
        // to this fragment and not to the activity.
        dialog.show(this.getChildFragmentManager(), dialog.getClass().getSimpleName());

    }

    private void showShareDeleteMenu() {
        int title = R.string.share_delete_title;
        int message = R.string.share_delete_message;
        ArrayList<CommonMenu4Lc> buttonKeyList = new ArrayList<>();
        CommonMenu4Lc delete = new CommonMenu4Lc();
        delete.setStringId(R.string.share_delete_confirm);
        delete.setTextAppearance(R.style.menu_item_text_appearance);
        delete.setDrawId(R.drawable.menu_item_background);

        buttonKeyList.add(delete);

        BottomMenuDialog dialog = new BottomMenuDialog();
        dialog.setOnMenuClickListener(new BottomMenuDialog.OnMenuClickListener() {
            @Override
            public void onMenuItemClick(CommonMenu4Lc item) {
                // Only the confirm entry reloads the tabs; cancel does nothing.
                if (item.getStringId() == R.string.share_delete_confirm) {
                    mPresenter.loadTabs();
                }
            }
        });

        showBottomMenu(title, message, buttonKeyList, dialog);

    }

    private void sendOnlineModeRequest(boolean online) {
        // Nothing is sent when the fragment has no activity, since startShareEdit needs one.
        if (getActivity() == null) {
            return;
        }
        DeviceHelper.hasSharedChannel(mPresenter.getDevice());
        // The share provider receives the device id, catalog and requested online flag, plus the
        // fixed code 212.
        ServiceProviders.getShareProvider().startShareEdit(getActivity(), 212,
                mPresenter.getDevice().getDeviceId(), mPresenter.getDevice().getCatalog(),
                online);
    }

    protected String getNetworkTypeText() {
        String networkAccessType = mPresenter.getDevice().getNetworkAccessType();
        String nickname = getString(R.string.network_other);
        // The match ignores case and checks SIMCard, LAN and Wifi in that order; a null or unknown
        // access type keeps the network_other label.
        if (DHDevice.NetworkAccessType.SIMCard.name().equalsIgnoreCase(networkAccessType)) {
            nickname = getString(R.string.network_sim_card);
        } else if (DHDevice.NetworkAccessType.LAN.name().equalsIgnoreCase(networkAccessType)) {
            nickname = getString(R.string.network_lan);
        } else if (DHDevice.NetworkAccessType.Wifi.name().equalsIgnoreCase(networkAccessType)) {
            nickname = getString(R.string.network_wifi);
        }
        return nickname;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The skip applies to a single resume, because the flag is cleared before returning.
        if (ignoreNextResume) {
            ignoreNextResume = false;
            return;
        }

        // Re-binds the current device on each resume so the version row reflects any change made
        // while another screen was open.
        if (mPresenter != null && deviceInfoPresenter != null) {
            deviceInfoPresenter.bindDevice(mPresenter.getDevice());
        }
    }

    @Override
    public void initPresenter() {
        // The presenter is created here and immediately fed the fragment arguments; if it rejects
        // them, the host activity is finished so no settings are built from an invalid device.
        mPresenter = (T) new DeviceSettingPresenter(this);
        boolean result = mPresenter.dispatchIntentData(getArguments());
        if (!result && getActivity() != null) {
            getActivity().finish();
        }
    }

}
