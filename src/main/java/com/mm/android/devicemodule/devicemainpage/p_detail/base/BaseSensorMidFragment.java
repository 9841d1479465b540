/*
 * Runs a device detail screen: a pull-to-refresh expandable list of channel or AP child groups
 * under a title bar, plus an action bar whose buttons subclasses switch on through the abstract
 * has* hooks. initView looks up the views and builds the list, and initData binds the
 * "DEVICE_INFO" argument to the presenter and applies the hooks; the presenter then drives the
 * screen through the View2 callbacks. Taps arrive in onClick, onChildAction and
 * onCommonTitleClick, which call the presenter or open dialogs, pop-ups and other screens.
 * Event-bus messages and onResume trigger refreshes or reloads, and the paused flag set in onPause
 * makes both upgrade dialogs return early.
 */
package com.mm.android.devicemodule.devicemainpage.p_detail.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.base.views.BasePopupWindow;
import com.mm.android.devicemodule.base.views.VideoEncryptInputDialog;
import com.mm.android.devicemodule.devicemainpage.adapter.DeviceMidExpandChildAdapter;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.ChildInfo;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.ChildInfoGroup;
import com.mm.android.devicemodule.devicemainpage.p_mode.GatewayModeChangeActivity;
import com.mm.android.devicemodule.devicemainpage.views.popwindow.PopWindowFactory;
import com.mm.android.devicemodule.devicemanager.p_cloudupgrade.CloudUpgradeActivity;
import com.mm.android.devicemodule.contract.DeviceMainPageContract;
import com.mm.android.devicemodule.apsettings.presenter.DeviceDetailPresenter;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import app.api.config.ServiceProviders;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 探测器类设备中间类
 */

public abstract class BaseSensorMidFragment<T extends DeviceMainPageContract.Presenter> extends BaseMvpFragment<T> implements DeviceMainPageContract.View2, View.OnClickListener, DeviceMidExpandChildAdapter.ChildActionListener, VideoEncryptInputDialog.PasswordInputListener, CommonTitle.OnTitleClickListener, PullToRefreshBase.OnRefreshListener<ExpandableListView> {

    /**
     * Created in initData on the calling thread's looper; hideLoading and hideProgress post to it,
     * so neither may run before initData.
     */
    protected Handler handler;

    /**
     * True only for exactly one group whose child list is non-null and non-empty. For example, one
     * group with 3 children gives true, while two groups, or one group with 0 children, give
     * false. showChannelList uses it to hide emptyText, and showOffline uses it to decide whether
     * powerText and leftActionText are enabled.
     */
    private boolean isSingleGroupWithChildren(List<ChildInfoGroup> groups) {
        return groups != null && groups.size() == 1 && groups.get(0).getChildren() != null && groups.get(0).getChildren().size() > 0;
    }

    /**
     * Each hook shows or hides its own view and attaches this fragment as click listener. The
     * power and content branches have no else, so when those hooks return false the views keep
     * whatever visibility the layout gave them. contentView and the three icons are not looked up
     * in initView, so a subclass answering true to hasContentAction must assign them before this
     * runs. actionsLayout counts only the left, record, network and power hooks.
     */
    private void updateActionVisibility() {
        if (hasLeftAction()) {
            leftActionText.setVisibility(View.VISIBLE);
            leftActionText.setOnClickListener(this);
        } else {
            leftActionText.setVisibility(View.GONE);
        }
        if (hasRecordAction()) {
            recordText.setVisibility(View.VISIBLE);
            recordText.setOnClickListener(this);
        } else {
            recordText.setVisibility(View.GONE);
        }
        if (hasNetworkAction()) {
            networkLayout.setVisibility(View.VISIBLE);
            networkLayout.setOnClickListener(this);
            // Visible siren control also asks the presenter for its countdown state, which is what
            // isCountingDown later reports to onClick.
            mPresenter.querySirenCountdown();
        } else {
            networkLayout.setVisibility(View.GONE);
        }
        if (hasPowerAction()) {
            powerText.setVisibility(View.VISIBLE);
            powerText.setOnClickListener(this);
        }
        if (hasContentAction()) {
            contentView.setVisibility(View.VISIBLE);
            firstIcon.setOnClickListener(this);
            secondIcon.setOnClickListener(this);
            thirdIcon.setOnClickListener(this);
        }
        if (hasLeftAction() || hasRecordAction() || hasNetworkAction() || hasPowerAction()) {
            actionsLayout.setVisibility(View.VISIBLE);
        } else {
            actionsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Posts REFRESH_SINGLE_DEVICE_BY_ID_CACHE_ACTION with this device's id under "device_id".
     * onMessageEvent in any registered screen bound to that id answers by calling reloadDevice.
     * onPause sends it only when the activity is finishing.
     */
    private void postDeviceIdEvent() {
        ActionEvent refreshEvent = new ActionEvent(ActionEvent.REFRESH_SINGLE_DEVICE_BY_ID_CACHE_ACTION);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mPresenter.getDevice().getDeviceId());
        refreshEvent.setBundle(bundle);
        EventBus.getDefault().post(refreshEvent);
    }


    /**
     * Writes "<deviceId>_NoMoreRemind" and "<deviceId>_UpgradeVersion" to a preferences file named
     * after the user id, which are the two keys showOptionalUpgradeDialog reads. The version is
     * stored even when b is false. It writes nothing once the fragment is detached, and apply()
     * saves in the background.
     */
    private void saveUpgradeRemindPrefs(String deviceId, boolean b, String version) {
        String userId = String.valueOf(ServiceProviders.getUserProvider().getUserId());
        if (getContext() == null) {
            return;
        }
        SharedPreferences preference = getContext().getSharedPreferences(userId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(deviceId + "_NoMoreRemind", b);
        editor.putString(deviceId + "_UpgradeVersion", version);
        editor.apply();
    }

    /**
     * Single-button alert whose only action is to close itself. onChildAction shows it in place of
     * opening the add screen.
     */
    private void showSimpleAlert() {
        BaseDialogFragment dialogConfirm = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.hub_add_limit_title)
                .setMessageRes(R.string.hub_add_limit_message)
                .setRightButton(R.string.confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isCboxChecked) {
                        dialog.dismiss();
                    }
                })
                .build();

