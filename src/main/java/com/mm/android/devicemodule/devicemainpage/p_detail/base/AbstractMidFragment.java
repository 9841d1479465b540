/*
 * Drives a device detail screen: a pull-to-refresh expandable list of channels and APs, a title
 * bar, and a bottom bar of actions such as play, talk, siren, gateway mode, camera switch and add
 * hub. initView finds the views and builds the list and its adapter, then initData binds the
 * DHDevice passed under "DEVICE_INFO", creates the UI handler and sets up the bottom bar from the
 * abstract supports* hooks and the device's state; refreshActionViews dereferences the views found
 * in initView, so initView has to have run first. The presenter reports back through the View2
 * callbacks (channel list, offline state, countdown, upgrade and password dialogs), while clicks
 * from the bar, the list children and the title turn into presenter calls, confirm dialogs or
 * ARouter navigation. EventBus events refresh or reload the device only when their device id
 * matches the bound one. The paused flag, kept by onPause and onResume, stops upgrade dialogs from
 * opening while the page is in the background.
 */
package com.mm.android.devicemodule.devicemainpage.p_detail.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.mm.android.devicemodule.apsettings.presenter.DeviceTalkPresenter;
import com.mm.android.devicemodule.base.views.BasePopupWindow;
import com.mm.android.devicemodule.base.views.VideoEncryptInputDialog;
import com.mm.android.devicemodule.contract.DeviceMainPageContract;
import com.mm.android.devicemodule.devicemainpage.adapter.M1MidExpandChildAdapter;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.ChildInfo;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.ChildInfoGroup;
import com.mm.android.devicemodule.devicemainpage.p_mode.GatewayModeChangeActivity;
import com.mm.android.devicemodule.devicemainpage.views.popwindow.PopWindowFactory;
import com.mm.android.devicemodule.devicemanager.p_cloudupgrade.CloudUpgradeActivity;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;

import app.api.config.ServiceProviders;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Base detail page for one device: a pull-to-refresh expandable list of channels and APs above a
 * bottom bar of actions. Subclasses pick which actions appear through the supports* flags and
 * isUpgradeAvailable. Those flags are read again on every refresh and in showOffline, so they
 * should give the same answer each time.
 */
public abstract class AbstractMidFragment<T extends DeviceMainPageContract.Presenter> extends BaseMvpFragment<T>  implements DeviceMainPageContract.View2, View.OnClickListener, M1MidExpandChildAdapter.ChildClickListener, VideoEncryptInputDialog.PasswordInputListener, CommonTitle.OnTitleClickListener, PullToRefreshBase.OnRefreshListener2<ExpandableListView> {


    /**
     * Created in initAdapter and attached to expandableListView. It holds the groups given to
     * showChannelList, and the expand loops in expandAllGroups and hideLoading take their group
     * count from it.
     */
    protected M1MidExpandChildAdapter childAdapter;
    /**
     * Created in initData on the calling thread's looper. hideProgress and hideLoading post to it,
     * so neither may run before initData.
     */
    protected Handler uiHandler;
    protected     PullToRefreshExpandableListView pullToRefreshList;
    protected     ExpandableListView expandableListView;
    /**
     * refreshActionViews and showOffline dereference this whenever supportsActionView() returns
     * true, so it has to be set by then.
     */
    protected View actionView;
    protected ImageView leftIconView;
    protected ImageView centerIconView;
    protected ImageView rightIconView;
    protected TextView playButton;
    protected TextView talkButton;
    protected TextView alarmView;
    protected TextView gatewayModeButton;
    protected TextView addHubButton;
    protected TextView restartButton;
    protected CommonTitle titleBar;
    /**
     * Holds the siren countdown number written by showCountdown. It is visible only while
     * badgeContainer is shown.
     */
    protected TextView badgeText ;
    protected LinearLayout badgeContainer;
    protected LinearLayout bottomBar;
    protected RelativeLayout powerLayout;
    PopWindowFactory popWindowFactory;
    /**
     * Makes onResume skip the reload on the first resume, because initData has just bound the
     * device from the arguments.
     */
    private boolean firstResume = true;
    /**
     * Created on the first showPasswordDialog call and kept for reuse. showPasswordError and
     * cancel act on it only once it exists.
     */
    private VideoEncryptInputDialog encryptInputDialog;
    /**
     * Holds only the WIFI_STATE and POWER_STATE popups opened from list children, so that
     * onDestroyView can dismiss them. The popups opened in onClick are not stored here.
     */
    BasePopupWindow popupWindow;
    PermissionHelper permissionHelper;
    /**
     * Set in onPause and cleared in onResume. While it is true, both upgrade dialogs return
     * without showing anything.
     */
    private boolean paused = false;

    /**
     * Posts the cache-refresh action with this device's id. onMessageEvent handles that same
     * action by reloading the device when the id matches and by cancelling the progress dialog, so
     * any page listening for it picks up the cached state. onPause calls this only when the
     * activity is finishing.
     */
    private void sendRefreshEvent(){
        ActionEvent refreshEvent = new ActionEvent(ActionEvent.REFRESH_SINGLE_DEVICE_BY_ID_CACHE_ACTION);
        Bundle refresBundle = new Bundle();
        refresBundle.putString("device_id", presenter.getDevice().getDeviceId());
        refreshEvent.setBundle(refresBundle);
        EventBus.getDefault().post(refreshEvent);
    }

    @Override
    public void initPresenter() {
        // The cast is unchecked. Unless this method is overridden, the presenter is always a
        // DeviceTalkPresenter, whatever T a subclass declares.
        presenter = (T) new DeviceTalkPresenter<>(this);
    }

