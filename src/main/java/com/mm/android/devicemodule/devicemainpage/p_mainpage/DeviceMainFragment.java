/*
 * Runs the device list page: a pull-to-refresh RecyclerView whose rows come from a presenter
 * through the ChannelContract.View2 callbacks, chiefly showDataList, hideLoading and setProgress.
 * The fragment is its own listener for refresh gestures, title bar icons, row actions and channel
 * picks. Row actions go through onDeviceItemAction to page routes, dialogs or presenter calls, and
 * event bus messages in onMessageEvent either patch rows held by the adapter or start presenter
 * reloads. onCreate builds the handler and view model, onViewCreated starts the first pull-down
 * refresh through hideProgress, and onDestroyView tears everything down through unInit. The
 * adapter's data list is the shared state that snooze, alarm and display-mode updates change in
 * place.
 */
package com.mm.android.devicemodule.devicemainpage.p_mainpage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.apsettings.presenter.DeviceListPresenter;
import com.mm.android.devicemodule.base.views.BasePopupWindow;
import com.mm.android.devicemodule.contract.ChannelContract;
import com.mm.android.devicemodule.devicemainpage.adapter.DeviceAdapter2;
import com.mm.android.devicemodule.devicemainpage.adapter.DeviceChannelAdapter2;
import com.mm.android.devicemodule.devicemainpage.adapter.OnDeviceItemClickListener;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.devicemainpage.p_mode.GatewayModeChangeActivity;
import com.mm.android.devicemodule.devicemainpage.views.EndTimeSettingNoDaysDialog;
import com.mm.android.devicemodule.devicemainpage.views.popwindow.ChannelPopWindow;
import com.mm.android.devicemodule.devicemainpage.views.popwindow.PopWindowFactory;
import com.mm.android.devicemodule.devicemainpage.views.popwindow.SnoozeListPopupWindow;
import com.mm.android.devicemodule.devicemanager.entity.SnoozeType;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.entity.PushAlertStatus;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHChimeList;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceDisplayWrapper;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.helper.DeviceDisplayModeHelper;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.jjevent.EventReporter;
import com.mm.android.mobilecommon.jjevent.bean.EventBean;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.PullToRefreshRecyclerView2;
import com.mm.android.mobilecommon.widget.WidgetExtensionKt;

import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * T is the presenter type; initPresenter fills it with an unchecked cast of DeviceListPresenter,
 * so a subclass using another presenter must override that method as well.
 */
