/*
 * Plays live video from one hub camera channel while showing that camera's wireless signal, so the
 * user can judge where to mount it; the class is marked deprecated. initData reads the device and
 * channel ids from the arguments that newInstance sets, loads device and channel info from the
 * caches and queries the Wi-Fi state once; onActivityCreated hands that info to the play
 * presenter. The countdown button switches on the channel's wificheck ability, and its callback
 * starts a loop that polls the Wi-Fi state every two seconds while the polling flag is set; a
 * 60-second timer then switches both off. All Wi-Fi results go to wifiStateHandler, which maps
 * them to a strong, medium or weak icon and text. Both the next button and the confirmed close
 * button post a bundle event carrying a cancel flag, then finish the activity.
 */
package com.mm.android.adddevices.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import app.api.config.ServiceProviders;

import com.lorreno.videoview.ChannelSource;
import com.lorreno.videoview.ItemAdapter;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayerSource;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.mobilecommon.base.handler.BaseHandler;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.dialog.LCAlertVerticalDialog;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.ResProvider;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.task.BusinessRunnable;
import com.mm.android.playmodule.coverview.LivePreviewWindowController;
import com.mm.android.playmodule.coverview.VideoGridAdapter;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.fragment.MediaPlayBaseFragment;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.playmodule.j.PlaybackView;
import com.mm.android.playmodule.j.VideoHost;
import com.mm.android.playmodule.play.BasePlayPresenter;
import com.mm.android.playmodule.play.ChannelPlayPresenter;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.MediaPlayUtils;
import com.mm.android.unifiedapimodule.device.IDevice;

@Deprecated
public class HubAddPositionCameraFragment extends MediaPlayBaseFragment implements View.OnClickListener, VideoEncryptInputDialog.PasswordCallback, VideoHost {
    private String deviceId;
    private int channelId;
    private UniDeviceInfo deviceInfo;
    private UniChannelInfo channelInfo;
    /**
     * This is the loop condition for pollWifiState's worker. The countdown's onFinish and
     * onDestroy clear it, and the countdown button sets it again.
     */
    private boolean polling = true;

    private TextView nextButton;
    private TextView countdownText;
    private ImageView signalIcon;
    private TextView signalLevelText;
    private TextView signalDescText;
    /**
     * Handler for the latest setChannelAbilityStatus request; setWifiCheckEnabled releases the
     * previous one before creating the next.
     */
    private HandlerProvider wifiCheckCallback;
    private HandlerProvider channelCallback;
    /**
     * Shared by queryWifiState and pollWifiState. A what of 1 carries a WifiStateInfo; any other
     * what, which is 2 when a BusinessException is caught, shows the weak level.
     */
    private HandlerProvider wifiStateHandler = new HandlerProvider() {

        @Override
        public void handleBusiness(Message msg) {
            if (msg.what == 1) {
                WifiStateInfo wifiStateInfo = (WifiStateInfo) msg.obj;
                if (wifiStateInfo == null) {
                    return;
                }
                // The sigStrength string takes priority over intensity; for example, "-75" parses
                // to -75 and shows medium.
                if(!TextUtils.isEmpty(wifiStateInfo.getSigStrength())){
                    updateWifiSignal(Integer.parseInt(wifiStateInfo.getSigStrength()));
                }else if (wifiStateInfo.getIntensity() != 0) {
                    updateBatteryLevel(wifiStateInfo.getIntensity());
                }
            } else {
                // updateBatteryLevel(0) falls into the <=30 branch, so a failed query shows the
                // weak level.
                updateBatteryLevel(0);
            }
        }
    };

    /**
     * Uses the single window from getPlayerWindowId. A window with no source gets the default
     * cover image instead of a presenter binding.
     */
    private void startPlayback() {
        PlayerSource selectChannelInfo = videoView.getWindowSource(getPlayerWindowId());
        if(selectChannelInfo ==null ){
            showPlaceholder();
            return;
        }
        ((PlaybackView) getPresenter()).bindChannelView(channelInfo, deviceInfo, videoView);
    }

    private void bindViews(View rootView) {
        nextButton = (TextView) rootView.findViewById(R.id.tv_next);
        countdownText = (TextView) rootView.findViewById(R.id.tv_countdown);
        signalIcon = (ImageView) rootView.findViewById(R.id.iv_signal);
        signalLevelText = (TextView) rootView.findViewById(R.id.tv_signal_level);
        signalDescText = (TextView) rootView.findViewById(R.id.tv_signal_desc);
        nextButton.setOnClickListener(this);
        countdownText.setOnClickListener(this);
        // The next button is enabled from the start, so the user can move on without waiting for a
        // signal reading.
        nextButton.setEnabled(true);
    }