    /**
     * Sets the visibility, enabled state and click listener of each bottom-bar action from the
     * supports* hooks and the bound device. It reads presenter.getDevice() throughout, so the
     * device must already be bound, as initData does just before calling it.
     */
    private void refreshActionViews() {
        if (supportsPlayback()) {
            playButton.setVisibility(View.VISIBLE);
            playButton.setOnClickListener(this);
        } else {
            playButton.setVisibility(View.GONE);
        }

        if (supportsTalkButton()) {
            talkButton.setVisibility(View.VISIBLE);
            talkButton.setOnClickListener(this);
        } else {
            talkButton.setVisibility(View.GONE);
        }

        if (supportsPowerButton()) {
            powerLayout.setVisibility(View.VISIBLE);
            powerLayout.setOnClickListener(this);
            presenter.querySirenCountdown();
        } else {
            powerLayout.setVisibility(View.GONE);
        }
        // Holds whether the device grants the seniorConfigure function. Without it the gateway
        // mode button stays visible but is disabled and drawn at half alpha.
        boolean engineerMode = DeviceHelper.isDeviceFunctionAllowed(presenter.getDevice(), DHDevice.Function.seniorConfigure.name());
        if (supportsGatewayMode()) {
            gatewayModeButton.setVisibility(View.VISIBLE);
            gatewayModeButton.setEnabled(engineerMode);
            gatewayModeButton.setAlpha(engineerMode ? 1.0f : 0.5f);
            gatewayModeButton.setOnClickListener(this);
        } else {
            gatewayModeButton.setVisibility(View.GONE);
        }

        // There is no else branch, so when supportsActionView() is false this leaves actionView's
        // visibility as the layout set it and attaches no listeners to the three icons.
        if (supportsActionView()) {
            actionView.setVisibility(View.VISIBLE);
            leftIconView.setOnClickListener(this);
            centerIconView.setOnClickListener(this);
            rightIconView.setOnClickListener(this);
        }

        // && binds tighter than ||, so this is (channel actions and available channels) or (H8xx
        // with at least one AP). setCameraSwitchEnabled repeats the same rule, so change both together.
        if (supportsChannelActions() && presenter.getCloseCameraChannelCount() > 0 || DeviceHelper.isH8xxDevice(presenter.getDevice()) && presenter.getDevice().getAps().size() > 0) {
            restartButton.setVisibility(View.VISIBLE);
            restartButton.setOnClickListener(this);
        } else {
            restartButton.setVisibility(View.GONE);
        }

        // Play is enabled only when it is supported, the device is online and something can be
        // played: an H8xx device needs at least one AP, any other device needs at least one
        // close-camera channel. For example, an online H8xx with zero APs gets a disabled button
        // at alpha 0.5.
        if (supportsPlayback() && !presenter.getDevice().isOffline()) {
            boolean hasRecord = DeviceHelper.isH8xxDevice(presenter.getDevice()) ?
                    presenter.getApCount() > 0 : presenter.getCloseCameraChannelCount() > 0;
            if (hasRecord) {
                playButton.setEnabled(true);
                playButton.setAlpha(1.0f);
            } else {
                playButton.setEnabled(false);
                playButton.setAlpha(0.5f);
            }
        } else {
            playButton.setEnabled(false);
            playButton.setAlpha(0.5f);
        }

        // The bar hides only when all five of these hooks return false. supportsActionView() is
        // not part of the test, so an action view alone does not keep the bar visible.
        if (!supportsPlayback() && !supportsTalkButton() && !supportsPowerButton() && !supportsGatewayMode() && !supportsChannelActions()) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }

        // The add-hub button is set up on every pass through here, whatever the supports* hooks
        // return.
        refreshAddHubView();

