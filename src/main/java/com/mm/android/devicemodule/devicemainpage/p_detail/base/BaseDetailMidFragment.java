/*
 * Base fragment for the middle part of a device detail page: it hands the device from the
 * "DEVICE_INFO" argument to a presenter, fills an expandable list of channel and AP children
 * through DeviceMidExpandChildAdapter, and shows header buttons and status icons according to five
 * abstract supports flags that subclasses supply. The fragment is the presenter's view, so the
 * presenter calls back into showChannelList, showStatusIcons, showOffline, showCountdown and the
 * dialog methods, while header clicks and child row actions go to the presenter, to device setting
 * screens or to ARouter routes. initData needs the views and adapter that initView sets up,
 * because updateButtons touches them. A paused flag set by onPause and cleared by onResume keeps
 * the upgrade dialogs from opening, and EventBus events filtered by device id start refreshes or
 * reloads.
 */
package com.mm.android.devicemodule.devicemainpage.p_detail.base;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.devicemodule.apsettings.presenter.DeviceDetailPresenter;
import com.mm.android.devicemodule.base.views.BasePopupWindow;
import com.mm.android.devicemodule.base.views.VideoEncryptInputDialog;
import com.mm.android.devicemodule.contract.DeviceMainPageContract;
import com.mm.android.devicemodule.devicemainpage.adapter.DeviceMidExpandChildAdapter;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.ChildInfo;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.ChildInfoGroup;
import com.mm.android.devicemodule.devicemainpage.p_mode.GatewayModeChangeActivity;
import com.mm.android.devicemodule.devicemainpage.views.popwindow.PopWindowFactory;
import com.mm.android.devicemodule.devicemanager.p_cloudupgrade.CloudUpgradeActivity;
import app.api.config.ServiceProviders;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.dialog.DHMultiChoiceDialog;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.utils.DialogUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Generic over the presenter type so subclasses can use a narrower contract. The presenter is
 * always built as a DeviceDetailPresenter in initPresenter. The class receives header clicks,
 * child row actions from the adapter and the password entered in the video encrypt dialog.
 */
public abstract class BaseDetailMidFragment<T extends DeviceMainPageContract.Presenter> extends BaseMvpFragment<T> implements DeviceMainPageContract.View2, View.OnClickListener, DeviceMidExpandChildAdapter.ChildActionListener, VideoEncryptInputDialog.PasswordInputListener {

    protected ExpandableListView expandableListView;
    protected DeviceMidExpandChildAdapter adapter;
    protected View extraContainer;
    protected ImageView signalIcon;
    protected ImageView networkIcon;
    protected ImageView powerIcon;
    protected TextView snapshotText;
    protected TextView talkText;
    protected TextView alarmText;
    protected TextView gatewayModeText;
    protected TextView statusText;
    /**
     * Created in initView and used both for child row popups and for the header signal, network
     * and power icons.
     */
    PopWindowFactory popWindowFactory;
    /**
     * Holds only the popup opened from a WIFI_STATE or POWER_STATE child action. onDestroyView
     * dismisses it. Popups opened from header icons in onClick are not kept here.
     */
    BasePopupWindow devicePopWindow;
    protected TextView alarmCountText;
    protected LinearLayout alarmCountContainer;
    protected LinearLayout actionBar;
    protected RelativeLayout modeLayout;
    protected AppBarLayout appBarLayout;
    protected Toolbar toolbar;
    protected ImageView settingsIcon;
    protected ImageView stateIcon;
    protected TextView titleText;
    /**
     * Built in initView with this fragment. It is used only to ask for RECORD_AUDIO before talk is
     * toggled.
     */
    PermissionHelper permissionHelper;
    protected ProgressBar progressBar;
    /**
     * Created on first use in showPasswordDialog and reused after that. It stays null until then,
     * so cancel and showPasswordError check for null.
     */
    private VideoEncryptInputDialog encryptInputDialog;
    /**
     * Lets onResume skip the reload on the first resume, when initData has just bound the device.
     */
    private boolean firstResume = true;
    /**
     * True between onPause and onResume. While it is set, both upgrade dialog methods return
     * without showing anything.
     */
    private boolean paused = false;