    /**
     * The argument keys must match those read in initData, "device_id" and "channel_id".
     */
    public static HubAddPositionCameraFragment newInstance(String deviceId, int channelId) {
        HubAddPositionCameraFragment alarmControlFragment = new HubAddPositionCameraFragment();

        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putInt("channel_id", channelId);
        alarmControlFragment.setArguments(bundle);

        return alarmControlFragment;
    }

    /**
     * Wakes the device through the device provider. The callback then clears the wake-up property,
     * stores the channel info on the selected window, marks the window playable, hides its cover
     * cell and starts play, in that order.
     */
    private void openChannel(final UniChannelInfo uniChannelInfo, final int channelIndex) {
        MessageCallback businessRunnable = new MessageCallback() {
            @Override
            public void onMessage(Message msg) {
                // CAN_PLAY is set true before onStartPlayClick so the presenter sees the window as
                // playable when it starts.
                videoView.setWindowBoolProperty(channelIndex,"lc.player.property.PROPERTY_CHANNEL_WAKE_UP",false);
                videoView.setWindowSerializable(videoView.getSelectedWinID(),"channelInfo", uniChannelInfo);
                videoView.setWindowBoolProperty(channelIndex,"lc.player.property.CAN_PLAY",true);
                coverView.hideCell(channelIndex);
                onStartPlayClick(channelIndex);
            }
        };
        ServiceProviders deviceProvider = null;
        deviceProvider.getDeviceProvider().wakeUpDevice(uniChannelInfo.getDeviceSnCode(), String.valueOf(uniChannelInfo.getIndex()), businessRunnable);
    }

    @Override
    public void onDoubleClick(int windowId) {
        startPlayback();
    }
    @Override
    public void onStartPlayClick(int windowId) {
        ((PlaybackView) getPresenter()).setVideoControls(videoView,true,false);
    }