        dialogConfirm.show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Only the right button acts: it opens the AP's settings on the linkage page. The left button
     * has no listener.
     */
    private void showLinkageDialog(final String deviceId, final String apId) {
        BaseDialogFragment dialog = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.ap_linkage_title)
                .setLeftButton(R.string.linkage_cancel, null)
                .setRightButton(R.string.linkage_go_setting, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isCboxChecked) {
                        DeviceMainPageHelper.openDeviceSettings(getActivity(), deviceId, apId, DeviceMainPageHelper.ChildType.AP, Constants.DeviceSettingType.DEV_LINKAGE);
                    }
                }).build();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    @Override
    public void showAddHubButton(boolean show) {

    }

    /**
     * Asks before the siren is toggled. onClick uses it only when no countdown is running, and
     * only the confirm button calls toggleSiren.
     */
    public void showConfirmDialog() {
        BaseDialogFragment dialog = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.siren_confirm_title)
                .setMessageRes(R.string.siren_confirm_message)
                .setLeftButton(R.string.common_cancel, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isCboxChecked) {
                        dialog.dismiss();
                    }
                })
                .setRightButton(R.string.confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isCboxChecked) {
                        mPresenter.toggleSiren();
                    }
                })
                .build();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    /**
     * Shows a non-cancelable dialog whose one button opens CloudUpgradeActivity with the device
     * id. A call that arrives while detached or paused is dropped, not queued. The message is
     * empty when info or its forced description is null.
     */
    @Override
    public void showUpgradeDialog(final String deviceId, UpgradeInfo info) {
        if (getActivity() == null) {
            return;
        }
        if (paused) {
            return;
        }
        String message = "";
        if (info != null && info.getAppForcedDecs() != null) {
            message = info.getAppForcedDecs();
        }
        BaseDialogFragment dialog = new LCAlertDialog.Builder(getContext())
                .setTitleRes(R.string.force_upgrade_title)
                .setTitleBold(true)
                .setMessage(message)
                .setCancelable(false)
                .setRightButton(R.string.upgrade_now, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isCboxChecked) {
                        Bundle bundle = new Bundle();
                        bundle.putString("device_id", deviceId);
                        Intent intent = new Intent(getContext(), CloudUpgradeActivity.class);
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                    }
                }).build();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    @Override
    public void hideLoading() {
        // Completes the pull-to-refresh animation 200 ms later instead of at once. The null check
        // covers a runnable that fires after the list field was cleared or never set.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pullToRefreshList != null) {
                    pullToRefreshList.onRefreshComplete();
                }
            }
        }, 200);
    }

    /**
     * Dispatches one child-row action by click type. For WIFI_STATE and POWER_STATE, groupPos
     * indexes the device's channel list when childType is CHANNEL, or its AP list when it is AP;
     * any other type passes null for both. The pop-up is kept in popupWindow so onDestroyView can
     * dismiss it. Most branches return early when childInfo is null. CLEAR does not read
     * childInfo.
     */
    @Override
    public void onChildAction(int groupPos, final ChildInfo childInfo, DeviceMainPageHelper.ChildType childType, DeviceMidExpandChildAdapter.ChildClickType eventType) {

        switch (eventType) {

            case WIFI_STATE:
                popupWindow = popWindowFactory.showPopWindow(getActivity(), PopWindowFactory.PopWindowType.WIFI, mPresenter.getDevice(),
                        childType == DeviceMainPageHelper.ChildType.CHANNEL ? mPresenter.getDevice().getChannels().get(groupPos) : null,
                        childType == DeviceMainPageHelper.ChildType.AP ? mPresenter.getDevice().getAps().get(groupPos) : null);
                break;

            case POWER_STATE:
                popupWindow = popWindowFactory.showPopWindow(getActivity(), PopWindowFactory.PopWindowType.POWER, mPresenter.getDevice(),
                        childType == DeviceMainPageHelper.ChildType.CHANNEL ? mPresenter.getDevice().getChannels().get(groupPos) : null,
                        childType == DeviceMainPageHelper.ChildType.AP ? mPresenter.getDevice().getAps().get(groupPos) : null);
                break;

            case ALARM_STATE:
                if (childInfo == null) {
                    return;
                }
                // The child's id is passed as the channel id for the notification settings route.
                ARouter.getInstance().build("/DHDeviceModule/activity/NotificationsSettingActivity")
                        .withString("device_id", mPresenter.getDevice().getDeviceId())
                        .withString("channel_id", childInfo.getId())
                        .navigation();
                break;

            case ITEM_CLICK:

                if (childInfo == null) {
                    return;
                }
                // Rows reporting isVisible() take no action on click.
                if (childInfo.isVisible()) {
                    return;
                }
                if (childType == DeviceMainPageHelper.ChildType.CHANNEL) {
                    // Channel ids are parsed as ints, so a non-numeric id throws
                    // NumberFormatException here.
                    DeviceMainPageHelper.playDeviceChannel(mPresenter.getDevice(), Integer.parseInt(childInfo.getId()), false);
                } else {
                    DeviceMainPageHelper.openDeviceSettings(getActivity(), mPresenter.getDevice().getDeviceId(), childInfo.getId(), DeviceMainPageHelper.ChildType.AP, Constants.DeviceSettingType.DEV_SETTING);
                }
                break;

            case ADD:
                if (childInfo == null) {
                    return;
                }
                if (childType != DeviceMainPageHelper.ChildType.CHANNEL) {
                    // Non-channel children open the add screen in AP mode with hub pairing off.
                    // The channel branch turns hub pairing on and passes the child's status as the
                    // hub type.
                    ARouter.getInstance()
                            .build("/adddevices/activity/AddDevActivity")
                            .withString("device_param", childInfo.getName())
                            .withBoolean("is_device_detail_param", true)
                            .withBoolean("hub_pair_param", false)
                            .withBoolean("is_device_type_ap", true)
                            .navigation();
                } else {
                    // A child at position 6 gets showSimpleAlert and no navigation; any other
                    // position opens the add screen.
                    if (childInfo.getPosition() == 6) {
                        showSimpleAlert();
                        return;
                    }
                    ARouter.getInstance()
                            .build("/adddevices/activity/AddDevActivity")
                            .withBoolean("hub_pair_param", true)
                            .withString("device_param", childInfo.getName())
                            .withString("hub_type_param", childInfo.getStatus())
                            .navigation();
                }
                break;

            case DELETE:
                if (childInfo == null) {
                    return;
                }
                // Deletion happens only after the user confirms in showDeleteConfirmDialog.
                showDeleteConfirmDialog(groupPos, childInfo);
                break;

            case CLEAR:
                showClearConfirmDialog(childType);
                break;
        }
    }

    /**
     * Built in initAdapter. showChannelList, refreshChildStates, notifyChildrenChanged and
     * expandAllGroups all act through it.
     */
    protected DeviceMidExpandChildAdapter childAdapter;
    protected ExpandableListView expandableListView;
    protected PullToRefreshExpandableListView pullToRefreshList;

    /**
     * Needs expandableListView to be set already, which is why initListView calls this last. The
     * adapter reports child actions back to onChildAction.
     */
    protected void initAdapter() {
        childAdapter = new DeviceMidExpandChildAdapter(getActivity(), true);
        childAdapter.setListener(this);
        expandableListView.setAdapter(childAdapter);
    }

    /**
     * The device is set before the groups so the adapter holds it when the expand state is
     * rebuilt. emptyText is hidden only when isSingleGroupWithChildren is true; for example, two
     * groups leave it visible.
     */
    @Override
    public void showChannelList(List<ChildInfoGroup> groups) {
        childAdapter.setDevice(mPresenter.getDevice());
        childAdapter.setGroups(groups);
        childAdapter.refreshExpandState();
        emptyText.setVisibility(isSingleGroupWithChildren(groups) ? View.GONE : View.VISIBLE);
    }

    /**
     * PULL_FROM_START lets only a downward pull at the top trigger onRefresh. The header is added
     * before initAdapter sets the adapter, because ListView on older platform versions rejects
     * headers added after an adapter.
     */
    protected void initListView(View parent) {
        pullToRefreshList = parent.findViewById(R.id.pull_to_refresh_list);
        pullToRefreshList.setOnRefreshListener(this);
        pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        expandableListView = pullToRefreshList.getRefreshableView();
        expandableListView.setGroupIndicator(null);
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.device_detail_list_header, null);
        expandableListView.addHeaderView(headerView, null, true);
        // Returning true consumes group taps, so users cannot collapse groups. expandAllGroups
        // expands them all.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                return true;
            }
        });
        initAdapter();
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void showStatusIcons() {

    }

    @Override
    public void showDeviceName(String errorStr) {
        titleBar.setTitleTextCenter(errorStr);
    }

    /**
     * The dialog is created once and reused across calls. The isAdded, isVisible and isRemoving
     * guard stops a second show() of the same fragment instance, which the fragment manager would
     * reject while the first is attached.
     */
    @Override
    public void showPasswordDialog() {
        if (encryptInputDialog == null) {
            encryptInputDialog = new VideoEncryptInputDialog(this, R.string.video_encrypt_title, R.string.video_encrypt_hint);
            encryptInputDialog.setCancelable(false);
        }
        if (!encryptInputDialog.isAdded() && !encryptInputDialog.isVisible() && !encryptInputDialog.isRemoving()) {
            encryptInputDialog.show(getActivity().getSupportFragmentManager(), encryptInputDialog.getClass().getName());
        }
    }

    /**
     * Matching is case-insensitive. An unknown mode string keeps the Home icon and is displayed as
     * given. Disarm and Mute share the disarm icon and both display the mode_disarm text; for
     * example, ("mute", online) shows mode_disarm_selected. setBounds is required because
     * setCompoundDrawables draws with the drawable's own bounds, which are empty by default.
     */
    @Override
    public void showSceneMode(boolean isDeviceOnline, String currentModeString) {
        Drawable currentModeDrawable = getResources().getDrawable(isDeviceOnline ? R.drawable.mode_home_selected : R.drawable.mode_home_normal);
        if (DHDevice.SceneMode.Home.name().equalsIgnoreCase(currentModeString)) {
            currentModeDrawable = getResources().getDrawable(isDeviceOnline ? R.drawable.mode_home_selected : R.drawable.mode_home_normal);
        } else if (DHDevice.SceneMode.Away.name().equalsIgnoreCase(currentModeString)) {
            currentModeDrawable = getResources().getDrawable(isDeviceOnline ? R.drawable.mode_away_selected : R.drawable.mode_away_normal);
        } else if (DHDevice.SceneMode.Disarm.name().equalsIgnoreCase(currentModeString) || DHDevice.SceneMode.Mute.name().equalsIgnoreCase(currentModeString)) {
            currentModeDrawable = getResources().getDrawable(isDeviceOnline ? R.drawable.mode_disarm_selected : R.drawable.mode_disarm_normal);
            currentModeString = getString(R.string.mode_disarm);
        }
        currentModeDrawable.setBounds(0, 0, currentModeDrawable.getMinimumWidth(), currentModeDrawable.getMinimumHeight());
        powerText.setCompoundDrawables(null, currentModeDrawable, null, null);
        powerText.setText(currentModeString);
    }

    /**
     * Controls powerText's visibility in updateActionVisibility and its enabled state in
     * showOffline.
     */
    public abstract boolean hasPowerAction();

    @Override
    public void refreshChildStates() {
        childAdapter.refreshExpandState();
    }

    /**
     * The password is cleared before dismissing, so the reused instance opens empty the next time
     * showPasswordDialog runs. It does nothing if the dialog was never created.
     */
    @Override
    public void cancel() {
        if (encryptInputDialog != null) {
            encryptInputDialog.clearPassword();
            encryptInputDialog.dismiss();
        }
    }

    /**
     * These hooks are queried repeatedly by updateActionVisibility and showOffline. Answers that
     * change between calls leave views in mixed states.
     */
    public abstract boolean hasLeftAction();

    /**
     * Without arguments no device is bound here, yet updateActionVisibility still runs and may
     * call the presenter.
     */
    @Override
    protected void initData() {
        if (getArguments() != null) {
            mPresenter.bindDevice((DHDevice) getArguments().getSerializable("DEVICE_INFO"));
        }
        handler = new Handler();
        updateActionVisibility();
    }

    @Override
    public void initPresenter() {
        // The presenter is always a DeviceDetailPresenter. The cast to T is unchecked, so a
        // subclass whose T is unrelated to that class has to override this method.
        mPresenter = (T) new DeviceDetailPresenter<>(this);
    }

    /**
     * The list is built before the other views are found. Field names differ from their view ids,
     * and onClick dispatches on the ids: for example, leftActionText is tv_silence_alarm,
     * recordText is tv_talk and networkLayout is rl_siren. The title's right icon leads to
     * onCommonTitleClick, and extraText always starts hidden.
     */
    @Override
    protected void initView(View rootView) {
        popWindowFactory = new PopWindowFactory();
        permissionRequester = new PermissionHelper(this);
        initListView(rootView);
        titleBar = rootView.findViewById(R.id.common_title);
        actionsLayout = rootView.findViewById(R.id.ll_action_bar);
        leftActionText = rootView.findViewById(R.id.tv_silence_alarm);
        recordText = rootView.findViewById(R.id.tv_talk);
        signalText = rootView.findViewById(R.id.tv_siren);
        networkLayout = rootView.findViewById(R.id.rl_siren);
        badgeText = rootView.findViewById(R.id.tv_siren_countdown);
        badgeLayout = rootView.findViewById(R.id.ll_siren_countdown);
        powerText = rootView.findViewById(R.id.tv_gateway_mode);
        emptyText = rootView.findViewById(R.id.tv_add_hub);
        titleBar.initTitle(R.drawable.titleBack, R.drawable.title_setting, 0);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);
        extraText = rootView.findViewById(R.id.tv_camera_switch);
        extraText.setVisibility(View.GONE);
    }

    @Override
    public void notifyChildrenChanged() {
        childAdapter.notifyDataSetChanged();
    }

    /**
     * Controls networkLayout's visibility, the countdown query, and signalText's enabled state in
     * showOffline.
     */
    public abstract boolean hasNetworkAction();

    /**
     * Consulted only when showOffline(false) decides whether powerText and leftActionText become
     * enabled.
     */
    public abstract boolean isActionEnabledWhenOnline();

    /**
     * Controls contentView and its three icons; updateActionVisibility attaches click listeners to
     * them.
     */
    public abstract boolean hasContentAction();

    @Override
    public void updateChannelList(List<ChildInfoGroup> groups) {

    }

    @Override
    public void dismissPasswordDialog() {
        cancel();
    }

    /**
     * Controls recordText, which drives the talk toggle in onClick and the pause check in onPause.
     */
    public abstract boolean hasRecordAction();

    /**
     * The action-bar views below are found in initView, except firstIcon, secondIcon, thirdIcon
     * and contentView, which that method never assigns.
     */
    protected TextView leftActionText;
    protected TextView recordText;
    protected TextView signalText;
    protected TextView powerText;
    protected TextView emptyText;
    protected TextView extraText;
    protected RelativeLayout networkLayout;
    protected LinearLayout actionsLayout;
    protected ImageView firstIcon;
    protected ImageView secondIcon;
    protected ImageView thirdIcon;
    protected View contentView;
    protected CommonTitle titleBar;
    protected TextView badgeText;
    protected LinearLayout badgeLayout;

    @Override
    public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // A user pull passes true, while event-driven refreshes in onMessageEvent pass false. The
        // spinner is stopped later through hideProgress or hideLoading.
        mPresenter.refreshDevice(true);
    }

    /**
     * Dispatches on view id, and ids it does not handle return without effect.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        final DHDevice device = mPresenter.getDevice();
        if (id == R.id.tv_silence_alarm) {
            mPresenter.silenceAlarm();

        } else if (id == R.id.tv_talk) {
            // toggleTalk runs only after RECORD_AUDIO is granted, and with an empty password.
            // onConfirm later calls the same method with the typed password.
            permissionRequester.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    mPresenter.toggleTalk("");
                }
            });

        } else if (id == R.id.rl_siren) {
            // While a countdown runs, the siren toggles at once without showConfirmDialog.
            if (!mPresenter.isCountingDown()) {
                showConfirmDialog();
            } else {
                mPresenter.toggleSiren();
            }
        } else if (id == R.id.tv_gateway_mode) {
            GatewayModeChangeActivity.launch(getActivity(), device);

        } else if (id == R.id.iv_signal) {
            popWindowFactory.showPopWindow(getActivity(), PopWindowFactory.PopWindowType.SIGNAL, device, null, null);

        } else if (id == R.id.iv_network) {
            // The access type is compared case-insensitively against LAN, Wifi and SIMCard. Any
            // other value, including null, opens nothing.
            if (DHDevice.NetworkAccessType.LAN.name().equalsIgnoreCase(device.getNetworkAccessType())) {
                popWindowFactory.showPopWindow(getActivity(), PopWindowFactory.PopWindowType.LAN, device, null, null);
            } else if (DHDevice.NetworkAccessType.Wifi.name().equalsIgnoreCase(device.getNetworkAccessType())) {
                popWindowFactory.showPopWindow(getActivity(), PopWindowFactory.PopWindowType.WIFI, device, null, null);
            } else if (DHDevice.NetworkAccessType.SIMCard.name().equalsIgnoreCase(device.getNetworkAccessType())) {
                popWindowFactory.showPopWindow(getActivity(), PopWindowFactory.PopWindowType.SIMCARD, device, null, null);
            } else {
                return;
            }
        } else if (id == R.id.iv_power) {
            popWindowFactory.showPopWindow(getActivity(), PopWindowFactory.PopWindowType.POWER, device, null, null);

        } else {
            return;
        }


    }

    /**
     * The two checks are independent ifs, not an else chain.
     */
    @Override
    public void onCommonTitleClick(int position) {
        if (position == CommonTitle.ID_LEFT) {
            getActivity().finish();
        }
        if (position == CommonTitle.ID_RIGHT) {
            int channelId = -1;
            // The settings screen receives channel "0" when the device has exactly one channel,
            // and "-1" for any other count; for example, 4 channels gives "-1".
            if (mPresenter.getDevice().getChannelNum() == 1) {
                channelId = 0;
            } else {
                channelId = -1;
            }
            DeviceMainPageHelper.openDeviceSettings(getActivity(), mPresenter.getDevice().getDeviceId(), channelId + "", DeviceMainPageHelper.ChildType.CHANNEL, Constants.DeviceSettingType.DEV_SETTING);
        }
    }

    /**
     * Holds the last pop-up opened from onChildAction so onDestroyView can close it.
     */
    BasePopupWindow popupWindow;

    /**
     * Created in initView and bound to this fragment. The talk button's audio permission request
     * goes through it.
     */
    PermissionHelper permissionRequester;
    private VideoEncryptInputDialog encryptInputDialog;
    PopWindowFactory popWindowFactory;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Shared layout whose ids initView and initListView look up.
        return inflater.inflate(R.layout.fragment_device_detail_common, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the pop-up when the view is destroyed, since a pop-up still showing would stay
        // attached to a view hierarchy that no longer exists.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Only three cases reach refreshDevice(false): any single-device sync, a by-id sync for a
     * device this presenter owns, and a scene-mode alarm for an owned device. Every other event
     * returns early. The by-id actions expect a non-null bundle carrying "device_id".
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        String text = event.getText();
        if (event instanceof ActionEvent) {
            // The empty branch is intended: it falls through to refreshDevice(false) for any
            // device.
            if (ActionEvent.REFRESH_SINGLE_DEVICE_SYNC_ACTION.equalsIgnoreCase(text)) {

            } else if (ActionEvent.REFRESH_SINGLE_DEVICE_BY_ID_SYNC_ACTION.equals(text)) {
                String deviceId = ((ActionEvent) event).getBundle().getString("device_id");
                if (!mPresenter.isCurrentDevice(deviceId)) {
                    return;
                }

            } else if (ActionEvent.REFRESH_SINGLE_DEVICE_BY_ID_CACHE_ACTION.equals(text)) {
                String deviceId = ((ActionEvent) event).getBundle().getString("device_id");
                if (mPresenter.isCurrentDevice(deviceId)) {
                    mPresenter.reloadDevice(deviceId);
                }
                return;
            } else if (ActionEvent.AP_PAIR_SUCCEED_2_MID_ACTION.equals(text) && DeviceAbilityUtils.isSeniorMode()) {
                String deviceId = ((ActionEvent) event).getBundle().getString("device_id");
                String apId = ((ActionEvent) event).getBundle().getString("ap_id");
                if (mPresenter.isCurrentDevice(deviceId) && mPresenter.isInputAp(deviceId, apId)) {
                    showLinkageDialog(deviceId, apId);
                }
                return;
            } else {
                return;
            }
        } else if (event instanceof MessageEvent) {
            // Only the four scene-mode alarm types, compared case-insensitively, reach the
            // device-id check, which reads "device_id" from the event's extras.
            if (!(UniAlarmMessageType.Disarm.name().equalsIgnoreCase(text) ||
                    UniAlarmMessageType.Away.name().equalsIgnoreCase(text) ||
                    UniAlarmMessageType.Home.name().equalsIgnoreCase(text) ||
                    UniAlarmMessageType.Mute.name().equalsIgnoreCase(text))) {
                return;
            }
            String deviceId = ((MessageEvent) event).getExtras().getString("device_id");
            if (!mPresenter.isCurrentDevice(deviceId)) {
                return;
            }
        } else {
            return;
        }
        mPresenter.refreshDevice(false);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before anything else, so upgrade dialogs requested from here on are suppressed until
        // onResume clears it.
        paused = true;
        // recordText's selected state mirrors setTalkButtonSelected. If it is still set on pause, the
        // same toggleTalk("") as the record button is issued.
        if (recordText.isSelected()) {
            mPresenter.toggleTalk("");
        }
        // Only a finishing activity broadcasts the cache refresh; an ordinary pause does not.
        if (getActivity() != null && getActivity().isFinishing()) {
            postDeviceIdEvent();
        }
    }

    /**
     * Cleared at the end of the first onResume, after initData has already bound the device.
     */
    private boolean firstResume = true;
    /**
     * True between onPause and onResume. showUpgradeDialog and showOptionalUpgradeDialog return at
     * once while it is set.
     */
    private boolean paused = false;

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // The first resume is skipped. Every later resume passes the argument device's id to
        // reloadDevice. Nothing is called when the arguments or the device are absent.
        if (!firstResume) {
            if (getArguments() != null && getArguments().getSerializable("DEVICE_INFO") != null) {
                mPresenter.reloadDevice(((DHDevice) getArguments().getSerializable("DEVICE_INFO")).getDeviceId());
            }
        }
        firstResume = false;
    }

    /**
     * Expands groups 0 through count-1. Because onGroupClick consumes taps, they stay expanded
     * until the adapter's data changes.
     */
    @Override
    public void expandAllGroups() {
        int count = childAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            expandableListView.expandGroup(i);
        }
    }

    @Override
    public void onConfirm(int rightOrleft, String pwd) {
        // rightOrleft is ignored, and the typed password is passed to the same toggleTalk used by
        // the record button.
        mPresenter.toggleTalk(pwd);
    }

    /**
     * When a refresh is showing, hideLoading queues a completion 200 ms later. The runnable posted
     * below runs first, completing the refresh if it is still active and resizing the loading
     * views in every case. The delayed call then invokes onRefreshComplete again without checking
     * isRefreshing.
     */
    @Override
    public void hideProgress() {
        if (pullToRefreshList.isRefreshing()) {
            hideLoading();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (pullToRefreshList.isRefreshing()) {
                    pullToRefreshList.onRefreshComplete();
                }
                pullToRefreshList.refreshLoadingViewsSize();
            }
        });
    }

    /**
     * The offline path dims each hooked view to alpha 0.5 and disables it; for the network hook it
     * acts on signalText, not networkLayout. The online path restores the hooked views and then
     * overrides powerText and leftActionText whatever their hooks say.
     */
    @Override
    public void showOffline(boolean offline) {
        if (offline) {
            if (hasNetworkAction()) {
                signalText.setEnabled(false);
                signalText.setAlpha(0.5f);
            }
            if (hasLeftAction()) {
                leftActionText.setEnabled(false);
                leftActionText.setAlpha(0.5f);
            }
            if (hasRecordAction()) {
                recordText.setEnabled(false);
                recordText.setAlpha(0.5f);
            }
            if (hasPowerAction()) {
                powerText.setEnabled(false);
                powerText.setAlpha(0.5f);
            }
            if (hasContentAction()) {
                contentView.setEnabled(false);
                contentView.setAlpha(0.5f);
            }
        } else {
            if (hasNetworkAction()) {
                signalText.setEnabled(true);
                signalText.setAlpha(1);
            }
            if (hasLeftAction()) {
                leftActionText.setEnabled(true);
                leftActionText.setAlpha(1);
            }
            if (hasRecordAction()) {
                recordText.setEnabled(true);
                recordText.setAlpha(1);
            }
            if (hasPowerAction()) {
                powerText.setEnabled(true);
                powerText.setAlpha(1);
            }
            if (hasContentAction()) {
                contentView.setEnabled(true);
                contentView.setAlpha(1f);
            }
            // Both views become enabled only when there is exactly one group with children, the
            // device is online and isActionEnabledWhenOnline is true. For example, an online
            // device with two groups leaves both disabled at 0.5 even when hasPowerAction is true.
            if (isSingleGroupWithChildren(mPresenter.getChannelItems()) && mPresenter.getDevice().isOnline() && isActionEnabledWhenOnline()) {
                powerText.setEnabled(true);
                leftActionText.setEnabled(true);
                powerText.setAlpha(1);
                leftActionText.setAlpha(1);
            } else {
                powerText.setEnabled(false);
                leftActionText.setEnabled(false);
                powerText.setAlpha(0.5f);
                leftActionText.setAlpha(0.5f);
            }
        }
    }

    @Override
    public void setTalkButtonSelected(boolean loadingState) {
        // This selected state is what onPause checks before turning talk off.
        recordText.setSelected(loadingState);
    }

    @Override
    public void showCountdown(int count) {
        // A count of 5 shows "5" in the badge and hides signalText. A count of 0 or any negative
        // value hides the badge and brings signalText back.
        if (count > 0) {
            badgeText.setText(count + "");
            badgeLayout.setVisibility(View.VISIBLE);
            signalText.setVisibility(View.GONE);
        } else {
            badgeLayout.setVisibility(View.GONE);
            signalText.setVisibility(View.VISIBLE);
        }
    }

    public void showClearConfirmDialog(final DeviceMainPageHelper.ChildType childType) {
        BaseDialogFragment dialog = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.clear_confirm_title)
                .setMessageRes(R.string.clear_confirm_message)
                .setLeftButton(R.string.cancel, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isCboxChecked) {
                        dialog.dismiss();
                    }
                })
                .setRightButton(R.string.delete_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isCboxChecked) {
                        // Clearing passes group -1, an empty id and the device id in the third
                        // slot, together with the given child type.
                        mPresenter.deleteChild(-1, "", mPresenter.getDevice().getDeviceId(), false, childType);
                    }
                }).build();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    public void showDeleteConfirmDialog(final int groupPos, final ChildInfo childInfo) {
        // CHANNEL children get the channel message and every other type gets the AP message.
        // childInfo must be non-null, which onChildAction checks before calling.
        int messageRes = childInfo.getChildType2() == DeviceMainPageHelper.ChildType.CHANNEL ? R.string.delete_channel_message : R.string.delete_ap_message;
        BaseDialogFragment dialog = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.delete_child_title)
                .setMessageRes(messageRes)
                .setLeftButton(R.string.cancel, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isCboxChecked) {
                        dialog.dismiss();
                    }
                })
                .setRightButton(R.string.delete_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isCboxChecked) {
                        // The child's id and name, and its own child type, are passed instead of
                        // the row's childType.
                        mPresenter.deleteChild(groupPos, childInfo.getId(), childInfo.getName(), false, childInfo.getChildType2());
                    }
                }).build();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    @Override
    public void showPasswordError(int count) {
        // Does nothing if the password dialog was never created.
        if (encryptInputDialog != null) {
            encryptInputDialog.showErrorResource(count);
        }
    }

    @Override
    public void showOptionalUpgradeDialog(final String url, final String version) {
        if (getActivity() == null) {
            return;
        }
        if (paused) {
            return;
        }
        final String userId = String.valueOf(ServiceProviders.getUserProvider().getUserId());
        if (getContext() == null) {
            return;
        }
        SharedPreferences preference = getContext().getSharedPreferences(userId, Context.MODE_PRIVATE);
        // The two flags come from the per-user file written by saveUpgradeRemindPrefs, not from
        // the PrefsStore key set below.
        boolean b = preference.getBoolean(mPresenter.getDevice().getDeviceId() + "_NoMoreRemind", false);
        String savedVersion = preference.getString(mPresenter.getDevice().getDeviceId() + "_UpgradeVersion", "");
        // 已勾选不再提醒且没有更新的版本时不提醒
        if (b && (version == null || StringUtils.compareVersions(version, savedVersion) <= 0)) {
            return;
        }
        // Either button passes the checkbox state and this version to saveUpgradeRemindPrefs.
        // Leaving the box unchecked on a later dialog therefore writes false and turns the
        // reminder back on.
        BaseDialogFragment dialog = new LCAlertDialog.Builder(getContext())
                .setTitleRes(R.string.firmware_upgrade_title)
                .setMessageRes(R.string.firmware_upgrade_message)
                .setRightTextColor(R.color.dialog_text_color)
                .setLeftTextColor(R.color.dialog_text_color)
                .setLeftButton(R.string.upgrade_later, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isCboxChecked) {
                        if (isCboxChecked) {
                            if (mPresenter.getDevice() != null) {
                                // A separate store and key, written only when the box is checked.
                                // It is independent of the per-user flags that showOptionalUpgradeDialog
                                // reads.
                                PrefsStore.getInstance(getActivity()).putString("FIRMWARE_UPDATE_NEVER_REMIND_" + mPresenter.getDevice().getDeviceId(), version);
                            }
                        }
                        saveUpgradeRemindPrefs(mPresenter.getDevice().getDeviceId(), isCboxChecked, version);
                    }
                })
                .setRightButton(R.string.upgrade_go, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isCboxChecked) {
                        if (isCboxChecked) {
                            if (mPresenter.getDevice() != null) {
                                PrefsStore.getInstance(getActivity()).putString("FIRMWARE_UPDATE_NEVER_REMIND_" + mPresenter.getDevice().getDeviceId(), version);
                            }
                        }
                        if (mPresenter.getDevice() != null) {
                            int channelId = -1;
                            // Opens the device settings with channel "-1" on the cloud upgrade
                            // page.
                            DeviceMainPageHelper.openDeviceSettings(getActivity(), mPresenter.getDevice().getDeviceId(), channelId + "", DeviceMainPageHelper.ChildType.CHANNEL, Constants.DeviceSettingType.DEV_CLOUD_UPGRADE);
                        }
                        saveUpgradeRemindPrefs(mPresenter.getDevice().getDeviceId(), isCboxChecked, version);
                    }
                })
                .setLeftTextBold(true)
                .setCheckBoxText(R.string.never_remind)
                .build();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }
}