    /**
     * Called from onMessageEvent after an AP pair event for the current device in senior mode. The
     * positive button opens the linkage settings of that AP, and the negative button has no
     * listener of its own.
     */
    private void showDeviceLinkageDialog(final String deviceId, final String apId) {
        BaseDialogFragment deviceLinkageDialog = new LCAlertDialog.Builder(getActivity())
                .setTitle(R.string.ap_linkage_title)
                .setNegativeButton(R.string.linkage_cancel, null)
                .setPositiveButton(R.string.linkage_go_setting, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog alertDialog, int which, boolean isLongClick) {
                        DeviceMainPageHelper.openDeviceSetting(getActivity(), deviceId, apId, DeviceMainPageHelper.ChildType.AP, Constants.DeviceSettingType.DEV_LINKAGE);
                    }
                }).create();
        deviceLinkageDialog.show(getFragmentManager(), deviceLinkageDialog.getClass().getName());
    }

    /**
     * Runs from initData, after the device is bound, because supportsModeChange may lead to
     * queryAlarmCount and the settings icon depends on isShared. Snapshot, talk and mode controls
     * are hidden when unsupported. The gateway and extra controls are only ever made visible here,
     * so when unsupported they keep whatever visibility the layout gives them.
     */
    private void updateButtons() {
        if (supportsSnapshot()) {
            snapshotText.setVisibility(View.VISIBLE);
            snapshotText.setOnClickListener(this);
        } else {
            snapshotText.setVisibility(View.GONE);
        }
        if (supportsTalk()) {
            talkText.setVisibility(View.VISIBLE);
            talkText.setOnClickListener(this);
        } else {
            talkText.setVisibility(View.GONE);
        }
        if (supportsModeChange()) {
            modeLayout.setVisibility(View.VISIBLE);
            modeLayout.setOnClickListener(this);
            // The alarm count is requested only when the mode control is shown. Its result arrives
            // in showCountdown.
            mPresenter.queryAlarmCount();
        } else {
            modeLayout.setVisibility(View.GONE);
        }
        if (supportsGatewayMode()) {
            gatewayModeText.setVisibility(View.VISIBLE);
            gatewayModeText.setOnClickListener(this);
        }
        if (supportsExtraControls()) {
            extraContainer.setVisibility(View.VISIBLE);
            signalIcon.setOnClickListener(this);
            networkIcon.setOnClickListener(this);
            powerIcon.setOnClickListener(this);
        }
        // The extra controls do not count here. A subclass that supports only extra controls still
        // gets the action bar hidden.
        if (!supportsSnapshot() && !supportsTalk() && !supportsModeChange() && !supportsGatewayMode()) {
            actionBar.setVisibility(View.GONE);
        } else {
            actionBar.setVisibility(View.VISIBLE);
        }
        // Settings can be opened in senior mode, or for a device that is not shared. A shared
        // device outside senior mode gets a disabled icon.
        settingsIcon.setEnabled(DeviceAbilityUtils.isSeniorMode() || !mPresenter.isShared());
    }

    @Override
    public void showAddHubButton(boolean show) {
    }

    /**
     * Preferences live in a file named after the account user id, with keys per device. For device
     * "ABC" they are "ABC_NoMoreRemind" and "ABC_UpgradeVersion", which showOptionalUpgradeDialog reads back.
     * Nothing is written when the fragment is detached.
     */
    private void saveUpgradeRemindSettings(String deviceId, boolean check, String firmwareVersion) {
        String username = String.valueOf(ServiceProviders.getAccountProvider().getUserId());
        if (getContext() == null) {
            return;
        }
        SharedPreferences preferences = getContext().getSharedPreferences(username, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Both keys are overwritten on every call. Choosing with check false therefore clears an
        // earlier never remind flag and replaces the stored version.
        editor.putBoolean(deviceId + "_NoMoreRemind", check);
        editor.putString(deviceId + "_UpgradeVersion", firmwareVersion);
        editor.apply();
    }

    /**
     * Shared static helper: it always makes the icon visible and dims it to half alpha when
     * offline. Only the Wifi access type goes on to updateWifiIcon.
     */
    public static void updateNetworkIcon(ImageView networkIcon, String netType, String linkStatus, String intensity, String status) {
        networkIcon.setVisibility(View.VISIBLE);
        // Compared without case. A null status counts as online, because equalsIgnoreCase returns
        // false for null.
        boolean offline = "offline".equalsIgnoreCase(status);
        networkIcon.setEnabled(!offline);
        networkIcon.setAlpha(offline ? 0.5F : 1.0F);
        if (!offline) {
            // An empty or null access type disables the icon even when online, but leaves its
            // alpha at full.
            if (TextUtils.isEmpty(netType)) {
                networkIcon.setEnabled(false);
            }
            if (DHDevice.NetworkAccessType.LAN.name().equalsIgnoreCase(netType)) {
            } else if (DHDevice.NetworkAccessType.Wifi.name().equalsIgnoreCase(netType)) {
                // linkStatus is passed in the wifiToggleable slot, so updateWifiIcon checks it
                // against LinkEnable.exist.
                updateWifiIcon(networkIcon, linkStatus, intensity, status);
            } else if (DHDevice.NetworkAccessType.SIMCard.name().equalsIgnoreCase(netType)) {
            }
        }
    }

    /**
     * Same visibility and offline dimming as the network icon. When offline it stops right after
     * dimming.
     */
    public static void updateBatteryIcon(ImageView powerIcon, String powerType, int powerLeft, String status) {
        powerIcon.setVisibility(View.VISIBLE);
        boolean offline = "offline".equalsIgnoreCase(status);
        powerIcon.setEnabled(!offline);
        powerIcon.setAlpha(offline ? 0.5F : 1.0F);
        if (offline) return;

        // A powerLeft of -1 stops before powerType is looked at. The icon is still visible and
        // enabled.
        if (powerLeft == -1) {
            return;
        }
        if (TextUtils.isEmpty(powerType)) {
        } else {
            if ("battery".equals(powerType)) {
            } else {
                if ("adapter".equals(powerType)) {
                } else {
                    if ("batteryAdapter".equals(powerType)) {
                    }
                }
            }
        }
    }

    /**
     * The icon is made visible and enabled before the link check. A device whose wifiToggleable is
     * not "exist" still shows the icon and returns at the next check.
     */
    public static void updateWifiIcon(ImageView wifiIcon, String wifiToggleable, String signalIntensity, String status) {
        wifiIcon.setVisibility(View.VISIBLE);
        boolean offline = "offline".equalsIgnoreCase(status);
        boolean wifiExists = DHDevice.LinkEnable.exist.name().equalsIgnoreCase(wifiToggleable);
        wifiIcon.setEnabled(!offline);
        wifiIcon.setAlpha(offline ? 0.5F : 1.0F);
        if (!wifiExists || offline) return;
        // signalIntensity must not be null when this line is reached, because a switch on a null
        // String throws NullPointerException.
        switch (signalIntensity) {
            case "0":
            case "1":
            case "2":
            case "3":
            case "4":
                break;
            default:
                break;
        }
    }

    /**
     * True only when all three hold: the app wide cloud storage switch is on, at least one channel
     * of the bound device has a non-empty storage strategy status other than notExist, and the
     * cached channel for this child has the CloudStorage ability. For example, with the switch on
     * and every channel reporting notExist, the result is false whatever the child's own ability.
     */
    private boolean hasCloudStorage(ChildInfo info) {
        //开关没开
        boolean cloudStorageEnabled = ServiceProviders.getFunctionConfigProvider().isCloudStorageEnabled();
        if (!cloudStorageEnabled) {
            return false;
        }
        boolean deviceHasChannelOpenStorage = false;
        List<DHChannel> channelList = mPresenter.getDevice().getChannels();
        if (channelList != null) {
            // Stops at the first channel with a storage strategy. A null channel list leaves the
            // flag false.
            for (DHChannel dhChannel : channelList) {
                if (!TextUtils.isEmpty(dhChannel.getStorageStrategyStatus()) && !DHChannel.StorageStatus.notExist.name().equalsIgnoreCase(dhChannel.getStorageStrategyStatus())) {
                    deviceHasChannelOpenStorage = true;
                    break;
                }
            }
        }
        // The cache is looked up with the child's name and child type. A missing entry makes the
        // result false.
        DHChannel channel = ServiceProviders.getDeviceCacheManager().getChannel(info.getName(), info.getChildType());
        return null != channel && channel.hasAbilityInDevice("CloudStorage")
                && deviceHasChannelOpenStorage;
    }

    /**
     * Posts a cache refresh for this device id. onMessageEvent answers it with reloadDevice when
     * the id is owned.
     */
    private void postDeviceEvent() {
        ActionEvent event = new ActionEvent(ActionEvent.REFRESH_SINGLE_DEVICE_BY_ID_CACHE_ACTION);
        Bundle bundle = new Bundle();
        // The key "device_id" is the one onMessageEvent reads for
        // REFRESH_SINGLE_DEVICE_BY_ID_CACHE_ACTION.
        bundle.putString("device_id", mPresenter.getDevice().getDeviceId());
        event.setBundle(bundle);
        EventBus.getDefault().post(event);
    }

    /**
     * Shown from onChildAction when a CHANNEL add is requested at child position 6, in place of
     * opening the add screen.
     */
    private void showAddDeviceWarning() {
        BaseDialogFragment alert = new LCAlertDialog.Builder(getActivity())
                .setTitle(R.string.hub_add_limit_title)
                .setMessage(R.string.hub_add_limit_message)
                .setPositiveButton(R.string.common_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog alertDialog, int which, boolean isLongClick) {
                        alertDialog.dismiss();
                    }
                }).create();
        alert.show(getActivity().getSupportFragmentManager(), null);
    }

    @Override
    public void showUpgradeDialog(String modelTitle,UpgradeInfo info) {
        if (getActivity() == null) {
            return;
        }
        if (paused) {
            return;
        }
        final String deviceId = modelTitle;
        String forcedDesc = "";
        // A null info or a null forced description leaves the message as an empty string.
        if (info != null && info.getAppForcedDecs() != null) {
            forcedDesc = info.getAppForcedDecs();
        }
        BaseDialogFragment dialog = new LCAlertDialog.Builder(getContext())
                .setTitle(R.string.force_upgrade_title)
                .setMessageAlignLeft(true)
                .setMessage(forcedDesc)
                .setCancelable(false)
                .setPositiveButton(R.string.upgrade_now, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog alertDialog, int which, boolean isLongClick) {
                        Bundle bundle = new Bundle();
                        bundle.putString("device_id", deviceId);
                        Intent intent = new Intent(getContext(), CloudUpgradeActivity.class);
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                    }
                }).create();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onChildAction(int groupPosition, final ChildInfo childInfo, DeviceMainPageHelper.ChildType type, DeviceMidExpandChildAdapter.ChildClickType childAction) {
        switch (childAction) {
            case ITEM_CLICK: {
                if (childInfo == null) {
                    return;
                }
                // Rows whose isVisible returns true do nothing. Only rows with isVisible false
                // open a preview or a setting.
                if (!childInfo.isVisible()) {
                    if (type == DeviceMainPageHelper.ChildType.CHANNEL) {
                        // The child type string is parsed as the channel index. A non-numeric
                        // value throws NumberFormatException.
                        DeviceMainPageHelper.openChannelPreview(mPresenter.getDevice(), Integer.parseInt(childInfo.getChildType()), false);
                    } else {
                        // Any non-CHANNEL row opens the AP setting page, with the child type as
                        // the AP id.
                        DeviceMainPageHelper.openDeviceSetting(getActivity(), mPresenter.getDevice().getDeviceId(), childInfo.getChildType(), DeviceMainPageHelper.ChildType.AP, Constants.DeviceSettingType.DEV_SETTING);
                    }
                    break;
                }
                return;
            }
            case ADD: {
                if (childInfo == null) {
                    return;
                }
                if (type == DeviceMainPageHelper.ChildType.CHANNEL) {
                    // Position 6 shows the limit warning and does not navigate.
                    if (childInfo.getPosition() == 6) {
                        showAddDeviceWarning();
                        return;
                    }
                    // Hub pairing add: the child name goes as the device parameter and the child
                    // status as the hub type.
                    ARouter.getInstance().build("/DeviceAddModule/activity/DeviceAddActivity")
                            .withBoolean("hub_pair_param", true).withString("device_param", childInfo.getName()).withString("hub_type_param", childInfo.getStatus()).navigation();
                } else {
                    ARouter.getInstance().build("/DeviceAddModule/activity/DeviceAddActivity").withString("device_param", childInfo.getName()).withBoolean("is_device_detail_param", true).withBoolean("hub_pair_param", false).navigation();
                }
                break;
            }
            case DELETE: {
                if (childInfo == null) {
                    return;
                }
                // Only app type 1 goes through the choice dialog, which may still fall back to the
                // plain confirm dialog.
                if (ServiceProviders.getAppProvider().getAppType() == 1) {
                    showDeleteChoiceDialog(groupPosition, childInfo);
                } else {
                    showDeleteConfirmDialog(groupPosition, childInfo);
                }
                break;
            }
            case CLEAR: {
                showClearConfirmDialog(type);
                break;
            }
            case WIFI_STATE: {
                // groupPosition indexes the device's channel or AP list directly, so it must be
                // within that list. Any other child type passes both as null.
                PopWindowFactory factory = popWindowFactory;
                FragmentActivity activity = getActivity();
                PopWindowFactory.PopWindowType type1 = PopWindowFactory.PopWindowType.WIFI;
                DHDevice device = mPresenter.getDevice();
                DHChannel channel = null;
                DHAp ap = null;

                if (type == DeviceMainPageHelper.ChildType.CHANNEL) {
                    channel = mPresenter.getDevice().getChannels().get(groupPosition);
                }
                if (type == DeviceMainPageHelper.ChildType.AP) {
                    ap = mPresenter.getDevice().getAps().get(groupPosition);
                }
                // Stored so onDestroyView can dismiss it. Opening a second popup replaces the
                // reference.
                devicePopWindow = factory.showPopWindow(activity, type1, device, channel, ap);
                break;
            }
            case POWER_STATE: {
                PopWindowFactory factory = popWindowFactory;
                FragmentActivity activity = getActivity();
                PopWindowFactory.PopWindowType type1 = PopWindowFactory.PopWindowType.POWER;
                DHDevice device = mPresenter.getDevice();
                DHChannel channel = null;
                DHAp ap = null;

                if (type == DeviceMainPageHelper.ChildType.CHANNEL) {
                    channel = mPresenter.getDevice().getChannels().get(groupPosition);
                }
                if (type == DeviceMainPageHelper.ChildType.AP) {
                    ap = mPresenter.getDevice().getAps().get(groupPosition);
                }
                devicePopWindow = factory.showPopWindow(activity, type1, device, channel, ap);
                break;
            }
            case ALARM_STATE: {
                if (childInfo == null) {
                    return;
                }
                // The child type is passed as the channel id for the notification settings screen.
                ARouter.getInstance().build("/DHDeviceModule/activity/NotificationsSettingActivity")
                        .withString("device_id", mPresenter.getDevice().getDeviceId()).withString("channel_id", childInfo.getChildType()).navigation();
                break;
            }
        }
    }

    @Override
    public void showChannelList(List<ChildInfoGroup> groupInfoList) {
        adapter.setDevice(mPresenter.getDevice());
        adapter.setGroups(groupInfoList);
        adapter.refreshExpandState();
    }

    @Override
    public void setLoading(boolean loading) {
        // The progress bar is hidden with GONE, so it takes no layout space when not loading.
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showStatusIcons() {
        DHDevice device = mPresenter.getDevice();

        if (device.hasAbility("SIMCA")) {
            // A missing network signal shows the no SIM state with an empty intensity.
            if (null == device.getNetworkSignal()) {
                DeviceMainPageHelper.updateSignalIcon(signalIcon, false, "", device.getStatus());
            } else {
                String signalType = device.getNetworkSignal().getType();
                //当前信号标示为没有sim卡
                boolean noSimCard = TextUtils.isEmpty(signalType) || DHDevice.SignalType.NOSIM.getSignalTypeStr().equalsIgnoreCase(signalType);
                // A null, empty or NOSIM signal type shows the icon as having no SIM, but the
                // intensity is still passed on.
                DeviceMainPageHelper.updateSignalIcon(signalIcon, !noSimCard, device.getNetworkSignal().getIntensity(), device.getStatus());
            }

        }
        // The network icon covers both WIFI and SIMCA devices. updateNetworkIcon picks the
        // handling from the access type.
        if (device.hasAbility("WIFI") || device.hasAbility("SIMCA")) {
            updateNetworkIcon(networkIcon, device.getNetworkAccessType(), device.getWifiLinkEnable(), device.getWifiIntensity(), device.getStatus());
        }
        if (device.hasAbility("Electric")) {
            // getElectricInfo is dereferenced without a check, so a device with the Electric
            // ability must carry electric info. The minimum electric value is used as the level.
            updateBatteryIcon(powerIcon, device.getElectricType(), device.getElectricInfo().getMinElectric(), device.getStatus());
        }
    }

    @Override
    public void showDeviceName(String msg) {
        // The device name is written to the status text view, not to titleText.
        statusText.setText(msg);
    }

    @Override
    public void showPasswordDialog() {
        if (encryptInputDialog == null) {
            encryptInputDialog = new VideoEncryptInputDialog(this,
                    R.string.video_encrypt_title, R.string.video_encrypt_hint);
            encryptInputDialog.setCancelable(false);
        }
        if (!encryptInputDialog.isAdded() && !encryptInputDialog.isVisible()
                && !encryptInputDialog.isRemoving()) {
            encryptInputDialog.show(getActivity().getSupportFragmentManager(), encryptInputDialog.getClass().getName());
        }
    }

    /**
     * The choice dialog is used only for CHANNEL children with cloud storage. Everything else
     * falls back to the plain confirm dialog. Index 0 passes true to deleteChild, index 1 passes
     * false, and any other index just dismisses.
     */
    public void showDeleteChoiceDialog(final int position, final ChildInfo childInfo) {
        // hasCloudStorage is checked first and reads the bound device's channels. An AP child with
        // cloud storage still gets the plain confirm dialog.
        if (!hasCloudStorage(childInfo) || childInfo.getChildType2() != DeviceMainPageHelper.ChildType.CHANNEL) {
            showDeleteConfirmDialog(position, childInfo);
        } else {
            DialogUtils.showMultiChoiceDialog(getActivity(), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialog.dismiss();
                }
            }, new DHMultiChoiceDialog.ItemClickListener() {
                @Override
                public void onItemClick(DHMultiChoiceDialog multiChoiceDialog, int index) {
                    switch (index) {
                        case 0:
                            mPresenter.deleteChild(position, childInfo.getChildType(), childInfo.getName(), true, childInfo.getChildType2());
                            break;
                        case 1:
                            mPresenter.deleteChild(position, childInfo.getChildType(), childInfo.getName(), false, childInfo.getChildType2());
                            break;
                        default:
                            multiChoiceDialog.dismiss();
                            break;
                    }
                }
            }, new DHMultiChoiceDialog.ViewCreatedListener() {
                @Override
                public void onReady() {
                }
            });
        }
    }

    @Override
    public void showSceneMode(boolean isAlarm, String status) {
        if (DHDevice.SceneMode.Home.name().equalsIgnoreCase(status) || DHDevice.SceneMode.Away.name().equalsIgnoreCase(status) || DHDevice.SceneMode.Disarm.name().equalsIgnoreCase(status) || DHDevice.SceneMode.Mute.name().equalsIgnoreCase(status)) {
        }
    }

    protected void initAdapter() {
        // Built with the activity. The listener is this fragment, so adapter row actions arrive in
        // onChildAction.
        adapter = new DeviceMidExpandChildAdapter(getActivity());
        adapter.setListener(this);
        expandableListView.setAdapter(adapter);
    }

    /**
     * Reached from onClick on the mode layout when isCountingDown is false. Only the positive
     * button reaches the presenter, through toggleSiren.
     */
    public void showRecordConfirmDialog() {
        BaseDialogFragment dialog = new LCAlertDialog.Builder(getActivity()).setTitle(R.string.mode_confirm_title).setMessage(R.string.mode_confirm_message).setNegativeButton(R.string.common_cancel, new LCAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(LCAlertDialog alertDialog, int which, boolean isLongClick) {
                alertDialog.dismiss();
            }
        }).setPositiveButton(R.string.common_confirm, new LCAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(LCAlertDialog alertDialog, int which, boolean isLongClick) {
                mPresenter.toggleSiren();
            }
        }).create();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    protected void initExpandableList(View rootView) {
        expandableListView = rootView.findViewById(R.id.expandable_list);
        // A null indicator removes the default expand arrows from group rows.
        expandableListView.setGroupIndicator(null);
        //屏蔽不能查看二级列表
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                // Returning true consumes the group click, so tapping a group never collapses or
                // expands it. Groups open only through expandAllGroups.
                return true;
            }
        });

        // Needs expandableListView set just above, since initAdapter attaches the adapter to it.
        initAdapter();
    }

    @Override
    public void refreshChildStates() {
        // Applies the adapter's expand state again without changing the groups.
        adapter.refreshExpandState();
    }

    @Override
    public void cancel() {
        if (encryptInputDialog != null) {
            encryptInputDialog.clearPassword();
            encryptInputDialog.dismiss();
        }
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            mPresenter.bindDevice((DHDevice) getArguments().getSerializable("DEVICE_INFO"));
        }
        updateButtons();
    }

    @Override
    public void initPresenter() {
        mPresenter = (T) new DeviceDetailPresenter<>(this);
    }

    @Override
    protected void initView(View rootView) {
        popWindowFactory = new PopWindowFactory();
        permissionHelper = new PermissionHelper(this);
        initExpandableList(rootView);

        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        toolbar = rootView.findViewById(R.id.toolbar);
        // The cast requires the toolbar's parent to be a FrameLayout. The top margin pushes the
        // toolbar below the status bar.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        params.topMargin = ViewUtils2.getStatusBarHeight(getActivity());
        toolbar.setLayoutParams(params);
        settingsIcon = rootView.findViewById(R.id.iv_setting);
        statusText = rootView.findViewById(R.id.tv_status);
        actionBar = rootView.findViewById(R.id.ll_action_bar);
        stateIcon = rootView.findViewById(R.id.iv_state);
        titleText = rootView.findViewById(R.id.tv_title);
        progressBar = rootView.findViewById(R.id.progress_bar);
        extraContainer = rootView.findViewById(R.id.ll_extra_controls);
        signalIcon = rootView.findViewById(R.id.iv_signal);
        networkIcon = rootView.findViewById(R.id.iv_network);
        powerIcon = rootView.findViewById(R.id.iv_power);
        snapshotText = rootView.findViewById(R.id.tv_snapshot);
        talkText = rootView.findViewById(R.id.tv_talk);
        alarmText = rootView.findViewById(R.id.tv_alarm);
        modeLayout = rootView.findViewById(R.id.rl_mode);
        alarmCountText = rootView.findViewById(R.id.tv_alarm_count);
        alarmCountContainer = rootView.findViewById(R.id.ll_alarm_count);
        gatewayModeText = rootView.findViewById(R.id.tv_gateway_mode);
        settingsIcon.setOnClickListener(this);
        // The navigation icon finishes the whole activity, not only this fragment.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void notifyChildrenChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Decides whether the signal, network and power icons get listeners in updateButtons and are
     * dimmed in showOffline.
     */
    public abstract boolean supportsExtraControls();

    @Override
    public void updateChannelList(List<ChildInfoGroup> groupList) {
        adapter.setDevice(mPresenter.getDevice());
        adapter.setGroups(groupList);
        adapter.refreshExpandState();
    }

    /**
     * Also decides whether updateButtons asks for the alarm count and whether showOffline changes
     * alarmText.
     */
    public abstract boolean supportsModeChange();

    public abstract boolean supportsSnapshot();

    public abstract boolean supportsTalk();

    public abstract boolean supportsGatewayMode();

    @Override
    public void dismissPasswordDialog() {
        cancel();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager attaches the
        // view.
        return inflater.inflate(R.layout.fragment_device_detail_mid, container, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        DHDevice device = mPresenter.getDevice();
        if (id == R.id.tv_snapshot) {
            // The snapshot view calls silenceAlarm on the presenter.
            mPresenter.silenceAlarm();
        } else if (id == R.id.tv_talk) {
            // toggleTalk runs only after RECORD_AUDIO is granted. A password may later come in
            // through onConfirm, which calls toggleTalk again.
            permissionHelper.requestPermissions(new String[]{
                    Manifest.permission.RECORD_AUDIO}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    mPresenter.toggleTalk("");
                }
            });
        } else if (id == R.id.rl_mode) {
            // If the presenter reports no talk support, a confirmation dialog comes first.
            // Otherwise it goes straight to toggleSiren.
            if (!mPresenter.isCountingDown()) {
                // The confirm dialog is shown only when isCountingDown is false. A device already
                // counting down toggles the siren at once.
                showRecordConfirmDialog();
            } else {
                mPresenter.toggleSiren();
            }
        } else if (id == R.id.tv_gateway_mode) {
            GatewayModeChangeActivity.launch(getActivity(), device);
        } else if (id == R.id.iv_setting) {
            // A device with one channel opens settings for channel "0". Any other count, such as
            // 4, opens them with "-1".
            String channelId = mPresenter.getDevice().getChannelNum() == 1 ? "0" : "-1";
            DeviceMainPageHelper.openDeviceSetting(getActivity(), device.getDeviceId(), channelId, DeviceMainPageHelper.ChildType.CHANNEL, Constants.DeviceSettingType.DEV_SETTING);
        } else {
            if (id == R.id.iv_signal) {
                popWindowFactory.showPopWindow(getActivity(), PopWindowFactory.PopWindowType.SIGNAL, device, null, null);
            } else if (id == R.id.iv_network) {
                // The popup type follows the access type without case. An access type other than
                // LAN, Wifi or SIMCard opens nothing.
                if (DHDevice.NetworkAccessType.LAN.name().equalsIgnoreCase(device.getNetworkAccessType())) {
                    popWindowFactory.showPopWindow(getActivity(), PopWindowFactory.PopWindowType.LAN, device, null, null);
                } else {
                    if (DHDevice.NetworkAccessType.Wifi.name().equalsIgnoreCase(device.getNetworkAccessType())) {
                        popWindowFactory.showPopWindow(getActivity(), PopWindowFactory.PopWindowType.WIFI, device, null, null);
                    } else {
                        if (DHDevice.NetworkAccessType.SIMCard.name().equalsIgnoreCase(device.getNetworkAccessType())) {
                            popWindowFactory.showPopWindow(getActivity(), PopWindowFactory.PopWindowType.SIMCARD, device, null, null);
                        }
                    }
                }

            } else if (id == R.id.iv_power) {
                popWindowFactory.showPopWindow(getActivity(), PopWindowFactory.PopWindowType.POWER, device, null, null);
            }
        }
    }


    @Override
    public void onDestroyView() {
        // super runs first, then the stored child popup is dismissed and dropped so it does not
        // outlive the view.
        super.onDestroyView();
        if (devicePopWindow != null) {
            devicePopWindow.dismiss();
            devicePopWindow = null;
        }
    }

    /**
     * Events reach refreshDevice(false) at the end only by falling through: a sync event for any
     * device, a by-id sync event for an owned device, or a Disarm/Away/Home/Mute message for an
     * owned device. Every other branch returns early, so a new branch that should refresh must not
     * return.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        // super runs before filtering, so the base class sees every event, including those this
        // method returns on.
        super.onMessageEvent(event);
        String eventName = event.getCode();
        if (event instanceof ActionEvent) {
            if (ActionEvent.REFRESH_SINGLE_DEVICE_SYNC_ACTION.equalsIgnoreCase(eventName)) {
                // refreshes without checking the device id
            } else if (ActionEvent.REFRESH_SINGLE_DEVICE_BY_ID_SYNC_ACTION.equals(eventName)) {
                // getBundle() is dereferenced without a check, so any by-id event must carry a
                // bundle. A null "device_id" is passed on to isCurrentDevice as is.
                String deviceId = ((ActionEvent) event).getBundle().getString("device_id");
                if (!mPresenter.isCurrentDevice(deviceId)) {
                    return;
                }
            } else if (ActionEvent.REFRESH_SINGLE_DEVICE_BY_ID_CACHE_ACTION.equals(eventName)) {
                // The cache event reloads with the id and returns. It never reaches refreshDevice.
                String deviceId = ((ActionEvent) event).getBundle().getString("device_id");
                if (mPresenter.isCurrentDevice(deviceId)) {
                    mPresenter.reloadDevice(deviceId);
                }
                return;
            } else if (ActionEvent.AP_PAIR_SUCCEED_2_MID_ACTION.equals(eventName)) {
                // Outside senior mode the pair event is ignored and no linkage dialog appears.
                if (!DeviceAbilityUtils.isSeniorMode()) {
                    return;
                }
                Bundle bundle = ((ActionEvent) event).getBundle();
                String deviceId = bundle.getString("device_id");
                String apId = bundle.getString("ap_id");
                // The AP must also be the one the presenter reports as the input AP for this
                // device.
                if (!mPresenter.isCurrentDevice(deviceId) || !mPresenter.isInputAp(deviceId, apId)) {
                    return;
                }
                showDeviceLinkageDialog(deviceId, apId);
                return;
            } else {
                return;
            }
        } else if (event instanceof MessageEvent) {
            if (UniAlarmMessageType.Disarm.name().equalsIgnoreCase(eventName)
                    || UniAlarmMessageType.Away.name().equalsIgnoreCase(eventName)
                    || UniAlarmMessageType.Home.name().equalsIgnoreCase(eventName)
                    || UniAlarmMessageType.Mute.name().equalsIgnoreCase(eventName)) {
                String deviceId = ((MessageEvent) event).getExtras().getString("device_id");
                if (!mPresenter.isCurrentDevice(deviceId)) {
                    return;
                }
            } else {
                return;
            }
        } else {
            return;
        }
        // Reached only by the cases that fall through the checks above.
        mPresenter.refreshDevice(false);
    }

    /**
     * paused is set before anything else so showUpgradeDialog and showOptionalUpgradeDialog stop opening
     * dialogs. A selected talk button means a talk action is in progress (see setTalkButtonSelected),
     * and it is ended with toggleTalk(""). The cache event is posted only when the activity is
     * finishing.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        if (talkText.isSelected()) {
            mPresenter.toggleTalk("");
        }
        // The cache refresh event is posted only when the activity is finishing. A pause for
        // another screen posts nothing.
        if (getActivity() != null && getActivity().isFinishing()) {
            postDeviceEvent();
        }
    }

    /**
     * The first resume does nothing because initData has already bound the device. Every later
     * resume calls reloadDevice with the id from the "DEVICE_INFO" argument. paused is cleared
     * first so dialogs may show again.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // The first resume only clears firstResume. Later resumes reload only when the argument
        // still holds a device.
        if (!firstResume) {
            if (getArguments() != null) {
                if (getArguments().getSerializable("DEVICE_INFO") != null) {
                    mPresenter.reloadDevice(((DHDevice) getArguments().getSerializable("DEVICE_INFO")).getDeviceId());
                }
            }
        }
        firstResume = false;
    }

    @Override
    public void expandAllGroups() {
        // Expands every group the adapter holds. This is the only way groups open, since group
        // clicks are consumed.
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            expandableListView.expandGroup(i);
        }
    }

    @Override
    public void onConfirm(int requestCode, String password) {
        // The password from the encrypt dialog is passed on to toggleTalk. requestCode is not
        // used.
        mPresenter.toggleTalk(password);
    }

    @Override
    public void showOffline(boolean offline) {
        if (offline) {
            if (supportsModeChange()) {
                alarmText.setEnabled(false);
                alarmText.setAlpha(0.5F);
            }
            if (supportsSnapshot()) {
                snapshotText.setEnabled(false);
            }
            if (supportsTalk()) {
                talkText.setEnabled(false);
                talkText.setAlpha(0.5F);
            }
            if (supportsGatewayMode()) {
                gatewayModeText.setEnabled(false);
                gatewayModeText.setAlpha(0.5F);
            }
            if (supportsExtraControls()) {
                extraContainer.setEnabled(false);
                extraContainer.setAlpha(0.5F);
            }
            // State icon choice: an L871 device first, then a device with multiple channels, then
            // the default. The offline branch uses the disabled drawables.
            if (DeviceHelper.isL871Device(mPresenter.getDevice())) {
                stateIcon.setImageResource(R.drawable.state_l871_disabled);
            } else if (DeviceAbilityUtils.hasMultipleChannels(mPresenter.getDevice())) {
                stateIcon.setImageResource(R.drawable.state_multi_channel_disabled);
            } else {
                stateIcon.setImageResource(R.drawable.state_default_disabled);
            }
        } else {
            if (supportsModeChange()) {
                alarmText.setEnabled(true);
                alarmText.setAlpha(1.0F);
            }
            if (supportsSnapshot()) {
                snapshotText.setEnabled(true);
            }
            if (supportsTalk()) {
                talkText.setEnabled(true);
                talkText.setAlpha(1.0F);
            }
            if (supportsGatewayMode()) {
                gatewayModeText.setEnabled(true);
                gatewayModeText.setAlpha(1.0F);
            }
            if (supportsExtraControls()) {
                extraContainer.setEnabled(true);
                extraContainer.setAlpha(1.0F);
            }
            if (DeviceHelper.isL871Device(mPresenter.getDevice())) {
                stateIcon.setImageResource(R.drawable.state_l871_normal);
            } else if (DeviceAbilityUtils.hasMultipleChannels(mPresenter.getDevice())) {
                stateIcon.setImageResource(R.drawable.state_multi_channel_normal);
            } else {
                stateIcon.setImageResource(R.drawable.state_default_normal);
            }
        }
    }

    @Override
    public void showCountdown(int index) {
        if (index > 0) {
            alarmCountText.setText("" + index);
            alarmCountContainer.setVisibility(View.VISIBLE);
            alarmText.setVisibility(View.GONE);
        } else {
            alarmCountContainer.setVisibility(View.GONE);
            alarmText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Confirming calls deleteChild with position -1, an empty child type and the device id as the
     * name, for the given child type.
     */
    public void showClearConfirmDialog(final DeviceMainPageHelper.ChildType type) {
        BaseDialogFragment dialog = new LCAlertDialog.Builder(getActivity())
                .setTitle(R.string.clear_confirm_title)
                .setMessage(R.string.clear_confirm_message)
                .setNegativeButton(R.string.common_cancel, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog alertDialog, int which, boolean isLongClick) {
                        alertDialog.dismiss();
                    }
                }).setPositiveButton(R.string.delete_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog alertDialog, int which, boolean isLongClick) {
                        // The position is -1 and the child type is empty. The device id goes in
                        // the name slot.
                        mPresenter.deleteChild(-1, "", mPresenter.getDevice().getDeviceId(), false, type);
                    }
                }).create();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    @Override
    public void showPasswordError(int count) {
        if (encryptInputDialog != null) {
            encryptInputDialog.showErrorResource(count);
        }
    }

    @Override
    public void showOptionalUpgradeDialog(final String modelTitle,final String firmwareVersion) {
        if (getActivity() == null) {
            return;
        }
        if (paused) {
            return;
        }
        String username = String.valueOf(ServiceProviders.getAccountProvider().getUserId());
        if (getContext() == null) {
            return;
        }
        SharedPreferences preferences = getContext().getSharedPreferences(username, Context.MODE_PRIVATE);
        // These keys are the ones saveUpgradeRemindSettings writes, under the same account file.
        boolean isRemind = preferences.getBoolean(mPresenter.getDevice().getDeviceId() + "_NoMoreRemind", false);
        String newVersion = preferences.getString(mPresenter.getDevice().getDeviceId() + "_UpgradeVersion", "");
        // Without the saved flag the dialog always shows. With it, a null firmwareVersion, or a
        // compare result of zero or below against the saved version, returns.
        if (isRemind) {
            // Versions are compared part by part, numerically where both parts are digits, so
            // 2.0.10 counts as newer than 2.0.9.
            if (firmwareVersion == null || StringUtils.compareVersions(firmwareVersion, newVersion) <= 0) {
                return;
            }
        }
        BaseDialogFragment dialog = new LCAlertDialog.Builder(getContext())
                .setTitle(R.string.firmware_upgrade_title)
                .setMessage(R.string.firmware_upgrade_message)
                .setPositiveTextColor(R.color.dialog_text_color)
                .setNegativeTextColor(R.color.dialog_text_color)
                .setNegativeButton(R.string.upgrade_later, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog alertDialog, int which, boolean isLongClick) {
                        // isLongClick is stored as the never remind flag. When it is true, the
                        // version is also written to PrefsStore under
                        // FIRMWARE_UPDATE_NEVER_REMIND_ plus the device id.
                        if (isLongClick && mPresenter.getDevice() != null) {
                            PrefsStore.getInstance(getActivity()).putString(
                                    "FIRMWARE_UPDATE_NEVER_REMIND_" + mPresenter.getDevice().getDeviceId(), firmwareVersion);
                        }
                        saveUpgradeRemindSettings(mPresenter.getDevice().getDeviceId(), isLongClick, firmwareVersion);
                    }
                }).setPositiveButton(R.string.upgrade_go, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog alertDialog, int which, boolean isLongClick) {
                        if (isLongClick && mPresenter.getDevice() != null) {
                            PrefsStore.getInstance(getActivity()).putString(
                                    "FIRMWARE_UPDATE_NEVER_REMIND_" + mPresenter.getDevice().getDeviceId(), firmwareVersion);
                        }
                        if (mPresenter.getDevice() != null) {
                            // Opens device settings on the cloud upgrade page with channel "-1",
                            // the same id the settings icon uses for devices with more than one
                            // channel.
                            DeviceMainPageHelper.openDeviceSetting(getActivity(), mPresenter.getDevice().getDeviceId(), "-1", DeviceMainPageHelper.ChildType.CHANNEL, Constants.DeviceSettingType.DEV_CLOUD_UPGRADE);
                        }
                        // The remind settings are saved whichever button is pressed, so the flag
                        // and version always follow the last choice.
                        saveUpgradeRemindSettings(mPresenter.getDevice().getDeviceId(), isLongClick, firmwareVersion);

                    }
                }).setCheckBoxVisible(true).setCheckBoxText(R.string.never_remind).create();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    /**
     * The talk button's selected state is what onPause checks before calling toggleTalk("").
     */
    @Override
    public void setTalkButtonSelected(boolean state) {
        talkText.setSelected(state);
    }

    public void showDeleteConfirmDialog(final int position, final ChildInfo childInfo) {
        // The message follows the child type. A CHANNEL child gets the channel text, and any other
        // type gets the AP text.
        int message = childInfo.getChildType2() == DeviceMainPageHelper.ChildType.CHANNEL ? R.string.delete_channel_message : R.string.delete_ap_message;
        BaseDialogFragment dialog = new LCAlertDialog.Builder(getActivity()).setTitle(R.string.delete_child_title).setMessage(message).setNegativeButton(R.string.delete_cancel, new LCAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(LCAlertDialog alertDialog, int which, boolean isLongClick) {
                alertDialog.dismiss();
            }
        }).setPositiveButton(R.string.delete_confirm, new LCAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(LCAlertDialog alertDialog, int which, boolean isLongClick) {
                // The plain confirm always passes false for the flag that the choice dialog sets
                // to true at index 0.
                mPresenter.deleteChild(position, childInfo.getChildType(), childInfo.getName(), false, childInfo.getChildType2());
            }
        }).create();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }
}