public class DeviceMainFragment<T extends ChannelContract.Presenter>
        extends BaseMvpFragment<T>
        implements ChannelContract.View2,
        PullToRefreshBase.OnRefreshListener2<ListView>,
        CommonTitle.OnTitleClickListener,
        OnDeviceItemClickListener,
        View.OnClickListener, ChannelPopWindow.OnChannelSelectListener {


    /**
     * Right-hand icons are switched on and off by showDataList, and the second right icon also by
     * setProgress, to match whether the list has rows.
     */
    protected CommonTitle titleBar;
    /**
     * Empty-state layout, visible only while the list is empty.
     */
    protected LinearLayout headerLayout;
    PopWindowFactory popWindowFactory;
    /**
     * Dismissed and cleared in unInit.
     */
    BasePopupWindow mainPopupWindow;
    BasePopupWindow secondaryPopupWindow;
    protected PermissionHelper actionHelper;
    /**
     * Replaced by a new dialog on each showEndTimeDialog call; showEmptyChannels and unInit
     * dismiss whichever one is current.
     */
    EndTimeSettingNoDaysDialog endTimeDialog;
    /**
     * Visible only while the list is empty; its clicks reach onClick.
     */
    ImageButton addButton;
    protected TextView emptyTextView;

    /**
     * The refreshable view inside pullToRefreshView, not a separately inflated list.
     */
    protected RecyclerView recyclerView;
    protected PullToRefreshRecyclerView2 pullToRefreshView;
    /**
     * Holds the DataInfo rows; setProgress, showResult, updateAlarmMessage and the snooze events
     * read or change this data in place.
     */
    protected DeviceAdapter2 adapter;
    /**
     * Dismissed by showChannelError when set.
     */
    private SnoozeListPopupWindow snoozeListPopup;
    /**
     * Created once by showChannelPopup and reused; onChannelSelected reads its channel list when
     * it exists.
     */
    private ChannelPopWindow channelPopupWindow;
    /**
     * Bound to the looper of the thread that runs onCreate; hideLoading posts its delayed
     * completion here.
     */
    private Handler handler;
    /**
     * Lets onResume skip the presenter pause on the first resume and make it on every later one.
     */
    private boolean isFirstResume = true;

    /**
     * Opens a fresh end-time picker for the channel. Confirm hands the chosen seconds to
     * setChannelEndTime, which passes them to the presenter's openChannelAt. A value of zero or
     * less does nothing, so the dialog just closes.
     */
    private void showEndTimeDialog(DHChannel channel) {
        endTimeDialog = new EndTimeSettingNoDaysDialog();
        endTimeDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long seconds = endTimeDialog.getSelectedSeconds();
                if (seconds > 0) {
                    setChannelEndTime(channel, seconds);
                }
            }
        });
        // The argument bundle is empty, so the dialog opens with no preset values.
        Bundle bundle = new Bundle();
        endTimeDialog.setArguments(bundle);
        endTimeDialog.show(getFragmentManager(), "EndTimeSettingDialog1");
    }

    /**
     * Sets a 24dp top margin on the last child now attached to the list. The work is posted so it
     * runs after the next layout pass, when children exist. This is the last visible row, not
     * always the last data item.
     */
    private void adjustLastItemMargin() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // With nothing attached there is no child to adjust.
                if (recyclerView.getChildCount() == 0) {
                    return;
                }
                ViewGroup parent = recyclerView;
                View view = parent.getChildAt(parent.getChildCount() - 1);
                // RecyclerView item layout params extend MarginLayoutParams, so this cast holds
                // for its children.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                int dp24 = WidgetExtensionKt.dp2px(24);
                params.topMargin = dp24;
                view.setLayoutParams(params);
            }
        });
    }

    /**
     * Builds the channel popup on first use with this fragment as its listener, so a pick comes
     * back to onChannelSelected. Each call points the popup at deviceUuid and refreshes it before
     * returning it for display.
     */
    private ChannelPopWindow showChannelPopup(String deviceUuid) {
        if (channelPopupWindow == null) {
            channelPopupWindow = new ChannelPopWindow(getActivity(), -1, -1);
            channelPopupWindow.setListener(this);
        }
        channelPopupWindow.setDeviceUuid(deviceUuid);
        channelPopupWindow.refresh();
        return channelPopupWindow;
    }

    /**
     * Opens the snooze popup as a fragment added to the parent fragment manager. device and
     * channel are null when the title bar opens it for the global setting. The popup's callback
     * sends the chosen PushAlertStatus to the view model's savePushAlertConfig.
     */
    private void showSnoozeList(DHDevice device, DHChannel channel, SnoozeType type) {
        FragmentActivity ac = getActivity();
        if (ac == null) {
            return;
        }

        SnoozeListPopupWindow f = new SnoozeListPopupWindow(device, channel, new Function3<DHDevice, DHChannel, PushAlertStatus, Unit>() {
            @Override
            public Unit invoke(DHDevice device, DHChannel channels, PushAlertStatus alertStatus) {

                viewModel.savePushAlertConfig(device, channels, alertStatus);
                return null;
            }
        });
        androidx.fragment.app.FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        if (f.isAdded()) {
            fragmentTransaction.remove(f);
        }
        // Added with no tag; commit runs the transaction asynchronously, so the popup appears
        // after the current call returns.
        fragmentTransaction.add(f, null);
        fragmentTransaction.commit();
    }


    /**
     * Builds the offers link from the device cache. Only devices whose share status is "owner"
     * count, and each model appears once. Parameter order follows HashSet iteration, not the
     * device list. For example, owned models X, X and shared Y give "model[]=X&region=<current
     * region url>". With no owned devices the query is only the region.
     */
    public static Uri buildOffersUri() {
        // Every cached device needs a non-null share status, because equals is called on it
        // directly.
        List<DHDevice> devices = ServiceProviders.getDeviceCacheManager().getDeviceList();

        HashSet<String> filteredDevices = new HashSet<>();

        for (DHDevice device : devices) {
            if (device.getShareStatus().equals("owner") && (!filteredDevices.contains(device.getDeviceModel()))) {
                filteredDevices.add(device.getDeviceModel());
            }
        }

        StringBuilder sb = new StringBuilder();

        sb.append("https://webapi.shop.example");
        sb.append("/offers/?");
        // Each model is followed by "&", so the region parameter always closes the query without
        // any separator check.
        for (String deviceModel : filteredDevices) {
            sb.append("model[]=" + deviceModel + "&");
        }
        sb.append("region=" + ServiceProviders.getAccountProvider().getUserInfo().getUrl());

        return Uri.parse(sb.toString());
    }

    /**
     * Opens the offers link with ACTION_VIEW in whatever app handles it. A failure to start,
     * including having no matching app or no attached activity, is caught and the tap has no
     * effect.
     */
    private void openOffersPage() {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(buildOffersUri());
        try {

            getActivity().startActivity(intent);

        } catch (Exception ex) {
        }


    }

    /**
     * Calls refreshAll and then setMuted(true) on the presenter only when it already has channels
     * and the function config enables ads. initData calls it outside senior mode, and
     * ADV_UPDATE_ACTION calls it again.
     */
    private void requestDataIfNeeded() {

        if (mPresenter.hasChannels() && ServiceProviders.getFunctionConfigProvider().isAdEnabled()) {
            mPresenter.refreshAll();
            mPresenter.setMuted(true);
        }

    }

    /**
     * Shown for a closed account in senior mode. Confirm opens the account provider's bind-email
     * flow with a fixed request code; cancel only closes the dialog.
     */
    private void showPermissionDialog() {
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getActivity());
        BaseDialogFragment alertDialog = builder.setTitle(R.string.add_device_restricted_tip).setCancelButton(R.string.common_cancel, null).setConfirmButton(R.string.add_device_restricted_confirm, new LCAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                ServiceProviders.getAccountProvider().gotoBindEmail(getActivity(), 3001);
            }
        }).create();
        alertDialog.show(getFragmentManager(), alertDialog.getClass().getName());
    }

    private void clearPendingRefresh() {
    }

    /**
     * Scoped to this fragment in onCreate. Supplies the loading LiveData observed in onViewCreated
     * and saves push alert settings picked in the snooze popup.
     */
    private DeviceMainVM viewModel;


    /**
     * Lets the presenter handle the alarm first, then patches the adapter rows in place. It finds
     * wrappers whose device id matches ignoring case, then APs whose id equals the child id
     * exactly. That AP's messages become a one-item list holding only this alarm, and the whole
     * list redraws. Example: a device "ABC" with APs "1" and "2" and an alarm for "abc" / "2"
     * leaves AP "2" holding just that alarm. Callers must ensure the alarm's device and child ids
     * are non-null.
     */
    private void updateAlarmMessage(UniAlarmMessageInfo info) {

        mPresenter.handleAlarm(info);


        List<DataInfo> dataInfoList = adapter.getData();

        // With no rows, only the presenter handling above takes effect.
        if (dataInfoList == null) {
            return;
        }

        for (DataInfo dataInfo : dataInfoList) {
            if (dataInfo instanceof DHDeviceDisplayWrapper) {
                DHDevice device = ((DHDeviceDisplayWrapper) dataInfo).getDhDevice();
                if (device != null) {


                    if (device.getDeviceId().equalsIgnoreCase(info.getDeviceId())) {

                        for (DHAp apTmp : device.getAps()) {

                            if (apTmp.getApId().equals(info.getChildId())) {

                                List<UniAlarmMessageInfo> messageInfoList = new ArrayList<>();
                                messageInfoList.add(info);
                                apTmp.setMessages(messageInfoList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

        }

    }

    /**
     * A null channel is dropped; otherwise the presenter opens the channel with the given duration
     * in seconds.
     */
    private void setChannelEndTime(DHChannel channel, long seconds) {
        if (channel == null)
            return;
        mPresenter.openChannelAt(channel, seconds);
    }

    /**
     * Shows the reused channel popup on the window's decor view, then resizes it to the full
     * screen width and 400dp tall. It does nothing while the fragment is detached.
     */
    private void showMoreOptionsPopup(String uuid) {
        if (getActivity() != null) {
            ChannelPopWindow popWindow = showChannelPopup(uuid);
            popWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                    Gravity.START, 0, 0);
            // Screen width is read from the default display metrics when the popup opens.
            final DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            popWindow.updateLayout(metrics.widthPixels, ViewUtils2.dpToPx(getActivity(), 400.0F), 1);
        }
    }

    /**
     * Reached from LIVE_SHARE_ACTION when the share needs encryption. Confirm opens the encryption
     * page with this channel's device and channel ids; cancel does nothing, so the share does not
     * go ahead.
     */
    private void showEncryptionDialog(DHChannel channel) {
        if (channel == null)
            return;
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getActivity());
        BaseDialogFragment alertDialog = builder.setMessage(R.string.device_encrypt_message)
                .setTitle(R.string.live_share_title)
                .setConfirmButton(R.string.device_encrypt_confirm, new LCAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                Bundle bundle = new Bundle(); // 创建打包对象
                bundle.putString("device_id", channel.getDeviceId());
                bundle.putString("channel_id", channel.getChannelId());
                ServiceProviders.getAppProvider().openDeviceEncryptPage(getActivity(), bundle);
            }
        }).setCancelButton(R.string.common_cancel, null).create();
        alertDialog.show(getFragmentManager(), alertDialog.getClass().getName());
    }

    /**
     * Raised after an AP pairs, in senior mode. Confirm opens that AP's linkage settings; cancel
     * only closes it.
     */
    private void showLinkageDialog(final String deviceId, final String apId) { // 弹出联动设置提示框
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getActivity());
        BaseDialogFragment alertDialog = builder.setTitle(R.string.linkage_setting_tip)
                .setCancelButton(R.string.linkage_setting_cancel, null)
                .setConfirmButton(R.string.linkage_setting_confirm, new LCAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                DeviceMainPageHelper.openDeviceSettings(getActivity(),
                        deviceId, apId,
                        DeviceMainPageHelper.ChildType.AP,
                        Constants.DeviceSettingType.DEV_LINKAGE);
            }
        }).create();
        alertDialog.show(getFragmentManager(), // 展示该联动提示框
                alertDialog.getClass().getName());
    }


    @Override
    public void showEmptyChannels() {
        if (endTimeDialog != null) {
            endTimeDialog.dismiss();
        }
    }

    @Override
    public void hideLoading() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pullToRefreshView != null) {
                    pullToRefreshView.onRefreshComplete();
                }
            }
        }, 200);
    }

    @Override
    public void showDataList(List<DataInfo> dataList, boolean isReversed, boolean isRefresh) {
        boolean isEmpty = (dataList == null || dataList.isEmpty());
        if (isEmpty) {
            titleBar.setIconRight2(0);
        }
        titleBar.setIconRight(!isEmpty ? R.drawable.title_icon_right : 0);
        titleBar.setIconRight3(!isEmpty ? R.drawable.title_icon_right3 : 0);
        headerLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        addButton.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        pullToRefreshView.setMode(isEmpty ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
        if (isEmpty) {
            adapter.clearData();
        } else {
            adapter.replaceData(dataList);
        }


        adapter.notifyDataSetChanged();
        setProgress(ServiceProviders.getPushConfigProvider().getPushStatus());

    }

    @Override
    public void showChannelError() {
        if (snoozeListPopup != null) {
            snoozeListPopup.dismiss();
        }
    }

    @Override
    public void showResult(String deviceId, String status, int duration) {
        List<DataInfo> ls = adapter.getData();

        if (ls != null) {
            for (DataInfo dataInfo : ls) {
                if (!(dataInfo instanceof DHDeviceDisplayWrapper)) {
                    continue;
                }
                DHDeviceDisplayWrapper wrapper = (DHDeviceDisplayWrapper) dataInfo;

                if (wrapper.getChimeListDevice() != null) {
                    for (DHDevice dhDevice : wrapper.getChimeListDevice().getChimes()) {

                        if (dhDevice.getDeviceId().equals(deviceId)) {
                            dhDevice.snoozeStatus = status;
                            dhDevice.snoozeDuration = duration;
                        }
                    }
                }

            }
        }

    }

    @Override
    public void showChannel(DHChannel dhChannel) {

    }

    @Override
    public void setProgress(int progress) {
        if (adapter == null || adapter.getData() == null || adapter.getData().isEmpty()) {
            return;
        }

        titleBar.setIconRight2(progress == 1 ? R.drawable.snooze_status_on : (progress == 0 ? R.drawable.snooze_status_off : R.drawable.snooze_status_other));
    }

    @Override
    public void showPlayTime(String deviceState, String channelState, long endTime) {

    }

    @Override
    public void onChannelSelected(String deviceUuid) {
        if (TextUtils.isEmpty(deviceUuid)) return;
        List<UniChannelInfo> channels;
        if (channelPopupWindow != null) {
            channels = channelPopupWindow.getChannels();
        } else {
            channels = ServiceProviders.getChannelCacheProvider().getChannelsByDevice(DeviceUtils.getSnCode(deviceUuid));
        }

        ArrayList<String> uuidList = new ArrayList<>();
        uuidList.add(deviceUuid);
        if (channels != null) {
            for (UniChannelInfo channel : channels) {
                if (channel.getUuid().equals(deviceUuid)) {
                    continue;
                }
                uuidList.add(channel.getUuid());
            }
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("CHANNEL_UUID_ARRAY", uuidList);
        bundle.putBoolean("IS_VIDEO_ONLINE", true);
        bundle.putBoolean("InitSingleCellPlay", true);
        int index = DeviceUtils.getSuffixIndex(deviceUuid);
        bundle.putInt("channelNum", index);
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(bundle).navigation();
    }

    /**
     * Fast double clicks are dropped. A restricted account (neither phone nor email bound) only gets the permission dialog in
     * senior mode; otherwise the tap does nothing.
     */
    @Override
    public void goDeviceAddPage(String deviceType) {
        // Drops taps that come too close to the previous one.
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        if (ServiceProviders.getAccountProvider().isAccountClosed()) {
            if (DeviceAbilityUtils.isSeniorMode()) {
                showPermissionDialog();
            }
        } else {
            DeviceMainPageHelper.openAddDevice(deviceType);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPresenter.setSortReversed(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPresenter.setAlarmEnabled(true);
        clearPendingRefresh();
        mPresenter.setMuted(false);
    }


    /**
     * Needs the view tree inflated from fragment_device_main; the tip text is only shown or hidden
     * by showDataList.
     */
    protected void bindButtons(View root) {
        addButton = (ImageButton) root.findViewById(R.id.btn_add_device);
        emptyTextView = (TextView) root.findViewById(R.id.tv_empty_tip);
        addButton.setOnClickListener(this);
    }


    /**
     * Builds the refreshable list and its adapter. Without an attached activity it returns early,
     * before any view is bound.
     */
    protected void initRecyclerView(View root) {

        FragmentActivity ac = getActivity();
        if (ac == null) {
            return;
        }

        pullToRefreshView = root.findViewById(R.id.device_list_refresh_view);
        // The refresh callbacks forward with a null view, so onPullUpToRefresh and
        // onPullDownToRefresh must not use their refreshView argument.
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                DeviceMainFragment.this.onPullUpToRefresh(null);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                DeviceMainFragment.this.onPullDownToRefresh(null);
            }
        });

        // In this library a proxy built with (true, false) covers the pull-down header and one
        // built with (false, true) covers the pull-up footer.
        pullToRefreshView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_refresh_pull_label));

        pullToRefreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));

        pullToRefreshView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.pull_to_refresh_release_label));


        pullToRefreshView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load_more_label));

        pullToRefreshView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_load_more_label));

        pullToRefreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_load_more_loading_label));


        // One pool, holding up to 16 views for each device-channel view type, is set on the list
        // and then passed to DeviceAdapter2 in createAdapter, so both draw from the same pool.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        for (Integer type : DeviceChannelAdapter2.Companion.getDeviceChannelViewTypeList()) {
            pool.setMaxRecycledViews(type, 16);
        }
        // Returns children to the pool when the list detaches from its window, so they can be
        // reused from the shared pool.
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView = pullToRefreshView.getRefreshableView();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRecycledViewPool(pool);
        // No item animator, so notifyItemChanged, used for example by display-mode changes,
        // redraws a row without a change animation.
        recyclerView.setItemAnimator(null);
        // Must run after the list and its pool are set, because createAdapter reads
        // recyclerView.getRecycledViewPool().
        createAdapter();

        recyclerView.setAdapter(adapter);
    }


    /**
     * Subclasses may override this but must assign adapter. Registering this fragment as listener
     * sends row taps to onDeviceItemAction and camera toggles to onCameraAction.
     */
    protected void createAdapter() {
        adapter = new DeviceAdapter2(recyclerView.getRecycledViewPool());
        adapter.setItemClickListener(this);
    }

    protected void bindEmptyLayout(View root) {
        headerLayout = (LinearLayout) root.findViewById(R.id.layout_empty_device);
    }

    @Override
    protected void initData() {
        mPresenter.seekTo(DeviceMainPageHelper.INVALID_TIME);
        if (!DeviceAbilityUtils.isSeniorMode()) {
            requestDataIfNeeded();
        }
        mPresenter.stopTalk();
    }

    @Override
    public void initPresenter() {
        mPresenter = (T) new DeviceListPresenter<>(this);
    }

    /**
     * Sets the starting icons; the snooze icon starts as "off" until showDataList and setProgress
     * update it.
     */
    protected void initTitle(View root) {
        titleBar = (CommonTitle) root.findViewById(R.id.title_bar);
        titleBar.setTitleText(R.string.device_main_title, 0, R.dimen.title_text_size);
        titleBar.setIconRight(R.drawable.title_icon_right);
        titleBar.setIconRight3(R.drawable.title_icon_right3);
        titleBar.setVisibleBottom(View.GONE);
        titleBar.refreshIcons();
        titleBar.setIconRight2(R.drawable.snooze_status_off);
        titleBar.setOnTitleClickListener(this);
    }

    @Override
    protected void initView(View root) {
        initTitle(root);
        initRecyclerView(root);

        bindEmptyLayout(root);
        bindButtons(root);
    }

    @Override
    public void onChannelChanged(final DHChannel channel) {
        final PrefsStore prefsStore = PrefsStore.getInstance(getActivity());
        boolean neverRemindAgainEndTime = prefsStore.getBooleanOrDefault("media_play_is_never_remind_live_share_deadline", false);
        if (!neverRemindAgainEndTime) {
            BaseDialogFragment alertDialog = new LCAlertDialog.Builder(getActivity())
                    .setTitle(R.string.live_share_title)
                    .setCheckBoxVisible(true)
                    .setCheckBoxText(R.string.never_remind_again)
                    .setMessage(R.string.live_share_deadline_message)
                    .setCancelButton(R.string.common_cancel, null)
                    .setConfirmButton(R.string.live_share_deadline_confirm, new LCAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                            showEndTimeDialog(channel);
                            if (isChecked) {
                                prefsStore.putBoolean("media_play_is_never_remind_live_share_deadline", true);
                            }
                        }
                    }).create();
            alertDialog.show(getFragmentManager(), alertDialog.getClass().getName());
        } else {
            showEndTimeDialog(channel);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.btn_add_device == viewId) {
            goDeviceAddPage(null);
        }
    }


    @Override
    public void onCommonTitleClick(int function) {
        EventBean.EventType type;
        switch (function) {
            case CommonTitle.ID_LEFT:
                type = EventBean.EventType.lpm_home_play;
                break;
            case CommonTitle.ID_RIGHT:
                type = EventBean.EventType.ad_home_add;
                goDeviceAddPage(null);
                break;
            case CommonTitle.ID_RIGHT_3:
                openOffersPage();
                return;
            case CommonTitle.ID_RIGHT_2:
                showSnoozeList(null, null, SnoozeType.Global);
                return;
            default:
                return;
        }
        EventReporter.reportTimed(type.type, type.object, type.name);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        handler = new Handler(Looper.myLooper());
        popWindowFactory = new PopWindowFactory();

        this.actionHelper = new PermissionHelper(this);
        viewModel = ViewModelProviders.of(this).get(DeviceMainVM.class);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        observerLoading(viewModel.getLoading());
        hideProgress();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_main, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unInit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (mPresenter != null) {
                mPresenter.loadChannels();
                showNoChannel();
                mPresenter.pause();
            }
        }
    }


    @Override
    public void onMessageEvent(final BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof ActionEvent) {
            String text = event.getText();
            // Redraws the row matching the bundle's device and channel ids.
            if (ActionEvent.CHANNEL_COVER_UPDATE_ACTION.equals(text)) {
                Bundle bundle = ((ActionEvent) event).getBundle();
                String deviceId = bundle.getString("device_id");
                String channelId = bundle.getString("channel_id");
                adapter.notifyDeviceOrChannelChanged(deviceId, channelId, true);
            } else if (ActionEvent.LOGOUT_ACTION.equals(text)) {
                mPresenter.resume();
            } else if (ActionEvent.REFRESH_SINGLE_DEVICE_BY_ID_CACHE_ACTION.equals(text)) {
                Bundle bundle = ((ActionEvent) event).getBundle();
                String deviceId = "";
                String status = "";//设备在线状态
                if (bundle != null) {
                    deviceId = bundle.getString("device_id", "");
                }

                mPresenter.deleteChannel(deviceId);

                if (bundle != null) {
                    status = bundle.getString(LCConfiguration.DEVICE_STATUS_CHANGED_ACTION, "");
                }
                LogUtils.debug("238644", "REFRESH_SINGLE_DEVICE_BY_ID_CACHE_ACTION");

                if ("online".equalsIgnoreCase(status) || "sleep".equalsIgnoreCase(status)) {
                    LogUtils.debug("238644", "getDeviceDataSyncBecauseOfStatusChange:" + status);
                } else {
                    return;
                }
                mPresenter.setAlarmEnabled(true);


            } else if (ActionEvent.REFRESH_SINGLE_DEVICE_BY_ID_SYNC_ACTION.equals(text)) {
                mPresenter.setAlarmEnabled(true);
            } else if (ActionEvent.ADV_UPDATE_ACTION.equals(text)) {
                requestDataIfNeeded();
            } else if (ActionEvent.LIVE_SHARE_ACTION.equals(text)) {
                Bundle bundle = ((ActionEvent) event).getBundle();
                boolean encrypt = bundle.getBoolean("deviceEncryptParam", false);
                DHChannel channel = (DHChannel) bundle.getSerializable("DATA_CHANNEL");
                if (channel != null) {
                    if (encrypt) {
                        showEncryptionDialog(channel);
                    } else {
                        mPresenter.setChannelSelected(encrypt, channel);
                    }
                }

            } else if (ActionEvent.REFRESH_ALL_DEVICE_LIST.equals(text)) {
                mPresenter.setAlarmEnabled(true);
                mPresenter.loadDeviceLites();
            } else if (ActionEvent.PULL_DOWN_REFRESH_DEVICE_LIST.equals(text)) {
                mPresenter.setAlarmEnabled(true);
            } else if (ActionEvent.PULL_DOWN_REFRESH_DEVICE_LIST_WITH_LOADING.equals(text)) {
                hideProgress();
            } else if (ActionEvent.AP_PAIR_SUCCEED_2_MAIN_ACTION.equals(text)) { // AP添加联动设置对话框显示
                // Only in senior mode, and only when the presenter says the device and AP match,
                // is the linkage prompt shown.
                if (DeviceAbilityUtils.isSeniorMode()) {
                    Bundle bundle = ((ActionEvent) event).getBundle();
                    String deviceId = bundle.getString("device_id");
                    String apId = bundle.getString("ap_id");
                    if (mPresenter.isChannelMatch(deviceId, apId)) {
                        showLinkageDialog(deviceId, apId);
                    }
                }

            } else if ("update_device_message_info".equalsIgnoreCase(event.getText())) {

                UniAlarmMessageInfo messageInfo = (UniAlarmMessageInfo) ((ActionEvent) event).getBundle().getSerializable("MESSAGE_INFO");


                // Both ids are checked here because updateAlarmMessage compares them without null
                // checks.
                if (messageInfo != null && messageInfo.getDeviceId() != null && messageInfo.getChildId() != null) {
                    updateAlarmMessage(messageInfo);
                }

            } else if ("update_snooze_status".equalsIgnoreCase(event.getText())) {
                Bundle bundle = ((ActionEvent) event).getBundle();
                String deviceId = bundle.getString("device_id");
                String status = bundle.getString("SNOOZE_STATUS");
                // A missing duration reads as 0 and a missing status as null.
                int duration = bundle.getInt("SNOOZE_DURATION");

                if (adapter != null) {
                    // updateSingleItem locates the row for this device id. The callback updates
                    // only the first chime in that row whose id matches ignoring case, which
                    // differs from showResult, where every exact match is updated.
                    adapter.updateSingleItem(deviceId, new Function1<DHDeviceDisplayWrapper, Unit>() {
                        @Override
                        public Unit invoke(DHDeviceDisplayWrapper obj) {
                            if (obj.getChimeListDevice() != null) {
                                for (DHDevice device : obj.getChimeListDevice().getChimes()) {
                                    if (device.getDeviceId().equalsIgnoreCase(deviceId)) {
                                        device.snoozeStatus = status;
                                        device.snoozeDuration = duration;
                                        break;
                                    }
                                }
                            }

                            obj.getDhDevice();

                            return Unit.INSTANCE;
                        }
                    });
                }
            } else if ("UPDATE_GLOBAL_SNOOZE".equalsIgnoreCase(event.getText())) {
                Bundle bundle = ((ActionEvent) event).getBundle();
                if (bundle != null) {
                    // A missing status reads as 0, which shows the "off" snooze icon.
                    setProgress(bundle.getInt("SNOOZE_STATUS"));
                }
            } else if ("HOME_MSG_READ".equalsIgnoreCase(event.getText())) {
                Bundle bundle = ((ActionEvent) event).getBundle();
                // The message may be null when the key is missing; it is passed to showAlarm
                // unchecked.
                UniAlarmMessageInfo messageInfo = (UniAlarmMessageInfo) (bundle.getSerializable("MESSAGE_INFO"));
                mPresenter.showAlarm(messageInfo);
            } else if ("snooze_status_changed".equalsIgnoreCase(event.getText())) {
                Bundle bundle = ((ActionEvent) event).getBundle();
                String msgType = bundle.getString("msgType");
                // userSnooze syncs all channels, channelSnooze passes the bundle's did and cid to
                // renameChannel, and any other type is ignored.
                if ("userSnooze".equalsIgnoreCase(msgType)) {
                    mPresenter.syncChannels();
                } else if ("channelSnooze".equalsIgnoreCase(msgType)) {
                    String deviceId = bundle.getString("did");
                    String channelId = bundle.getString("cid");//通道id
                    mPresenter.renameChannel(deviceId, channelId);
                }

            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstResume) {
            mPresenter.pause();
        }
        isFirstResume = false;
    }

    @Override
    public void onDeviceItemAction(int position, int channelIndex, DeviceMainPageHelper.ClickType clickType) {
        DHDeviceDisplayWrapper wrapper = (DHDeviceDisplayWrapper) adapter.getItem(position);
        if (wrapper == null)
            return;
        DHChimeList chimeList = mPresenter.getChimeList(wrapper);
        DHDevice device = mPresenter.getDeviceOf(wrapper);
        DHChannel dHChannel = null;
        if (chimeList != null)
            device = chimeList.getChimes().get(channelIndex);
        else
            dHChannel = mPresenter.getChannelAt(wrapper, channelIndex);
        String deviceId = device.getDeviceId();
        switch (clickType) {
            // Both detail types open the device detail page with the serialized device.
            case ARC_MID_DETAIL:
            case DEV_MID_DETAIL:
                ARouter.getInstance().build("/DHDeviceModule/activity/DeviceDetailActivity")
                        .withSerializable("DEVICE_INFO", device)
                        .navigation();
                break;
            case DEV_SETTINGS:
                // Detail-page models and recorders are sent back through ARC_MID_DETAIL, so they
                // reach the detail page instead. Other devices open settings for their first
                // channel id, or for "-1" when the device has no channels or is configured at
                // device level.
                if (DeviceHelper.isDetailPageModel(device.getDeviceModel()) || DeviceHelper.isRecorderDevice(device)) {
                    onDeviceItemAction(position, channelIndex, DeviceMainPageHelper.ClickType.ARC_MID_DETAIL);
                } else {
                    String channelId = device.getChannels() != null && device.getChannels().size() > 0 ? device.getChannels().get(0).getChannelId() : "-1";
                    if (DeviceHelper.isDeviceLevelSettingModel(device.getDeviceModel())) {
                        channelId = "-1";
                    }
                    DeviceMainPageHelper.openDeviceSettings(getActivity(), device.getDeviceId(), channelId, DeviceMainPageHelper.ChildType.CHANNEL, Constants.DeviceSettingType.DEV_SETTING);
                }

                break;
            case AP_SETTINGS:
                // The index must be inside the AP list. For an L871 device the list is sorted by
                // priority and the index is read again from the sorted order. Example: APs [a, b]
                // sorting to [b, a] with index 0 open settings for b.
                if (channelIndex < device.getAps().size()) {
                    String apId = device.getAps().get(channelIndex).getApId();
                    List<DHAp> apList = device.getAps();
                    if (apList != null && apList.size() > 0) {
                        DHAp dhAp = apList.get(0);
                        if (DeviceHelper.isL871Device(dhAp.getDhDevice())) {
                            apList = DeviceHelper.sortApsByPriority(apList);
                            apId = apList.get(channelIndex).getApId();
                        }
                    }


                    DeviceMainPageHelper.openDeviceSettings(getActivity(), device.getDeviceId(), apId, DeviceMainPageHelper.ChildType.AP, Constants.DeviceSettingType.DEV_SETTING);
                }
                break;
            case HELP:
                Bundle helpBundle = new Bundle();
                // Opens the FAQ page in a web view titled with the common help string.
                helpBundle.putString("url", ServiceProviders.getWebViewUrlProvider().getFAQUrl());
                helpBundle.putString("messageTitle", getString(R.string.common_help));
                ServiceProviders.getAppProvider().startWebViewActivity(getActivity(), helpBundle);
                break;
            case DEV_DEFENCE_STATUS:
                GatewayModeChangeActivity.launch(getActivity(), device);
                break;
            case CLOUD_STATE:
                // Needs a non-null channel, so this action is only valid on rows that are not
                // chime lists.
                String channelId = dHChannel.getChannelId();
                DeviceMainPageHelper.openDeviceSettings(getActivity(), device.getDeviceId(), channelId, DeviceMainPageHelper.ChildType.CHANNEL, Constants.DeviceSettingType.DEV_CLOUD_STORAGE);
                break;
            case ADD_ARC:
                // Offline devices ignore the tap. Otherwise the add flow opens in AP mode for this
                // device, and the event is reported after navigation.
                if (device.isOffline()) {
                    return;
                }
                ARouter.getInstance().build("/adddevices/activity/AddDevActivity")
                        .withString("device_param", deviceId)
                        .withBoolean("hub_pair_param", false)
                        .withBoolean("is_device_type_ap", true)
                        .navigation();
                EventBean.EventType type = EventBean.EventType.ad_home_accessory_add;
                EventReporter.reportTimed(type.type, type.object, type.name);
                break;
            case PLAY_ALL:
                // -1 as the channel argument is what this code passes to play the whole device.
                DeviceMainPageHelper.playDeviceChannel(device, -1, false);
                break;
            case PREVIEW:

                // Recorders play through the channel list at this index, in split mode when the
                // channel's model or the device supports it, except L871 or composite recorders
                // that have a single channel. Those, and other devices with a channel, play that
                // one channel by its numeric id; Integer.parseInt throws on a non-numeric id. A
                // chime row that is not a recorder does nothing.
                if (DeviceHelper.isRecorderDevice(device) &&
                        (!DeviceHelper.isL871Device(device)
                                || device.getChannels().size() > 1) &&
                        (!DeviceHelper.isCompositeDevice(device) ||
                                device.getChannels().size() > 1)
                ) {
                    DeviceMainPageHelper
                            .playChannelAt(device.getChannels(), channelIndex,
                                    (dHChannel != null && DeviceHelper.isSplitPlayModel(dHChannel.getChannelDevModel()))
                                            || (DeviceHelper.isSplitPlayDevice(device))
                            );
                } else if (dHChannel != null) {
                    DeviceMainPageHelper.playDeviceChannel(device, Integer.parseInt(dHChannel.getChannelId()), false);
                }
                break;
            case NOTIFICATION: {
                // Opens the snooze popup for this device and channel; the channel is null on chime
                // rows.
                showSnoozeList(device, dHChannel, SnoozeType.Device);
            }
            break;
            case UPGRADE: {

                // channel_id is added only when a channel is known; the upgrade page opens in a
                // new task.
                Bundle payload = new Bundle();
                payload.putString("device_id", deviceId);
                if (dHChannel != null) {
                    payload.putString("channel_id", dHChannel.getChannelId());
                }
                ARouter.getInstance().build("/DHDeviceModule/activity/CloudUpgradeActivity")
                        .with(payload).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();


            }
            break;
            case CHANGE_SUB_INFO_DISPLAY_MODE: {
                //切换子设备显示模式
                LogUtils.debug("changeMode", "clicked");
                DeviceDisplayModeHelper modeHelper = DeviceDisplayModeHelper.INSTANCE;
                // Advances the row's display mode with the helper, saves the wrapper to the device
                // cache so the mode persists, and redraws only that row at the position getItemPos
                // maps.
                int currentMode = wrapper.getDeviceDisplayMode();

                wrapper.setDeviceDisplayMode(modeHelper.nextMode(currentMode));
                ServiceProviders.getDeviceCacheManager().saveDisplayWrapper(wrapper);
                adapter.notifyItemChanged(adapter.getItemPos(position));
            }
            break;
            case MORE_OPTIONS:
                // Opens the channel popup for this device's id.
                showMoreOptionsPopup(device.getDeviceId());
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mPresenter != null && DeviceAbilityUtils.isSeniorMode()) {
            mPresenter.loadChannels();
            showNoChannel();
            mPresenter.pause();
        }
    }

    @Override
    public void showNoChannel() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onCameraAction(String deviceId, String channelId, boolean isEnabled, DeviceMainPageHelper.ClickType clickType) {
        if (clickType == DeviceMainPageHelper.ClickType.CAMERA_ACTION) {
            mPresenter.updateChannel(deviceId, channelId, isEnabled);
        }
    }

    /**
     * Resets pulling to PULL_FROM_START and, once the pull header has finished initialising,
     * starts a pull-down refresh that loads the device list (the page's first load).
     */
    @Override
    public void hideProgress() {
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // A refresh already running is finished 200 ms later by hideLoading.
        if (pullToRefreshView.isRefreshing()) {
            hideLoading();
        }

        // The posted runnable completes any refresh still running before it measures the loading
        // views again and starts a new one, so the new refresh begins from an idle state.
        WidgetExtensionKt.postOnHeaderInitCompleted(pullToRefreshView, new Runnable() {
            @Override
            public void run() {
                if (pullToRefreshView.isRefreshing()) {
                    pullToRefreshView.onRefreshComplete();
                }
                pullToRefreshView.refreshLoadingViewsSize();
                pullToRefreshView.setRefreshing(true);
            }
        });
    }



    @Override
    public void unInit() {
        mPresenter.unInit();
        if (mainPopupWindow != null) {
            mainPopupWindow.dismiss();
            mainPopupWindow = null;

        }
        if (secondaryPopupWindow != null) {
            secondaryPopupWindow.dismiss();
            secondaryPopupWindow = null;

        }
        if (endTimeDialog != null) {
            endTimeDialog.dismiss();
            endTimeDialog = null;

        }
        if (pullToRefreshView != null && pullToRefreshView.isRefreshing()) {
            hideLoading();
        }
        if (adapter != null) {
            adapter.clearData();
        }
    }
}