    @Override
    protected void bindTitle(CommonTitle titleBar) {
        titleBar.initView(R.drawable.title_back_icon, R.drawable.title_close_icon, R.string.hub_position_camera_title);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);
        titleBar.setVisibleLeft(View.GONE);
        titleBar.setVisibleRight(View.VISIBLE);
        titleBar.refreshIcons();
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int which) {
                // Only the right (close) icon is visible, so this is the only branch that reacts.
                // It asks for confirmation before leaving.
                if (which == CommonTitle.ID_RIGHT) {
                    if (getActivity() == null) {
                        return;
                    }
                    LCAlertVerticalDialog.Builder builder = new LCAlertVerticalDialog.Builder(getActivity())
                            .setTitle(R.string.cancel_add_dialog_title)
                            .setCancelable(true)
                            .setMessage(R.string.cancel_add_dialog_message)
                            .setTopButtonColor(R.color.dialog_button_color)
                            .setBottomButtonColor(R.color.dialog_button_color)
                            .setBottomButton(R.string.dialog_cancel, null)
                            .setTopButton(R.string.dialog_confirm, new LCAlertVerticalDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(LCAlertVerticalDialog dialog, int which, boolean isChecked) {
                                    // Both flags are true here, which marks the event as a
                                    // cancelled positioning; the next button sends false for the
                                    // cancel flag.
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("ADD_DEVICE_HUB_POSITION_CAMERA", true);
                                    bundle.putBoolean("ADD_DEVICE_HUB_POSITION_CANCEL", true);
                                    AddDeviceNavigator.postAddDeviceBundleEvent(bundle);
                                    // Switching the ability off gives a callback created with
                                    // enabled false, so no new poll loop starts.
                                    setWifiCheckEnabled(false);
                                    getActivity().finish();
                                }
                            });

                    LCAlertVerticalDialog quitDialog = builder.create();
                    quitDialog.show(getActivity().getSupportFragmentManager(), null);
                }
            }
        });
    }
    @Override
    public void onLockClick(int windowId) {
        ((PlaybackView) getPresenter()).showPasswordDialog(this, windowId, false);
    }

    @Override
    public void onCloseClick(int windowId, String errorCode) {

    }

    /**
     * The screen shows one player window, so every window-id based call uses 0.
     */
    public int getPlayerWindowId(){
        return 0;
    }
    /**
     * Marks the window playable, saves the password held by the window's ChannelSource for that
     * device, then closes the encryption dialog. The casts throw if the source is not a
     * ChannelSource.
     */
    @Override
    public void onRecordStarted(int playerWindowId) {
        PlayerSource playerSource = videoView.getWindowSource(playerWindowId);
        videoView.setWindowBoolProperty(playerWindowId,"lc.player.property.CAN_PLAY",true);
        IDevice deviceProvider = ServiceProviders.getDeviceProvider();
        deviceProvider.saveDevicePassword(((ChannelSource) playerSource).getDeviceId2(), ((ChannelSource) playerSource).getPassword());
        MediaPlayUtils.dismissEncryptDialogInternal(getActivity(),playerWindowId,true);
    }

    /**
     * A channel with standby ability is first marked not playable and waking, then woken through
     * openChannel, which starts play in its callback. Any other channel has its cell reset and
     * hidden, then plays at once.
     */
    @Override
    public void onSmartLocateClick(int playerWindowId) {
        if(!videoView.isCameraExist(playerWindowId)) {
            return;
        }
        UniChannelInfo uniChannelInfo = (UniChannelInfo) videoView.getWindowSerializable(playerWindowId, "channelInfo");
        if (MediaPlayFuncSupportUtils.hasStandbyAbility(uniChannelInfo)){
            videoView.setWindowBoolProperty(playerWindowId,"lc.player.property.CAN_PLAY",false);
            videoView.setWindowBoolProperty(playerWindowId,"lc.player.property.PROPERTY_CHANNEL_WAKE_UP",true);
            coverView.resetCell(playerWindowId);
            coverView.layoutCell(videoView.getSelectedWinID(), false, true, false);
            openChannel(uniChannelInfo, playerWindowId);
        }else {
            coverView.resetCell(playerWindowId);
            coverView.hideCell(playerWindowId);
            onStartPlayClick(playerWindowId);
        }
    }

    @Override
    public void setupPlayer(LCVideoView videoView) {
        ((PlaybackView) getPresenter()).applyVideoState(videoView,this,true,true);
    }

    @Override
    public ItemAdapter getPlayerConfig() {
        return getCoverView();
    }

    @Override
    protected void handlePlayMessage(Message msg) {
        // The playable check runs before stopVideo, so it reflects the state before stopping.
        // Video is stopped in every case, and a refresh follows only for a playable window whose
        // action is not "RECEIVE_CAMERA_OPEN_NOTIFY".
        if(msg.what==12291) {
            boolean refresh = false;
            final int windowIndex = msg.arg1;
            final String action = (String) msg.obj;
            if(videoView.isWindowPlayable(windowIndex) && !"RECEIVE_CAMERA_OPEN_NOTIFY".equals(action)) {
                refresh = true;
            }
            ((PlaybackView) getPresenter()).stopVideo(videoView);
            if (refresh){
                onRefreshClick(windowIndex);
            }
        }
    }

    //通知错误时，展示关闭按钮
    @Override
    public void onStatusChanged(int playerWindowId, String errorCode, int arg2) {
        super.onStatusChanged(playerWindowId, errorCode, arg2);
        MediaPlayUtils.dismissEncryptDialogById(getActivity(), playerWindowId);
        // For these two codes the cell is reset and shows the channel's background image. It shows
        // none when no channelInfo was stored on the window, and page control is enabled.
        if (TextUtils.equals(errorCode, "16390") || TextUtils.equals(errorCode, "12")) {
            coverView.resetCell(playerWindowId);
            UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(playerWindowId, "channelInfo");
            coverView.setCellUrl(playerWindowId, channelInfo == null ? null : channelInfo.getBackgroudImgURL());
            ((LivePreviewWindowController) coverView).setPageControl(playerWindowId, true);
        }
    }
    @Override
    public void onLoading(int playerWindowId) {
        super.onLoading(playerWindowId);
    }
    @Override
    protected void initViews(View view) {
        bindViews(view);
    }
    @Override
    public void onNetworkDisconnected(String errorCode) {
        ((PlaybackView) getPresenter()).setVideoSource(videoView,errorCode);
    }
    @Override
    public void cancel() {

    }
    @Override
    public void onNetworkConnected(String title, String errorMsg) {
        ((PlaybackView) getPresenter()).setVideoControls(videoView,false,false);
    }

    @Override
    protected VideoGridAdapter createCoverView(LCVideoView videoView) {
        return new LivePreviewWindowController(videoView, this, this);
    }
    @Override
    public BasePlayPresenter createPresenter() {
        return new ChannelPlayPresenter(this);
    }
    /**
     * 初始化Activity Bundle数据
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // With no arguments, the ids and infos stay at their defaults and no Wi-Fi query is made.
        if (bundle == null) {
            return;
        }
        this.deviceId = bundle.getString("device_id", "");
        this.channelId = bundle.getInt("channel_id", -1);
        // Missing ids end the screen; -1 is the default that marks an absent channel id.
        if (TextUtils.isEmpty(deviceId) || channelId == -1) {
            getActivity().finish();
            return;
        }
        // A BusinessException is only printed, so deviceInfo or channelInfo may remain null for
        // the presenter calls that follow.
        try {
            deviceInfo = (UniDeviceInfo) ServiceProviders.getDeviceCacheProvider().getDeviceInfo(deviceId);
            channelInfo = ServiceProviders.getChannelCacheProvider().getChannelInfo(deviceId, "" + channelId);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        queryWifiState(deviceId, channelId);
    }

    @Override
    protected CommonTitle createCommonTitle(View rootView) {
        return rootView.findViewById(R.id.common_title);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // The presenter calls use the deviceInfo and channelInfo loaded in initData, and they run
        // in this order: start, attach, then bind.
        super.onActivityCreated(savedInstanceState);
        ((PlaybackView) getPresenter()).startPlayback();
        ((PlaybackView) getPresenter()).attachVideoView(channelInfo,deviceInfo,videoView);
        ((PlaybackView) getPresenter()).bindChannelView(channelInfo,deviceInfo,videoView);

    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open encryption dialog and keeps the screen.
        if (MediaPlayUtils.isEncryptDialogVisible(getActivity())){
            MediaPlayUtils.dismissEncryptDialog(getActivity());
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_next) {
            // Wi-Fi checking is switched off before leaving, so the device does not keep reporting
            // after the screen is gone.
            setWifiCheckEnabled(false);
            Bundle bundle = new Bundle();
            bundle.putBoolean("ADD_DEVICE_HUB_POSITION_CAMERA", true);
            bundle.putBoolean("ADD_DEVICE_HUB_POSITION_CANCEL", false);
            DHChannel channel = ServiceProviders.getDeviceCacheManager().getChannel(deviceId, String.valueOf(channelId));
            // Ids are added only when the channel is cached with a channel code; otherwise the
            // event carries just the two flags.
            if(channel != null && channel.getChannelCode() != null) {
                bundle.putString("deviceId", deviceId);
                bundle.putString("channel_id", String.valueOf(channelId));
            }
            AddDeviceNavigator.postAddDeviceBundleEvent(bundle);
            getActivity().finish();
        } else if (id == R.id.tv_countdown) {
            // polling must be true before the ability is enabled, or the loop started from the
            // callback would exit on its first check.
            setPolling(true);
            setWifiCheckEnabled(true);
            startCountdown();
            // The button stays disabled during the countdown; the timer's onFinish enables it
            // again.
            countdownText.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the poll loop, but only once the current request and the two-second sleep have
        // finished.
        setPolling(false);
    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hub_add_position_camera, null);
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
    }

    @Override
    public void onPause() {
        // The player window is stopped before the base class pauses.
        videoView.stopPlayer(getPlayerWindowId());
        super.onPause();
    }

    @Override
    public void onResume() {
        ((PlaybackView) getPresenter()).setVideoControls(videoView,false,false);
        super.onResume();
    }

    @Override
    public void onRefreshClick(int playerWindowId) {
        // Play restarts only when the channel is still in the device cache.
        DHChannel info = ServiceProviders.getDeviceCacheManager().getChannel(deviceId, "" + channelId);
        if (info == null){
            return;
        }
        onStartPlayClick(playerWindowId);

    }

    @Override
    public void onConfirm(int winId, String psw) {

    }
    @Override
    public LCVideoView createVideoView(View view) {
        return (LCVideoView) view.findViewById(R.id.video_view);
    }

    private void setPolling(boolean polling) {
        this.polling = polling;
    }

    /**
     * Releases the previous callback, then sends the ability switch with a new one. On success it
     * starts polling only when enabling; any failure casts msg.obj to BusinessException and shows
     * it.
     */
    private void setWifiCheckEnabled(final boolean enabled) {
        BaseHandler handler = wifiCheckCallback;
        if (handler != null) {
            handler.release();
            wifiCheckCallback = null;
        }
        wifiCheckCallback = new HandlerProvider() {
            @Override
            public void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    if (enabled) {
                        pollWifiState(deviceId, channelId);
                    }
                } else {
                    showBusinessError((BusinessException) msg.obj);
                }
            }
        };
        // The ability name is the enum constant's name, wificheck.
        ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(deviceId, String.valueOf(channelId), DHDevice.AbilitysSwitch.wificheck.name(), enabled, wifiCheckCallback.getHandler());
    }

    /**
     * Intensity scale: above 40 is strong, 30 or below is weak, and 31 to 40 is medium; for
     * example, 35 shows medium. Every reading also enables the next button.
     */
    private void updateBatteryLevel(int intensity) {
        if (intensity > 40) {
            signalIcon.setImageResource(R.drawable.signal_strong);
            signalLevelText.setText(R.string.signal_strong);
            signalDescText.setText(R.string.signal_good_tip);
        } else if (intensity <= 30) {
            signalIcon.setImageResource(R.drawable.signal_weak);
            signalLevelText.setText(R.string.signal_weak);
            signalDescText.setText(R.string.signal_weak_tip);
        } else {
            signalIcon.setImageResource(R.drawable.signal_medium);
            signalLevelText.setText(R.string.signal_medium);
            signalDescText.setText(R.string.signal_good_tip);
        }
        nextButton.setEnabled(true);
    }

    /**
     * Signal scale: above -70 is strong, -80 or below is weak, and -79 to -70 is medium; for
     * example, -65 is strong and -85 is weak.
     */
    private void updateWifiSignal(int sigStrength) {
        if (sigStrength > -70) {
            signalIcon.setImageResource(R.drawable.signal_strong);
            signalLevelText.setText(R.string.signal_strong);
            signalDescText.setText(R.string.signal_good_tip);
        } else if (sigStrength <= -80) {
            signalIcon.setImageResource(R.drawable.signal_weak);
            signalLevelText.setText(R.string.signal_weak);
            signalDescText.setText(R.string.signal_weak_tip);
        } else {
            signalIcon.setImageResource(R.drawable.signal_medium);
            signalLevelText.setText(R.string.signal_medium);
            signalDescText.setText(R.string.signal_good_tip);
        }
        nextButton.setEnabled(true);
    }


    private void showPlaceholder() {
        coverView.setCellProgress(getPlayerWindowId(),R.drawable.cover_default);
    }

    /**
     * Shows a progress dialog and fetches the state once with a timeout argument of 15000. It
     * posts what 1 with the result, or what 2 on a BusinessException, then dismisses the progress
     * dialog in both cases.
     */
    private void queryWifiState(final String deviceId, final int channelId) {
        showProgressDialog(R.layout.dialog_progress);
        BusinessRunnable wifi = new BusinessRunnable(wifiStateHandler.getHandler()) {
            @Override
            public void execute() {
                try {
                    WifiStateInfo wifiStateInfo = ServiceProviders.getSaasProvider().getWifiState(deviceId, channelId, 15000);
                    Handler handler = getHandler();
                    if (handler != null) {
                        // A null handler means the target is gone, so the result is dropped.
                        handler.obtainMessage(1, wifiStateInfo).sendToTarget();
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                    Handler handler = getHandler();
                    if (handler != null) {
                        handler.obtainMessage(2, null).sendToTarget();
                    }
                }
                dissmissProgressDialog();
            }
        };
    }

    /**
     * Each pass fetches the state, posts it like queryWifiState does, then sleeps 2000 ms. polling
     * is only checked between passes, and an interrupted sleep is printed and the loop goes on.
     */
    private void pollWifiState(final String deviceId, final int channelId) {
        BusinessRunnable wifi = new BusinessRunnable(wifiStateHandler.getHandler()) {
            @Override
            public void execute() {
                while (polling) {
                    try {
                        WifiStateInfo wifiStateInfo = ServiceProviders.getSaasProvider().getWifiState(deviceId, channelId, 15000);
                        Handler handler = getHandler();
                        if (handler != null) {
                            handler.obtainMessage(1, wifiStateInfo).sendToTarget();
                        }
                    } catch (BusinessException e) {
                        e.printStackTrace();
                        Handler handler = getHandler();
                        if (handler != null) {
                            handler.obtainMessage(2, null).sendToTarget();
                        }
                    }
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        };
    }

    /**
     * Runs for 60000 ms with 1000 ms ticks. The label shows whole seconds by integer division, so
     * 59500 ms remaining shows 59. onFinish stops polling, switches Wi-Fi checking off and
     * restores the retest button.
     */
    private void startCountdown() {
        CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                countdownText.setText(ResProvider.INSTANCE.getString(R.string.countdown_seconds, l / 1000));
            }

            @Override
            public void onFinish() {
                setPolling(false);
                setWifiCheckEnabled(false);
                countdownText.setText(R.string.retest_signal);
                countdownText.setEnabled(true);
            }
        };
        countDownTimer.start();
    }
}