        // The upgrade icon is only ever set here and is never removed. If a later call finds no
        // upgrade, an icon set earlier stays in place.
        if (isUpgradeAvailable() && presenter.getDevice().isCanBeUpgrade()) {
            titleBar.setIconRight(R.drawable.device_detail_upgrade);
        }
    }


    /**
     * Writes two keys to a SharedPreferences file named after the current user id: deviceId +
     * "_NoMoreRemind" and deviceId + "_UpgradeVersion". showOptionalUpgradeDialog reads both back.
     * When the fragment has no context, nothing is saved.
     */
    private void saveUpgradePreference(String deviceId, boolean never, String version) {
        String name = String.valueOf(ServiceProviders.getUserProvider().getUserId());
        if(getContext() == null){
            return;
        }
        SharedPreferences sp = getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(deviceId + "_NoMoreRemind", never);
        editor.putString(deviceId + "_UpgradeVersion", version);
        editor.apply();
    }

    /**
     * Looks only at the first group. For example, groups of [empty group, group with 3 children]
     * give false, so the callers show the add-hub button.
     */
    protected boolean hasChildItems(List<ChildInfoGroup> groups) {
        return groups != null && groups.size() > 0 && groups.get(0).getChildren() != null && groups.get(0).getChildren().size() > 0;
    }

    /**
     * Returns at once when the fragment is detached or paused. Otherwise it checks the per-user
     * preferences written by saveUpgradePreference before offering an optional firmware upgrade.
     */
    @Override
    public void showOptionalUpgradeDialog(String upgradeLog, String version) {
        if(getActivity() == null){
            return;
        }
        if (paused) {
            return;
        }
        String fileName = String.valueOf(ServiceProviders.getUserProvider().getUserId());
        if(getContext() == null){
            return;
        }
        SharedPreferences sp = getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Both keys are per device id. When the keys are missing they read as false and "", so a
        // device never seen before always gets the dialog.
        boolean neverShow = sp.getBoolean(presenter.getDevice().getDeviceId() + "_NoMoreRemind", false);
        String upgradeVersion = sp.getString(presenter.getDevice().getDeviceId() + "_UpgradeVersion", "");
        // && binds tighter than ||. The dialog shows when "no more remind" is unset, or when the
        // offered version sorts after the saved one. Versions are compared part by part,
        // numerically where both parts are digits, so "1.10" sorts above "1.9".
        if (!neverShow || version != null && StringUtils.compareVersions(version, upgradeVersion) > 0) {
            // Worked cases: NoMoreRemind false shows the dialog whatever the version. With
            // NoMoreRemind true and "1.2" saved, an offer of "1.3" shows it, "1.2" does not, and a
            // null version never does.
            BaseDialogFragment dialog = new LCAlertDialog.Builder(getContext())
                    .setTitleRes(R.string.firmware_upgrade_title)
                    .setMessageRes(R.string.firmware_upgrade_message)
                    .setRightTextColor(R.color.dialog_text_color)
                    .setLeftTextColor(R.color.dialog_text_color)
                    .setLeftButton(R.string.upgrade_later, new LCAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                            // The PrefsStore key is written only when the "never remind" box is
                            // ticked. saveUpgradePreference below runs on every click, so choosing
                            // Later without the box stores false and the current version, which
                            // lets the dialog return next time.
                            if (isChecked && presenter.getDevice() != null) {
                                PrefsStore.getInstance(getActivity()).putString("FIRMWARE_UPDATE_NEVER_REMIND_" + presenter.getDevice().getDeviceId(), version);
                            }
                            saveUpgradePreference(presenter.getDevice().getDeviceId(), isChecked, version);
                        }
                    })
                    .setRightButton(R.string.upgrade_go, new LCAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                            if (isChecked && presenter.getDevice() != null) {
                                PrefsStore.getInstance(getActivity()).putString("FIRMWARE_UPDATE_NEVER_REMIND_" + presenter.getDevice().getDeviceId(), version);
                            }

                            // Opens the device settings on the cloud-upgrade page, with channel
                            // "-1" and the CHANNEL child type.
                            if (presenter.getDevice() != null) {
                                DeviceMainPageHelper.openDeviceSettings(getActivity(), presenter.getDevice().getDeviceId(), "-1", DeviceMainPageHelper.ChildType.CHANNEL, Constants.DeviceSettingType.DEV_CLOUD_UPGRADE);
                            }

                            saveUpgradePreference(presenter.getDevice().getDeviceId(), isChecked, version);
                        }
                    })
                    .setCheckBoxVisible(true)
                    .setCheckBoxText(R.string.never_remind)
                    .build();
            // Shown through getFragmentManager and tagged with the dialog's class name, like the
            // other alert dialogs in this class.
            dialog.show(getFragmentManager(), dialog.getClass().getName());
        }
    }

    @Override
    public void refreshChildStates() {
        childAdapter.refreshSelection();
    }

    @Override
    public void showDeviceName(String error) {
        // The argument, whatever its name, becomes the centered title text. initView sets no title
        // resource, so this is where the title comes from.
        titleBar.setTitleTextCenter(error);
    }

    @Override
    public void expandAllGroups() {
        // Group clicks are consumed in initListView, so this loop and the one in hideLoading are
        // the only ways groups get expanded.
        int count = childAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * When a refresh is running, this ends it twice: the posted runnable ends it right away and
     * resizes the loading views, and hideLoading ends it again 200 ms later and expands every
     * group. When no refresh is running, only the loading views are resized.
     */
    @Override
    public void hideProgress() {
        if (pullToRefreshList.isRefreshing()) {
            hideLoading();
        }

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pullToRefreshList.isRefreshing()) {
                    pullToRefreshList.onRefreshComplete();
                }
                pullToRefreshList.refreshLoadingViewsSize();
            }
        });
    }
    @Override
    public void hideLoading() {
        // The 200 ms delay lets pending adapter updates land first. The groups are then expanded
        // again, because new groups start collapsed and cannot be opened by tapping.
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (pullToRefreshList != null) {
                    pullToRefreshList.onRefreshComplete();
                    int count = childAdapter.getGroupCount();
                    for (int i = 0; i < count; i++) {
                        expandableListView.expandGroup(i);
                    }
                }
            }
        }, 200);
    }

    @Override
    public void showSceneMode(boolean checked, String clickType) {
        // The Home icon is the starting value. A clickType that matches none of the three modes
        // keeps that icon and shows the raw clickType as text. Only Disarm swaps its text for the
        // localized string; Home and Away show clickType as it was passed. For example, "away"
        // with checked=true gives mode_away_selected and the text "away".
        Drawable drawable = getResources().getDrawable(checked ? R.drawable.mode_home_selected : R.drawable.mode_home_normal);
        if (DHDevice.SceneMode.Home.name().equalsIgnoreCase(clickType)) {
            drawable = getResources().getDrawable(checked ? R.drawable.mode_home_selected : R.drawable.mode_home_normal);
        } else if (DHDevice.SceneMode.Away.name().equalsIgnoreCase(clickType)) {
            drawable = getResources().getDrawable(checked ? R.drawable.mode_away_selected : R.drawable.mode_away_normal);
        } else if (DHDevice.SceneMode.Disarm.name().equalsIgnoreCase(clickType)) {
            drawable = getResources().getDrawable(checked ? R.drawable.mode_disarm_selected : R.drawable.mode_disarm_normal);
            clickType = getString(R.string.mode_disarm);
        }
        // setCompoundDrawables draws the drawables with their current bounds, unlike the
        // WithIntrinsicBounds variant, so without these bounds the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        gatewayModeButton.setCompoundDrawables(null, drawable, null, null);
        gatewayModeButton.setText(clickType);
    }

    @Override
    public void showPasswordError(int count) {
        if (encryptInputDialog != null) {
            // Only reaches an existing dialog. If showPasswordDialog has not created one yet, the count
            // is dropped.
            encryptInputDialog.showErrorResource(count);
        }
    }

    @Override
    public void cancel() {
        // The same instance is reused by showPasswordDialog, so the typed password is cleared
        // before the dialog is dismissed.
        if (encryptInputDialog != null) {
            encryptInputDialog.clearPassword();
            encryptInputDialog.dismiss();
        }
    }

    @Override
    public void dismissPasswordDialog() {
        cancel();
    }

    @Override
    public void setCameraSwitchEnabled(boolean enabled,boolean hasCameraOff) {
        // Four icons, chosen by enabled × hasCameraOff.
        Drawable drawable = getResources().getDrawable(enabled?(hasCameraOff?R.drawable.camera_turn_on:R.drawable.camera_turn_off):(hasCameraOff?R.drawable.camera_turn_on_disabled:R.drawable.camera_turn_off_disabled));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        restartButton.setCompoundDrawables(null, drawable, null, null);
        // All three conditions must hold: at least one close-camera channel, the enabled argument,
        // and the seniorConfigure permission. For example, enabled=true with 2 channels but no
        // permission still gives a disabled button at alpha 0.5.
        if (presenter.getCloseCameraChannelCount() > 0 && enabled &&
                DeviceHelper.isDeviceFunctionAllowed(presenter.getDevice(), DHDevice.Function.seniorConfigure.name())) {
            restartButton.setEnabled(true);
            restartButton.setAlpha(1.0f);
        } else {
            restartButton.setEnabled(false);
            restartButton.setAlpha(0.5f);
        }

        if (supportsChannelActions() && presenter.getCloseCameraChannelCount() > 0 || DeviceHelper.isH8xxDevice(presenter.getDevice()) && presenter.getDevice().getAps().size() > 0) {
            restartButton.setVisibility(View.VISIBLE);
        } else {
            restartButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAddHubButton(boolean show) {
        // This only ever shows the button and never hides it. The show flag must be true, the
        // device must not be shared and it must be an H8xx, so show=false leaves the current
        // visibility unchanged.
        if (show && !presenter.getDevice().isShare() && DeviceHelper.isH8xxDevice(presenter.getDevice())) {
            addHubButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared devices always get the accessory icon and text. Non-shared devices get the add-device
     * wording when they are H8xx and the accessory wording otherwise. Only H8xx devices get the
     * bold font, the online-driven enabled state and a click listener.
     */
    private void refreshAddHubView() {
        boolean isH8xx = DeviceHelper.isH8xxDevice(presenter.getDevice());
        Drawable gateIcon = getResources().getDrawable(R.drawable.device_detail_add_accessory);
        addHubButton.setText(R.string.detail_add_accessory);
        if (!presenter.isSharedDevice()) {
            gateIcon = getResources().getDrawable(isH8xx ? R.drawable.device_detail_add_device : R.drawable.device_detail_add_accessory);
            addHubButton.setText(isH8xx ? R.string.detail_add_device : R.string.detail_add_accessory);
        }
        gateIcon.setBounds(0, 0, gateIcon.getMinimumWidth(), gateIcon.getMinimumHeight());
        addHubButton.setCompoundDrawables(null, gateIcon, null, null);
        if (isH8xx) {
            addHubButton.setTypeface(Typeface.DEFAULT_BOLD);

            ViewUtils2.setViewsEnabledWithAnimation(presenter.getDevice().isOnline(), addHubButton);

            addHubButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.debug("32752", "hub camera mid page add click");

                    // All list children are unchecked before the add-device screen opens, which is
                    // reached with the gateway's id, hub_pair_param false and is_device_type_ap
                    // true.
                    childAdapter.setAllChecked(false);
                    ARouter.getInstance().build("/adddevices/activity/AddDevActivity").withString("device_param", presenter.getDevice().getDeviceId())
                            .withBoolean("hub_pair_param", false)
                            .withBoolean("is_device_type_ap", true).navigation();
                }
            });
        }
    }

    @Override
    public void updateChannelList(List<ChildInfoGroup> groups) {
        // Follows the same rule as showChannelList: the add-hub button appears only when the first
        // group has no children.
        addHubButton.setVisibility(hasChildItems(groups) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showStatusIcons() {
    }

    @Override
    public void showUpgradeDialog(String deviceId, UpgradeInfo upgradeInfo) {
        if(getActivity() == null){
            return;
        }
        if (paused) {
            return;
        }
        String upgradeLog = "";
        if (upgradeInfo != null && upgradeInfo.getAppForcedDecs() != null) {
            upgradeLog = upgradeInfo.getAppForcedDecs();
        }
        BaseDialogFragment dialog = new LCAlertDialog.Builder(getContext())
                .setTitleRes(R.string.force_upgrade_title)
                .setTitleBold(true)
                .setMessage(upgradeLog)
                .setCancelable(false)
                .setRightButton(R.string.upgrade_now, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        Bundle bundle = new Bundle();
                        bundle.putString("device_id", deviceId);
                        Intent intent = new Intent(getContext(), CloudUpgradeActivity.class);
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                    }
                })
                .build();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            presenter.bindDevice((DHDevice) getArguments().getSerializable("DEVICE_INFO"));
        }
        uiHandler = new Handler(Looper.myLooper());

        // This runs after bindDevice because refreshActionViews reads presenter.getDevice() for
        // every decision it makes.
        refreshActionViews();
    }

    /**
     * Sets up the list before the adapter exists. The header is added before initAdapter calls
     * setAdapter, because older ListView versions accept header views only before an adapter is
     * set.
     */
    protected void initListView(View parent) {
        pullToRefreshList = (PullToRefreshExpandableListView) parent.findViewById(R.id.pull_to_refresh_list);
        pullToRefreshList.setOnRefreshListener(this);
        // Pull-to-refresh only from the top. A pull ends up in onPullDownToRefresh.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        expandableListView = pullToRefreshList.getRefreshableView();
        expandableListView.setGroupIndicator(null);
        View header = getActivity().getLayoutInflater().inflate(R.layout.device_detail_list_header, null);
        expandableListView.addHeaderView(header,null,true);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // consume group clicks so groups never collapse
                return true;
            }
        });
        initAdapter();

    }

    /**
     * Gates the camera-switch button (together with the close-camera channel count) and counts
     * toward keeping the bottom bar visible.
     */
    public abstract boolean supportsChannelActions();

    /**
     * Overridable so a subclass can use its own adapter setup. It runs from initListView, after
     * the header view has been added.
     */
    protected void initAdapter() {
        childAdapter = new M1MidExpandChildAdapter(getActivity());
        childAdapter.setChildClickListener(this);
        expandableListView.setAdapter(childAdapter);
    }

    /**
     * Creates the pop-window factory and permission helper before any click can reach onClick,
     * then binds every view that refreshActionViews and the View2 callbacks dereference.
     */
    @Override
    protected void initView(View parent) {
        popWindowFactory = new PopWindowFactory();
        permissionHelper = new PermissionHelper(this);

        initListView(parent);
        titleBar = parent.findViewById(R.id.common_title);
        bottomBar = parent.findViewById(R.id.ll_action_bar);
        // playButton is bound to R.id.tv_silence_alarm, so in onClick its taps go to
        // presenter.silenceAlarm().
        playButton = parent.findViewById(R.id.tv_silence_alarm);
        talkButton = parent.findViewById(R.id.tv_talk);
        alarmView = parent.findViewById(R.id.tv_siren);
        powerLayout = parent.findViewById(R.id.rl_siren);
        badgeText = parent.findViewById(R.id.tv_siren_countdown);
        badgeContainer = parent.findViewById(R.id.ll_siren_countdown);
        gatewayModeButton = parent.findViewById(R.id.tv_gateway_mode);
        restartButton = parent.findViewById(R.id.tv_camera_switch);

        // Back on the left, settings on the right, no title resource: showDeviceName sets the title text.
        titleBar.initView(R.drawable.title_back, R.drawable.title_setting, 0);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);

        // Found last, but only used later from initData, refreshAddHubView and the channel list
        // callbacks.
        addHubButton = parent.findViewById(R.id.tv_add_hub);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This is set before the talk and finishing checks, so upgrade callbacks that arrive from
        // now on are ignored until onResume.
        paused = true;
        // A selected talk button means setTalkButtonSelected(true) was the last state set. The same tip
        // call the permission grant makes is repeated here.
        if (talkButton.isSelected()) {
            presenter.toggleTalk("");
        }

        // Only a finishing activity posts the cache-refresh event. A plain pause to another screen
        // posts nothing.
        if (getActivity() != null && getActivity().isFinishing()) {
            sendRefreshEvent();
        }

    }

    @Override
    public void showPasswordDialog() {
        // Created lazily, once, as non-cancelable. The instance is kept so that showPasswordError
        // and cancel can reach it later.
        if (encryptInputDialog == null) {
            encryptInputDialog = new VideoEncryptInputDialog(this, R.string.video_encrypt_title, R.string.video_encrypt_hint);
            encryptInputDialog.setCancelable(false);
        }
        // Showing a DialogFragment that is already added throws IllegalStateException, so any
        // added, visible or removing state skips the show.
        if (encryptInputDialog.isAdded() || encryptInputDialog.isVisible() || encryptInputDialog.isRemoving()) {
            return;
        }

        // Uses the activity's support fragment manager, unlike the alert dialogs that use
        // getFragmentManager.
        encryptInputDialog.show(getActivity().getSupportFragmentManager(), encryptInputDialog.getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // paused is cleared before checkForUpgrade so that any upgrade dialog the check triggers
        // is not suppressed.
        paused = false;
        presenter.checkForUpgrade();
        // Later resumes reload the device by the id stored in the arguments, which picks up
        // changes made on other screens. The first resume skips this because initData has just
        // bound the device.
        if (!firstResume && getArguments() != null && getArguments().getSerializable("DEVICE_INFO") != null) {
            presenter.reloadDevice(((DHDevice) getArguments().getSerializable("DEVICE_INFO")).getDeviceId());
        }
        firstResume = false;
    }

    @Override
    public void notifyChildrenChanged() {
        childAdapter.notifyDataSetChanged();
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_device_detail_common, container, false);
    }

    /**
     * Confirming calls presenter.toggleSiren(). Cancel only dismisses the dialog.
     */
    public void showArmConfirmDialog() {
        BaseDialogFragment dialog = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.siren_confirm_title)
                .setMessageRes(R.string.siren_confirm_message)
                .setLeftButton(R.string.common_cancel, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        dialog.dismiss();
                    }
                })
                .setRightButton(R.string.common_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        presenter.toggleSiren();
                    }
                })
                .build();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void showCountdown(int index) {
        // For example, 5 shows "5" in the badge and hides the siren label. Zero or any negative
        // value hides the badge and brings the label back.
        if (index > 0) {
            badgeText.setText("" + index);
            badgeContainer.setVisibility(View.VISIBLE);
            alarmView.setVisibility(View.GONE);
        } else {
            badgeContainer.setVisibility(View.GONE);
            alarmView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showChannelList(List<ChildInfoGroup> list) {
        // The device is set before the groups, and the selection is refreshed after them, so the
        // adapter draws the new groups against the current device.
        childAdapter.setDevice(presenter.getDevice());
        childAdapter.setGroups(list);
        childAdapter.refreshSelection();
        addHubButton.setVisibility(hasChildItems(list) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDeviceAction(final String deviceId, final String channelId, boolean isNeedAgain, DeviceMainPageHelper.ClickType clickType) {
        // Only CAMERA_ACTION is handled. When isNeedAgain is true, the camera turns on only after
        // the user confirms; otherwise the channel's camera is turned off at once. Every other
        // click type is ignored.
        if (clickType == DeviceMainPageHelper.ClickType.CAMERA_ACTION) {
            if (isNeedAgain) {
                new LCAlertDialog.Builder(getActivity())
                        .setTitleRes(R.string.camera_turn_on_confirm)
                        .setLeftButton(R.string.common_cancel, null)
                        .setRightTextColor(R.color.dialog_text_color)
                        .setLeftTextColor(R.color.dialog_text_color)
                        .setRightButton(R.string.common_confirm, new LCAlertDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                                presenter.setChannelCloseCamera(deviceId, channelId, true);
                            }
                        })
                        .build()
                        .show(getActivity().getSupportFragmentManager(), null);
            }else {
                presenter.setChannelCloseCamera(deviceId,channelId,false);
            }
        }
    }


    @Override
    public void onConfirm(int type, String key) {
        presenter.toggleTalk(key);
    }

    @Override
    public void onChildClick(final int position, final ChildInfo child, final DeviceMainPageHelper.ChildType childType, M1MidExpandChildAdapter.ChildClickType childClickType) {
        // DELETE, ITEM_CLICK, ADD and ALARM_STATE return early on a null child. CLEAR needs only
        // the child type. WIFI_STATE and POWER_STATE look up the device's own lists by position.
        switch (childClickType) {
            case DELETE:
                if (child == null) {
                    return;
                }
                showDeleteDialog(position, child);
                break;
            case CLEAR:
                showClearDialog(childType);
                break;
            case ITEM_CLICK:
                if (child == null) {
                    return;
                }
                // Children whose isVisible() returns true are not opened.
                if (child.isVisible()) {
                    return;
                }
                if (childType == DeviceMainPageHelper.ChildType.CHANNEL) {
                    // Channel ids must be decimal strings, since Integer.parseInt throws
                    // NumberFormatException on anything else. AP children open their settings page
                    // instead.
                    DeviceMainPageHelper.playDeviceChannel(presenter.getDevice(), Integer.parseInt(child.getId()), false);
                } else {
                    DeviceMainPageHelper.openDeviceSettings(getActivity(), presenter.getDevice().getDeviceId(), child.getId(), DeviceMainPageHelper.ChildType.AP, Constants.DeviceSettingType.DEV_SETTING);
                }

                break;
            case ADD:
                if (child == null) {
                    return;
                }
                // Trace: a CHANNEL child at position 6 on a non-H8xx device shows the limit
                // dialog; any other CHANNEL child on a non-H8xx device opens hub pairing with its
                // name and status; an H8xx CHANNEL child or any AP child falls through to the AP
                // add route below.
                if (childType == DeviceMainPageHelper.ChildType.CHANNEL) {
                    if (child.getPosition() == 6 && !DeviceHelper.isH8xxDevice(presenter.getDevice())) {
                        showInfoDialog();
                        break;
                    } else {
                        // Runs for every channel add that passes the position check, on H8xx and
                        // non-H8xx devices alike.
                        refreshChildStates();
                        if (!DeviceHelper.isH8xxDevice(presenter.getDevice())) {
                            ARouter.getInstance().build("/adddevices/activity/AddDevActivity")
                                    .withBoolean("hub_pair_param", true)
                                    .withString("device_param", child.getName())
                                    .withString("hub_type_param", child.getStatus())
                                    .navigation();
                            break;
                        }
                    }
                }
                ARouter.getInstance().build("/adddevices/activity/AddDevActivity")
                        .withString("device_param", child.getName())
                        .withBoolean("is_device_detail_param", true)
                        .withBoolean("hub_pair_param", false)
                        .withBoolean("is_device_type_ap", true)
                        .navigation();
                break;
            case WIFI_STATE:
                // position indexes the device's channel or AP list directly, so it must be within
                // that list's size, or get() throws IndexOutOfBoundsException. The popup is kept
                // so onDestroyView can dismiss it.
                popupWindow = popWindowFactory.showPopWindow(getActivity(), PopWindowFactory.PopWindowType.WIFI,
                        presenter.getDevice(),
                        childType == DeviceMainPageHelper.ChildType.CHANNEL ? presenter.getDevice().getChannels().get(position) : null,
                        childType == DeviceMainPageHelper.ChildType.AP ? presenter.getDevice().getAps().get(position) : null);
                break;
            case POWER_STATE:
                popupWindow = popWindowFactory.showPopWindow(getActivity(), PopWindowFactory.PopWindowType.POWER,
                        presenter.getDevice(),
                        childType == DeviceMainPageHelper.ChildType.CHANNEL ? presenter.getDevice().getChannels().get(position) : null,
                        childType == DeviceMainPageHelper.ChildType.AP ? presenter.getDevice().getAps().get(position) : null);
                break;
            case ALARM_STATE:
                if (child == null) {
                    return;
                }
                // Opens the notification settings for this device and the child's id, passed as
                // channel_id.
                ARouter.getInstance().
                        build("/DHDeviceModule/activity/NotificationsSettingActivity").withString("device_id", this.presenter.getDevice().getDeviceId())
                        .withString("channel_id", child.getId()).navigation();
                break;
            default:
                break;
        }
    }

    public void showDeleteDialog(final int position, final ChildInfo child) {
        // The message follows the child's own type (channel or AP). When the child's status is a
        // U471aa model, a model-specific message replaces it.
        int res = child.getChildType2() == DeviceMainPageHelper.ChildType.CHANNEL ?
                R.string.delete_channel_message : R.string.delete_ap_message;
        int message = res;
        if (DeviceHelper.isU471aaModel(child.getStatus())) {
            message = R.string.delete_child_model_message;
        }
        BaseDialogFragment dialog = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.delete_child_title)
                .setTitleBold(true)
                .setMessageRes(message)
                .setLeftButton(R.string.common_cancel, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        dialog.dismiss();
                    }
                })
                .setRightButton(R.string.delete_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        // Deletes by position, id and name. The fourth argument is always false
                        // from this dialog.
                        presenter.deleteChild(position, child.getId(), child.getName(), false, child.getChildType2());
                    }
                })
                .build();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    public void showClearDialog(final DeviceMainPageHelper.ChildType type) {
        BaseDialogFragment dialog = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.clear_confirm_title)
                .setMessageRes(R.string.clear_confirm_message)
                .setLeftButton(R.string.common_cancel, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        dialog.dismiss();
                    }
                })
                .setRightButton(R.string.delete_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        // A clear uses position -1, an empty id and the device id in the name
                        // slot, so the presenter acts on the whole child type rather than on one
                        // entry.
                        presenter.deleteChild(-1, "", presenter.getDevice().getDeviceId(), false, type);
                    }
                })
                .build();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    /**
     * Shown when a non-H8xx device's channel at position 6 is tapped to add. Its only button
     * dismisses it.
     */
    private void showInfoDialog() {
        BaseDialogFragment dialog = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.hub_add_limit_title)
                .setMessageRes(R.string.hub_add_limit_message)
                .setRightButton(R.string.common_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        dialog.dismiss();
                    }
                })
                .build();
        dialog.show(getActivity().getSupportFragmentManager(), null);
    }

    public abstract boolean supportsPlayback();

    public abstract boolean supportsTalkButton();

    public abstract boolean supportsPowerButton();

    public abstract boolean supportsActionView();

    public abstract boolean supportsGatewayMode();

    /**
     * Read only in refreshActionViews, where it must hold together with the device's
     * isCanBeUpgrade() for the title to show the upgrade icon.
     */
    public abstract boolean isUpgradeAvailable();

    @Override
    public void onClick(View view) {
        int itemId = view.getId();
        // The device is read once per click. The camera-switch branch checks it for null; the
        // network branch calls it directly.
        final DHDevice device = presenter.getDevice();
        if (itemId == R.id.tv_silence_alarm) {
            presenter.silenceAlarm();
        } else if (itemId == R.id.tv_talk) {
            // RECORD_AUDIO must be granted before talk toggles. Only onGranted is overridden, so a
            // denial does nothing here.
            permissionHelper.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    presenter.toggleTalk("");
                }
            });
        } else if (itemId == R.id.rl_siren) {
            // When talk is not supported, the user confirms in a dialog before the siren toggles.
            // Otherwise it toggles directly.
            if (!presenter.isCountingDown())
                showArmConfirmDialog();
            else {
                // Reached while presenter.isCountingDown() is true: the siren toggles at once. The
                // confirm dialog appears only when no countdown runs.
                presenter.toggleSiren();
            }
        } else if (itemId == R.id.tv_gateway_mode) {
            GatewayModeChangeActivity.launch(getActivity(), device);
        } else if (itemId == R.id.tv_camera_switch) {
            if (device != null) {
                // Matches the icon chosen in setCameraSwitchEnabled: with any camera off, all
                // channels are turned on after a confirm; otherwise all are turned off directly.
                if (presenter.hasCameraOff()) {
                    new LCAlertDialog.Builder(getActivity())
                            .setTitleRes(R.string.camera_turn_on_title)
                            .setMessageRes(R.string.camera_turn_on_confirm)
                            .setLeftButton(R.string.common_cancel, null)
                            .setRightTextColor(R.color.dialog_text_color)
                            .setLeftTextColor(R.color.dialog_text_color)
                            .setRightButton(R.string.common_confirm, new LCAlertDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                                    presenter.setAllChannelsCloseCamera(device.getDeviceId(), true);
                                }
                            })
                            .build()
                            .show(getActivity().getSupportFragmentManager(), null);
                } else {
                    presenter.setAllChannelsCloseCamera(device.getDeviceId(), false);
                }
            }
        } else if (itemId == R.id.iv_signal) {
            popWindowFactory.showPopWindow(getActivity(), PopWindowFactory.PopWindowType.SIGNAL, device, null, null);
        } else if (itemId == R.id.iv_network) {
            // The network type is matched without regard to case against LAN, Wifi and SIMCard.
            // Any other value, including null, opens no popup.
            if (DHDevice.NetworkAccessType.LAN.name().equalsIgnoreCase(device.getNetworkAccessType())) {
                popWindowFactory.showPopWindow(getActivity(), PopWindowFactory.PopWindowType.LAN, device, null, null);
            } else if (DHDevice.NetworkAccessType.Wifi.name().equalsIgnoreCase(device.getNetworkAccessType())) {
                popWindowFactory.showPopWindow(getActivity(), PopWindowFactory.PopWindowType.WIFI, device, null, null);
            } else if (DHDevice.NetworkAccessType.SIMCard.name().equalsIgnoreCase(device.getNetworkAccessType())) {
                popWindowFactory.showPopWindow(getActivity(), PopWindowFactory.PopWindowType.SIMCARD, device, null, null);
            }
        } else if (itemId == R.id.iv_power) {
            // The signal, network and power popups are not kept in popupWindow, so onDestroyView
            // does not dismiss them.
            popWindowFactory.showPopWindow(getActivity(), PopWindowFactory.PopWindowType.POWER, device, null, null);
        }
    }

    @Override
    public void onCommonTitleClick(int index) {
        // The two checks are separate ifs, but an index can match only one of them. Left finishes
        // the host activity when there is one.
        if (index == CommonTitle.ID_LEFT) {
            if(getActivity() == null) {
                return;
            }
            getActivity().finish();
        }

        if (index == CommonTitle.ID_RIGHT) {
            String channelId = "";
            // For example, a device with 1 channel opens settings for channel "0"; a device with 4
            // channels opens them with "-1".
            if (presenter.getDevice().getChannelNum() == 1) {
                channelId = "0";
            } else {
                channelId = "-1";
            }
            DeviceMainPageHelper.openDeviceSettings(getActivity(), presenter.getDevice().getDeviceId(), channelId, DeviceMainPageHelper.ChildType.CHANNEL, Constants.DeviceSettingType.DEV_SETTING);
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // A pull passes true, while the event-driven refreshes in onMessageEvent pass false.
        presenter.refreshDevice(true);
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        // The base class handles the event first. Each branch below then checks the device id,
        // except the plain sync action, which refreshes whichever device is bound.
        super.onMessageEvent(event);
        String action = event.getText();
        if (event instanceof ActionEvent) {
            String deviceId;
            // The sync action is matched without regard to case, while the by-id actions below
            // must match exactly.
            if (ActionEvent.REFRESH_SINGLE_DEVICE_SYNC_ACTION.equalsIgnoreCase(action)) {
                presenter.refreshDevice(false);
            } else if (ActionEvent.REFRESH_SINGLE_DEVICE_BY_ID_SYNC_ACTION.equals(action)) {
                deviceId = ((ActionEvent) event).getBundle().getString("device_id");
                if (!presenter.isCurrentDevice(deviceId)) {
                    return;
                }
                presenter.refreshDevice(false);
            } else if (ActionEvent.REFRESH_SINGLE_DEVICE_BY_ID_CACHE_ACTION.equals(action)) {
                Bundle bundle = ((ActionEvent) event).getBundle();
                deviceId = bundle.getString("device_id");
                if (presenter.isCurrentDevice(deviceId)) {
                    presenter.reloadDevice(deviceId);
                }
                // The progress dialog is cancelled for any cache-refresh event, including one that
                // carries another device's id.
                cancelProgressDialog();
            } else if (ActionEvent.AP_PAIR_SUCCEED_2_MID_ACTION.equals(action) && DeviceAbilityUtils.isLinkageEnabled()) {
                Bundle bundle = ((ActionEvent) event).getBundle();
                String deviceId2 = bundle.getString("device_id");
                String apId = bundle.getString("ap_id");
                if (presenter.isCurrentDevice(deviceId2) && presenter.isInputAp(deviceId2, apId)) {
                    showLinkageDialog(deviceId2, apId);
                }
            }
        } else if (event instanceof MessageEvent && (UniAlarmMessageType.Disarm.name().equalsIgnoreCase(action) || UniAlarmMessageType.Away.name().equalsIgnoreCase(action) || UniAlarmMessageType.Home.name().equalsIgnoreCase(action))) {
            String deviceId = ((MessageEvent) event).getExtras().getString("device_id");
            if (!presenter.isCurrentDevice(deviceId)) {
                return;
            }
            presenter.refreshDevice(false);
        }
    }

    /**
     * The right button opens the linkage settings page for that AP. The left button has no
     * listener.
     */
    private void showLinkageDialog(String deviceId, String apId) {
        BaseDialogFragment dialog = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.ap_linkage_title)
                .setLeftButton(R.string.linkage_cancel, null)
                .setRightButton(R.string.linkage_go_setting, (LCAlertDialog dialog1, int which, boolean isChecked) ->
                        DeviceMainPageHelper.openDeviceSettings(getActivity(), deviceId, apId, DeviceMainPageHelper.ChildType.AP, Constants.DeviceSettingType.DEV_LINKAGE))
                .build();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    @Override
    public void showOffline(boolean offline) {
        // Only the online branch uses this. Example: online, gateway mode supported,
        // canEnableAction() true but no seniorConfigure permission gives a visible, disabled
        // gateway button at alpha 0.5.
        boolean engineerMode = DeviceHelper.isDeviceFunctionAllowed(presenter.getDevice(), DHDevice.Function.seniorConfigure.name());
        // Offline disables every supported action. Online restores them, but only
        // play and gateway mode go back through canEnableAction.
        if (offline) {
            // The offline branch dims alarmView, not powerLayout, and leaves visibility alone. The
            // online branch also sets the visibility of play and gateway mode.
            if (supportsPowerButton()) {
                alarmView.setEnabled(false);
                alarmView.setAlpha(0.5f);
            }
            if (supportsPlayback()) {
                playButton.setEnabled(false);
                playButton.setAlpha(0.5f);
            }
            if (supportsTalkButton()) {
                talkButton.setEnabled(false);
                talkButton.setAlpha(0.5f);
            }
            if (supportsGatewayMode()) {
                gatewayModeButton.setEnabled(false);
                gatewayModeButton.setAlpha(0.5f);
            }
            if (supportsActionView()) {
                actionView.setEnabled(false);
                actionView.setAlpha(0.5f);
            }
        } else if (!offline) {
            if (supportsPowerButton()) {
                alarmView.setEnabled(true);
                alarmView.setAlpha(1.0f);
            }
            if (supportsPlayback()) {
                playButton.setVisibility(View.VISIBLE);
                if (canEnableAction()) {
                    playButton.setEnabled(true);
                    playButton.setAlpha(1.0f);
                } else {
                    playButton.setEnabled(false);
                    playButton.setAlpha(0.5f);
                }
            } else {
                playButton.setVisibility(View.GONE);
                playButton.setEnabled(false);
                playButton.setAlpha(0.5f);
            }
            if (supportsTalkButton()) {
                talkButton.setEnabled(true);
                talkButton.setAlpha(1.0f);
            }

            if (supportsGatewayMode()) {
                gatewayModeButton.setVisibility(View.VISIBLE);
                if (canEnableAction() && engineerMode) {
                    gatewayModeButton.setEnabled(true);
                    gatewayModeButton.setAlpha(1.0f);
                } else {
                    gatewayModeButton.setEnabled(false);
                    gatewayModeButton.setAlpha(0.5f);
                }
            } else {
                gatewayModeButton.setVisibility(View.GONE);
                gatewayModeButton.setEnabled(false);
                gatewayModeButton.setAlpha(0.5f);
            }

            if (supportsActionView()) {
                actionView.setEnabled(true);
                actionView.setAlpha(1.0f);
            }
        }
    }

    /**
     * Hook for subclasses. With this default, play and gateway mode are always re-enabled in
     * showOffline.
     */
    protected boolean canEnableAction() {
        return true;
    }

    @Override
    public void setTalkButtonSelected(boolean isLoading) {
        talkButton.setSelected(isLoading);
    }
}
