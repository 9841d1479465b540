/*
 * Hosts one live-video window for a single camera channel while the user sets up a linkage from an
 * AP to that channel. It offers a pan/tilt rudder and, for channels with light-strip ability, a
 * light-strip editor. initData reads the arguments and cached device data, initViews5 wires the
 * widgets, and onActivityCreated attaches the video view through the presenter and then sets up
 * the PTZ controls. Player callbacks enable the confirm button and rudder once playback starts and
 * disable them on loading or disconnect. Saving pushes the light-strip config through the view
 * model, then sends the AP linkage and reports the result through a message handler.
 */
package com.mm.android.playmodule.previewsetting.p_linkagevideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.lorreno.videoview.ChannelSource;
import com.lorreno.videoview.Direction;
import com.lorreno.videoview.ItemAdapter;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayerSource;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.ChannelInfoWithDetail;
import com.mm.android.mobilecommon.entity.DeterrenceLightConfigWrapper;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.UniqueIDs;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DeterrenceLightConfig;
import com.mm.android.mobilecommon.entity.device.DeterrenceLightStripConfig;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.WidgetExtensionKt;
import com.mm.android.mobilecommon.widget.setting.LightStripSettingItem;
import com.mm.android.mobilecommon.widget.setting.LightStripSettingListener;
import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.playmodule.j.PlaybackView;
import com.mm.android.playmodule.j.VideoHost;
import com.mm.android.playmodule.coverview.LivePreviewWindowController;
import com.mm.android.playmodule.coverview.VideoGridAdapter;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.fragment.MediaPlayBaseFragment;
import com.mm.android.playmodule.play.BasePlayPresenter;
import com.mm.android.playmodule.play.ChannelPlayPresenter;
import com.mm.android.playmodule.previewsetting.vm.LinkageVideoVM;
import com.mm.android.playmodule.ui.Rudder;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.MediaPlayUtils;
import app.api.config.ServiceProviders;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class LinkageVideoFragment extends MediaPlayBaseFragment implements View.OnClickListener, VideoEncryptInputDialog.PasswordCallback, VideoHost {

    /**
     * AP identifiers. Both must be non-empty for the AP name lookup in initViews5, and they
     * address the setApLinkage request on save.
     */
    private String apId;
    private String apParentId;
    /**
     * Id of the linked device. saveLinkage looks it up to choose the NB-catalog path, which sends
     * the linkage under this id instead of the AP ids.
     */
    private String beLinkageDeviceId;
    private String beLinkageChannelId;

    /**
     * Linkage being edited; it is returned as the result extra after a successful save.
     * saveLinkage does nothing while it is null.
     */
    private LinkageInfo linkageInfo;
    private LinkageVideoVM viewModel;

    private TextView apNameView;
    private Rudder rudder;
    private FrameLayout lightStripLayout;
    private Button confirmButton;

    /**
     * True when DeviceHelper reports light-strip ability for the channel, which selects the
     * light-strip layout. It is independent of device.isMultiDevice(), which the PTZ checks use.
     */
    private boolean multiDevice;

    /**
     * Created anew on each save. Its handler receives the save result from both the NB-catalog
     * path and the AP linkage path.
     */
    private HandlerProvider messageHandler;
    /**
     * Set by every PTZ command, even one dropped for a null channel. While true, back navigation
     * shows the exit dialog.
     */
    private boolean ptzOperated = false;
    /**
     * Add-mode flag from the arguments. It forces the exit dialog on back and picks the add or
     * edit strings for titles and toasts.
     */
    private boolean addMode = false;

    protected DHDevice device;
    private DHChannel channel;
    private UniDeviceInfo deviceInfo;
    private UniChannelInfo channelInfo;
    private DHAp apInfo;

    /**
     * Device and channel id pair shared by the view model's light-strip load and save calls.
     */
    final UniqueIDs uniqueIds = new UniqueIDs();
    /**
     * Direction of the drag in progress, so releasing can stop it and repeating the same direction
     * sends nothing.
     */
    private Direction lastDirection;
    /**
     * Wrapper around the light-strip config shown by the setting item. It is created only in
     * initLightStripSetting, so it stays null when multiDevice is false, and it is still passed to
     * the view model on save.
     */
    private DeterrenceLightConfigWrapper lightStripConfigItem;

    public static LinkageVideoFragment newInstance(String deviceId, String channelId,
                                                   LinkageInfo linkageInfo,
                                                   String apParentId, String apId,
                                                   String beLinkageDeviceId,
                                                   String beLinkageChannelId,
                                                   boolean addMode) {
        // Packs every parameter into the argument bundle under the keys that initData reads back;
        // the add-mode key must match there exactly.
        LinkageVideoFragment fragment = new LinkageVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channel_id", channelId);
        bundle.putString("device_id", deviceId);
        bundle.putSerializable("linkage_info", linkageInfo);
        bundle.putString("ap_id", apId);
        bundle.putString("ap_parent_id", apParentId);
        bundle.putString("be_linkage_device_id", beLinkageDeviceId);
        bundle.putString("be_linkage_channel_id", beLinkageChannelId);
        bundle.putBoolean("IS_LINKAGE_VIDEO_SETTINT_ADD", addMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        // Without arguments the method returns early, leaving the cached objects and the view
        // model unset.
        Bundle argument = getArguments();
        if (argument == null) {
            return;
        }
        String deviceId = argument.getString("device_id");
        String channelId = argument.getString("channel_id");
        uniqueIds.setDeviceID(deviceId);
        uniqueIds.setChannelID(channelId);
        // Two kinds of data are loaded: the cached DHDevice/DHChannel objects drive abilities and
        // UI state, and the Uni* info objects are handed to the presenter for playback.
        device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
        channel = ServiceProviders.getDeviceCacheManager().getChannel(deviceId, channelId);
        // A BusinessException is only printed, so deviceInfo or channelInfo can stay null and be
        // passed on to the presenter as null.
        try {
            deviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(deviceId);
            channelInfo = ServiceProviders.getChannelCacheProvider().getChannelInfo(deviceId, channelId);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        multiDevice = DeviceHelper.hasLightStripAbility(channel);
        linkageInfo = (LinkageInfo) argument.getSerializable("linkage_info");
        apParentId = argument.getString("ap_parent_id");
        apId = argument.getString("ap_id");
        beLinkageDeviceId = argument.getString("be_linkage_device_id");
        beLinkageChannelId = argument.getString("be_linkage_channel_id");
        addMode = argument.getBoolean("IS_LINKAGE_VIDEO_SETTINT_ADD");

        // finish() only asks the activity to close. Execution continues, so the view model below
        // is still obtained.
        if (device == null || channel == null
                || linkageInfo == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        // Scoped to this fragment through ViewModelProviders.of(this), so the light-strip state
        // lives as long as the fragment.
        viewModel = ViewModelProviders.of(this).get(LinkageVideoVM.class);
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout parameters are not applied by the
        // inflater.
        View view = inflater.inflate(R.layout.fragment_linkage_video, (ViewGroup) null);
        return view;
    }

    @Override
    public void initViews(View rootView) {
        initViews5(rootView);
    }

    private void initViews5(View rootView) {
        confirmButton = (Button) rootView.findViewById(R.id.linkage_confirm_btn);
        DHChannel.CameraStatus cameraStatus = DHChannel.CameraStatus.on;
        boolean isCameraOpen = cameraStatus.name().equalsIgnoreCase(channel.getCameraStatus());

        DHChannel.ChannelState channelState = DHChannel.ChannelState.online;
        // The confirm button starts enabled only when the channel status equals "online", ignoring
        // case; player callbacks toggle it later.
        boolean isChannelOnline = channelState.name().equalsIgnoreCase(channel.getStatus());
        confirmButton.setEnabled(isChannelOnline);
        confirmButton.setOnClickListener(this);
        // Exactly one of the two PTZ layouts is shown. Each has its own AP name view and rudder,
        // so these fields point into whichever layout is visible.
        WidgetExtensionKt.showByFlag((View) rootView.findViewById(R.id.normal_ptz_layout), !multiDevice);
        WidgetExtensionKt.showByFlag((View) rootView.findViewById(R.id.light_strip_ptz_layout), multiDevice);
        if (multiDevice) {
            apNameView = (TextView) rootView.findViewById(R.id.light_strip_ap_name_tv);
            rudder = (Rudder) rootView.findViewById(R.id.light_strip_rudder);
            lightStripLayout = (FrameLayout) rootView.findViewById(R.id.light_strip_container);
            initLightStripSetting(rootView);
        } else {
            apNameView = (TextView) rootView.findViewById(R.id.ap_name_tv);
            rudder = (Rudder) rootView.findViewById(R.id.rudder);
        }
        // The AP tip is set only when both AP ids are non-empty and the AP is in the cache; the
        // format string is rendered as HTML.
        if (!TextUtils.isEmpty(apParentId) && !TextUtils.isEmpty(apId)) {
            apInfo = ServiceProviders.getDeviceCacheManager().getAp(apParentId, apId);
            if (apInfo != null) {
                apNameView.setText(Html.fromHtml(String.format(getString(R.string.ap_linkage_tip_format), apInfo.getApName())));
            }
        }
        // The rudder stays disabled until onRecordStarted reports that playback began.
        rudder.setControlEnabled(false);
    }

    /**
     * Shows the setting item in a loading state at once, then fills it when the view model
     * publishes the strip config. Every edit changes that config object in place and calls
     * onConfigModified. getStripConfigModified later reads this state for back navigation.
     */
    private void initLightStripSetting(View rootView) {
        LightStripSettingItem lightStripSettingItem
                = rootView.findViewById(R.id.light_strip_setting_item);

        DeterrenceLightStripConfig cameraDeterrenceConfig
                = new DeterrenceLightStripConfig("accessories");
        lightStripConfigItem
                = new DeterrenceLightConfigWrapper(cameraDeterrenceConfig);

        ChannelInfoWithDetail channelInfoWithDetail = new ChannelInfoWithDetail();
        channelInfoWithDetail.setTitle(getString(R.string.light_strip_title));
        channelInfoWithDetail.setModeTitle(getString(R.string.light_mode_title));
        channelInfoWithDetail.setSecondTitle(getString(R.string.light_strip_second_title));
        channelInfoWithDetail.setThirdTitle(getString(R.string.light_strip_third_title));
        lightStripConfigItem.setLoading(true);
        lightStripConfigItem.setTitleStrings(channelInfoWithDetail);
        lightStripSettingItem.updateStatus(lightStripConfigItem);

        viewModel.loadAccessoriesLightStripConfig("accessories", uniqueIds);
        // Observed with the view lifecycle owner, so updates stop once the view is destroyed and
        // no stale item is touched.
        viewModel.getStripConfig().observe(getViewLifecycleOwner(), new Observer<DeterrenceLightConfig>() {
            @Override
            public void onChanged(DeterrenceLightConfig stripConfig) {
                lightStripConfigItem.setLoading(false);
                lightStripConfigItem.setConfig(stripConfig);
                lightStripSettingItem.updateStatus(lightStripConfigItem);
            }
        });

        lightStripSettingItem.setSettingListener(new LightStripSettingListener() {
            @Override
            public void onBrightnessChanged(@NonNull DeterrenceLightConfig config, int brightness) {
                config.setBrightness(brightness);
                viewModel.onConfigModified();
            }

            @Override
            public void onEnableChanged(@NonNull DeterrenceLightConfig config, boolean oldEnable) {
                // The listener passes the previous value, so the new state is its negation: an old
                // true becomes false.
                config.setEnable(!oldEnable);
                viewModel.onConfigModified();
            }

            @Override
            public void onColorClick(@NonNull DeterrenceLightConfig config) {
                // This cast relies on the config being the strip subtype created in this method.
                DeterrenceLightStripConfig stripConfig = (DeterrenceLightStripConfig) config;
                WidgetExtensionKt.showColorPickerWithPendingColorsDialog(getActivity(),
                        getString(R.string.light_color_title),
                        stripConfig.getLightColorRGB(),
                        new Function1<Triple<Integer, Integer, Integer>, Boolean>() {
                            @Override
                            public Boolean invoke(Triple<Integer, Integer, Integer> colorRgb) {
                                stripConfig.setLightColorRGB(colorRgb);
                                viewModel.onConfigModified();
                                return true;
                            }
                        });
            }

            @Override
            public void onModeClick(@NonNull DeterrenceLightConfig config) {
                // Without a mode list there is nothing to choose from, so no dialog opens.
                if (config.getLightModes() == null) {
                    return;
                }
                WidgetExtensionKt.showModePickerDialogByKeyList(getActivity(),
                        getResources().getString(R.string.light_mode_title),
                        config.getLightModes(),
                        config.getLightMode(),
                        new Function1<Integer, Boolean>() {
                            @Override
                            public Boolean invoke(Integer index) {
                                // The picker returns a position, and the mode is read from the
                                // same list; for example, index 2 selects the third entry.
                                config.setLightMode(config.getLightModes().get(index));
                                viewModel.onConfigModified();
                                return true;
                            }
                        });
            }

            @Override
            public void onFailHintClick(@NonNull String channelId) {
                // Retrying after a failed load repeats the same request as the initial load.
                viewModel.loadAccessoriesLightStripConfig("accessories", uniqueIds);
            }
        });
    }

    /**
     * For a device that is not a multi-device, the abilities come from the device; otherwise they
     * come from the channel. Either "PTZ" or "PT" counts, and a null channel or device means no
     * PTZ.
     */
    private boolean hasPtzAbility(DHChannel channel, DHDevice device) {
        if (channel == null || device == null) {
            return false;
        }
        if (!device.isMultiDevice()) {
            return device.hasAbility("PTZ") || device.hasAbility("PT");
        }
        return channel.hasAbility("PTZ") || channel.hasAbility("PT");
    }

    @Override
    public void onDragStart(int winId, float dx, float dy) {

    }

    /** The channel's camera is in the window (LCVideoView reports ADD_CAMERA_SUCCESS here). */
    @Override
    public void onBufferStart(int winId) {
        startPlayback();
    }

    /**
     * Reached from the cover view and, internally, after a refresh or a finished wake-up.
     */
    @Override
    public void onStartPlayClick(int windowId) {
        ((PlaybackView) getPresenter()).setVideoControls(videoView, true, false);
    }

    /**
     * Turns rudder drags into PTZ moves. Press and release are ignored, because direction changes
     * already carry start and stop.
     */
    private void setupRudderListener() {
        rudder.setRudderListener(new Rudder.RudderListener() {
            @Override
            public void onRudderPressed() {

            }

            @Override
            public void onRudderReleased() {

            }

            @Override
            public void onDirectionChanged(Direction direction) {
                // Trace: dragging up gives UP and sends a long Move UP. Switching to LEFT sends a
                // long Move LEFT without a separate stop. Lifting gives null, which sends a short
                // Stop for LEFT and clears lastDirection. Repeating the current direction sends
                // nothing.
                if (direction == null && lastDirection != null) {
                    sendPtzCommand(lastDirection, PtzReqParams.Duration.Short, true);
                    lastDirection = null;
                } else if (direction != lastDirection) {
                    lastDirection = direction;
                    sendPtzCommand(lastDirection, PtzReqParams.Duration.Long, false);
                }
            }

            @Override
            public void onDirectionSelected(Direction direction) {
                // A tap in one direction sends a single short Move.
                sendPtzCommand(direction, PtzReqParams.Duration.Short, false);
            }
        });
    }

    private void sendPtzCommand(Direction direction, PtzReqParams.Duration duration, boolean isStop) {
        // Marks PTZ as used and reports the statistic before the null-channel check, so even an
        // unsent command counts as a change on back.
        ptzOperated = true;
        ServiceProviders.getStatisticsProvider().reportEvent("A04_realPlay_PTZ", "A04_realPlay_PTZ");
        PtzReqParams.Operation operation = PtzReqParams.Operation.Move;
        PtzReqParams reqParams = new PtzReqParams(operation, MediaPlayUtils.toPtzDirection(direction));
        reqParams.setDurationType(duration);
        // The operation is built as Move and then replaced by Stop when isStop is set; the
        // direction is kept either way. The command goes to the channel UUID with no result
        // callback.
        reqParams.setOperation(isStop ? PtzReqParams.Operation.Stop : operation);
        if (channel == null) {
            return;
        }
        String channelId = channel.getUuid();
        ServiceProviders.getChannelProvider().controlPtz(channelId, reqParams, null);
    }

    @Override
    protected VideoGridAdapter createCoverView(LCVideoView videoView) {
        // The fragment fills both host roles of the controller.
        return new LivePreviewWindowController(videoView, this, this);
    }

    @Override
    public void onNetworkConnected(String type, String station) {
        ((PlaybackView) getPresenter()).setVideoControls(videoView, false, false);
    }

    /**
     * Passes the network type on to the presenter's video source update.
     */
    @Override
    public void onNetworkDisconnected(String type) {
        ((PlaybackView) getPresenter()).setVideoSource(videoView, type);
    }

    @Override
    public LCVideoView createVideoView(View rootView) {
        LCVideoView view = (LCVideoView) rootView.findViewById(R.id.video_view);
        return view;
    }

    @Override
    public void setupPlayer(LCVideoView videoView) {
        ((PlaybackView) getPresenter()).applyVideoState(videoView, this, true, true);
    }

    @Override
    public ItemAdapter getPlayerConfig() {
        return getItemAdapter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((PlaybackView) getPresenter()).releaseVideo();
        ((PlaybackView) getPresenter()).attachVideoView(channelInfo, deviceInfo, videoView);
        // PTZ listeners and visibility are set up after the presenter has attached the video view.
        // They rely on the channel and device loaded in initData.
        setupRudderListener();
        updatePtzVisibility();
        requestOrientation(1, true);

    }

    @Override
    public void onResume() {
        ((PlaybackView) getPresenter()).setVideoControls(videoView, false, false);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops window 0, the only window this screen uses, whenever the fragment leaves the
        // foreground.
        videoView.stopPlayer(0);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Closes any password dialog so it does not outlive the fragment.
        MediaPlayUtils.dismissEncryptDialog(getActivity());
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // Back handling runs in a fixed order. An open password dialog is closed first and
        // consumes the press. Then unsaved PTZ or strip changes, or add mode, show the exit
        // dialog. Only otherwise is the activity finished with RESULT_CANCELED.
        if (MediaPlayUtils.isEncryptDialogVisible(getActivity())) {
            MediaPlayUtils.dismissEncryptDialog(getActivity());
            return true;
        }
        boolean hasChanged = ptzOperated || viewModel.getStripConfigModified();
        if (hasChanged || addMode) {
            showExitDialog();
            return true;
        } else {
            goBack();
            // goBack has already finished the activity; the super call only supplies the return
            // value.
            return super.onBackPressed();
        }

    }

    @Override
    public BasePlayPresenter createPresenter() {
        // Every getPresenter() call here casts to PlaybackView, so the presenter created here must
        // implement it.
        return new ChannelPlayPresenter(this);
    }

    /**
     * The screen has one window, always index 0, used for the empty cover and the source check.
     */
    public int getWinId() {
        return 0;
    }

    @Override
    protected IntentFilter createBroadCast() {
        IntentFilter filter = new IntentFilter();
        // Only camera close-state changes are received; onReceive restarts the preview with the
        // new state.
        filter.addAction("DEVICE_CAMERA_CLOSE_STATE_CHANGE");
        return filter;
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        LogUtils.debug("", "!!********onReceive" + intent.getAction());
        if ("DEVICE_CAMERA_CLOSE_STATE_CHANGE".equals(intent.getAction())) {
            // Without extras the broadcast is ignored. A missing close flag reads as false.
            if (intent.getExtras() == null) return;
            boolean cameraClose = intent.getExtras().getBoolean("CAMERA_CLOSE_STATE");
            String sncode = intent.getStringExtra("sncode");
            ((PlaybackView) getPresenter()).startLivePreview(videoView, getHandler(), channelInfo, sncode, cameraClose);
        }
    }

    @Override
    protected void handlePlayMessage(Message msg) {
        int msgWhat = msg.what;
        // For what 12291 the video is always stopped. It restarts through onRefreshClick only when
        // the window in arg1 is playable and the message object is not the camera-open notify
        // string.
        if (msgWhat == 12291) {
            boolean needStartPlay = true;
            int windowId = msg.arg1;
            boolean isWaking = "RECEIVE_CAMERA_OPEN_NOTIFY".equals((String) msg.obj);
            if (!videoView.isWindowPlayable(windowId) || isWaking) {
                needStartPlay = false;
            }
            ((PlaybackView) getPresenter()).stopVideo(videoView);
            if (needStartPlay) {
                onRefreshClick(windowId);
            }
        } else if (msgWhat == 12292) {
            // What 12292 only re-enables the confirm button.
            confirmButton.setEnabled(true);
        }
    }

    @Override
    public void onDisconnected(int windowId) {
        // Loading and disconnect both lock saving and PTZ until onRecordStarted unlocks them.
        confirmButton.setEnabled(false);
        rudder.setControlEnabled(false);
    }

    @Override
    public void onStatusChanged(int windowId, String source, int status) {
        dissmissProgressDialog();
        // Closes only the password dialog bound to this window id.
        MediaPlayUtils.dismissEncryptDialogById(getActivity(), windowId);
    }

    @Override
    public void onLoading(int windowId) {
        confirmButton.setEnabled(false);
        rudder.setControlEnabled(false);
    }

    /**
     * The lock click opens the password dialog with false. The auth-lock click below runs the base
     * handling first, then passes true.
     */
    @Override
    public void onLockClick(int windowId) {
        ((PlaybackView) getPresenter()).showPasswordDialog(this, windowId, false);
    }

    @Override
    public void onCloseClick(int windowId, String input) {
        ((PlaybackView) getPresenter()).startLivePlay(videoView, windowId, getHandler(), channelInfo, input);
    }

    /**
     * Reports the unlock statistic, then starts playback with the entered password.
     */
    @Override
    public void onConfirm(int windowId, String input) {
        ServiceProviders.getStatisticsProvider().reportEvent("common_input_password_unlock_video", "common_input_password_unlock_video");
        ((PlaybackView) getPresenter()).startRecordPlayback(videoView, windowId, deviceInfo, channelInfo, input);
    }

    @Override
    public void cancel() {
        MediaPlayUtils.dismissEncryptDialog(getActivity());
    }

    @Override
    public void onAuthLockClick(int windowId) {
        super.onAuthLockClick(windowId);
        ((PlaybackView) getPresenter()).showPasswordDialog(this, windowId, true);
    }

    @Override
    public void onRecordStarted(int windowId) {
        // Treats the window source as a ChannelSource and saves its device password under its
        // address. It then closes the dialog and enables the confirm button and rudder.
        PlayerSource playerSource = videoView.getWindowSource(windowId);
        videoView.setWindowBoolProperty(windowId, "lc.player.property.CAN_PLAY", true);
        ServiceProviders.getDeviceProvider().saveDevicePassword(((ChannelSource) playerSource).getDeviceAddress(), ((ChannelSource) playerSource).getDevice().getPassword());
        MediaPlayUtils.dismissEncryptDialogInternal(getActivity(), windowId, true);
        confirmButton.setEnabled(true);
        rudder.setControlEnabled(true);
    }

    /**
     * Reloads the channel from the cache first and does nothing if it is gone. A channel with
     * standby ability is woken before playing: its window is marked unplayable and waking, its
     * cell is hidden, and play starts in the wake-up callback. Other channels start at once.
     */
    @Override
    public void onRefreshClick(int windowId) {
        DHChannel dhChannel = ServiceProviders.getDeviceCacheManager()
                .getChannel(channel.getDeviceId(), channel.getChannelId());
        if (dhChannel == null) {
            return;
        }
        channel = dhChannel;
        // This local channelInfo is the one stored on the window; it shadows the field.
        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(windowId, "channelInfo");
        boolean hasStandbyAbility = MediaPlayFuncSupportUtils.hasStandbyAbility(channelInfo);
        if (hasStandbyAbility) {
            videoView.setWindowBoolProperty(windowId, "lc.player.property.CAN_PLAY", false);
            videoView.setWindowBoolProperty(windowId, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", true);
            coverView.hideCell(windowId);
            coverView.layoutCell(videoView.getSelectedWinID(), false, false, false);
            wakeUpChannel(channelInfo, windowId);
        } else {
            onStartPlayClick(windowId);
        }
    }

    /**
     * Requests a wake-up by serial code and channel index. When the callback message arrives, it
     * clears the waking flag and stores channelInfo on the currently selected window. It then
     * marks windowId playable again, refreshes its cell and starts play.
     */
    private void wakeUpChannel(final UniChannelInfo channelInfo, final int windowId) {
        MessageCallback mMessageCallback = new MessageCallback() {
            @Override
            public void onMessage(Message msg) {
                videoView.setWindowBoolProperty(windowId, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", false);
                videoView.setWindowSerializable(videoView.getSelectedWinID(), "channelInfo", channelInfo);
                videoView.setWindowBoolProperty(windowId, "lc.player.property.CAN_PLAY", true);
                coverView.updateCell(windowId);
                onStartPlayClick(windowId);
            }
        };
        ((ServiceProviders) null).getDeviceProvider().wakeUpDevice(channelInfo.getDeviceSnCode(), String.valueOf(channelInfo.getIndex()), mMessageCallback);
    }

    /**
     * Same wake-or-play flow as onRefreshClick, with three differences. It is skipped when the
     * window has no camera. The cell layout gets true as its third flag. The non-standby path
     * hides and updates the cell before starting.
     */
    @Override
    public void onSmartLocateClick(int windowId) {
        if (!videoView.isCameraExist(windowId)) {
            return;
        }
        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(windowId, "channelInfo");
        boolean hasStandbyAbility = MediaPlayFuncSupportUtils.hasStandbyAbility(channelInfo);
        if (hasStandbyAbility) {
            videoView.setWindowBoolProperty(windowId, "lc.player.property.CAN_PLAY", false);
            videoView.setWindowBoolProperty(windowId, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", true);
            coverView.hideCell(windowId);
            coverView.layoutCell(videoView.getSelectedWinID(), false, true, false);
            wakeUpChannel(channelInfo, windowId);
        } else {
            coverView.hideCell(windowId);
            coverView.updateCell(windowId);
            onStartPlayClick(windowId);
        }
    }

    @Override
    public void onAudioToggled(int windowId, boolean isMute) {
        // isMute is stored as the window's RTSP auth-failed property and passed to the dialog
        // title update. The confirm button is disabled.
        videoView.setWindowBoolProperty(windowId, "lc.player.property.RTSP_AUTH_FAILED", isMute);
        dissmissProgressDialog();
        MediaPlayUtils.updateEncryptDialogTitle(getActivity(), windowId, isMute);
        confirmButton.setEnabled(false);
    }

    private void startPlayback() {
        // A missing channel, device or window source shows the empty cover and stops here.
        if (channel == null || device == null) {
            showEmptyView();
            return;
        }

        if (videoView.getWindowSource(getWinId()) == null) {
            showEmptyView();
            return;
        }

        // If the device is offline, the camera is closed, or a shared device lacks the
        // video-monitor share function, the rudder is disabled when the device or channel reports
        // PT or PTZ. Binding to the presenter still happens afterwards. The enum's ordinal serves
        // as the function code.
        if ((!device.isOnline() || MediaPlayFuncSupportUtils.isCameraClosed(channelInfo, deviceInfo))
                || (device.isShare() && !MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, DHDevice.Function.videoMonitor.ordinal()))) {
            if ((device.isMultiDevice() && device.hasAbility("PT"))
                    || device.hasAbility("PT")
                    || channel.hasAbility("PT")
                    || (device.isMultiDevice() && device.hasAbility("PTZ"))
                    || device.hasAbility("PTZ")
                    || channel.hasAbility("PTZ")) {
                rudder.setControlEnabled(false);
            }
        }
        ((PlaybackView) getPresenter()).bindChannelView(channelInfo, deviceInfo, videoView);
    }

    private void showEmptyView() {
        // The empty cover sets the empty background as the cell's progress image and restarts the
        // cell.
        coverView.setCellProgress(getWinId(), R.drawable.cover_empty_bg);
        coverView.restartCell(getWinId());
    }

    private void updatePtzVisibility() {
        boolean hasPtzFunc = hasPtzAbility(channel, device);
        // INVISIBLE keeps the space of the rudder and AP name in the layout, while the light strip
        // uses GONE and collapses. lightStripLayout exists only when multiDevice is set.
        rudder.setVisibility(hasPtzFunc ? View.VISIBLE : View.INVISIBLE);
        apNameView.setVisibility(hasPtzFunc ? View.VISIBLE : View.INVISIBLE);
        if (multiDevice && lightStripLayout != null) {
            lightStripLayout.setVisibility(hasPtzFunc ? View.VISIBLE : View.GONE);
        }
    }

    private void showExitDialog() {
        // The heading depends only on addMode. The unsaved-changes text is empty when nothing
        // changed, for example in add mode with no PTZ use and no strip edit.
        String title = getString(addMode ? R.string.linkage_add_exit_title : R.string.linkage_edit_exit_title);
        String description = ptzOperated || viewModel.getStripConfigModified() ?
                getString(R.string.linkage_unsaved_tip) : "";
        new LCAlertDialog.Builder(getContext())
                .setMessage(title)
                .setTitle(description)
                .setLeftButton(R.string.dialog_cancel, null)
                .setRightButton(R.string.dialog_exit, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        // Only the exit button leaves, finishing with RESULT_CANCELED; the cancel
                        // button just closes the dialog.
                        goBack();

                    }
                })
                .build()
                .show(getActivity().getSupportFragmentManager(), null);
    }

    private void goBack() {
        // getActivity() is null once the fragment is detached, for example when reached from a
        // late dialog click.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    @Override
    protected void bindTitle(CommonTitle commonTitle) {
        // The name comes from fresh cache lookups, with a flag for whether the app type is 1.
        // Tapping back in the title goes through onBackPressed, so the same exit checks apply.
        commonTitle.setTitleLeft(R.drawable.title_back_icon);

        DHChannel dhChannel = ServiceProviders.getDeviceCacheManager()
                .getChannel(device.getDeviceId(), channel.getChannelId());
        DHDevice dhDevice = ServiceProviders.getDeviceCacheManager()
                .getDevice(device.getDeviceId());
        String deviceName = DeviceHelper.resolveDeviceName(ServiceProviders.getAppProvider().getAppType() == 1, dhDevice, false, dhChannel.getChannelName());
        commonTitle.setTitleTextCenter(deviceName);

        commonTitle.setVisibleBottom(View.GONE);
        commonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                if (id == CommonTitle.ID_LEFT) {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    protected CommonTitle createCommonTitle(View rootView) {
        return (CommonTitle) rootView.findViewById(R.id.title);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.linkage_confirm_btn) {
            saveLinkage();
        }
    }

    /**
     * Shows a non-cancelable progress dialog, then picks a path by the linked device. An
     * NB-catalog device sends the linkage directly. Any other device first saves the light-strip
     * config, then sends the AP linkage. Both paths report to messageHandler.
     */
    private void saveLinkage() {
        if (linkageInfo == null) {
            return;
        }

        ServiceProviders.getStatisticsProvider().reportEvent("F09_device_ap_linkage", "F09_device_ap_linkage");

        this.showProgressDialog(R.layout.progress_dialog_layout);
        setProgressDialogCancelable(false);
        DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(beLinkageDeviceId);
        messageHandler = new HandlerProvider() {
            @Override
            public void handleMessage(Message msg) {
                // Results that arrive after the fragment is no longer active are dropped.
                if (!isFragmentActive()) {
                    return;
                }

                dissmissProgressDialog();
                // For what 1 with a true object, the result is set to RESULT_OK with the linkage
                // as extra and a toast is shown; the activity is not finished here. For what 1
                // with false, only the progress dialog closes. Any other what logs arg1 and shows
                // the failure toast.
                if (msg.what == 1) {
                    if ((Boolean) msg.obj) {
                        Intent data = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("linkage_info", linkageInfo);
                        data.putExtras(bundle);
                        if (getActivity() != null) {
                            getActivity().setResult(Activity.RESULT_OK, data);
                            showToastRes(addMode ? R.string.linkage_add_success : R.string.linkage_save_success);
                        }

                    }
                } else {
                    Log.i("TAG", "Error Code:" + msg.arg1);
                    toast(R.string.linkage_save_failed);
                }
            }
        };

        if (DeviceHelper.isNbCatalogDevice(dhDevice)) {
            ServiceProviders.getDhDeviceNetProvider().setDeviceLinkage(beLinkageDeviceId, "", linkageInfo, messageHandler.getHandler());
        } else {
            // The callback runs after the config request completes. On failure the AP linkage is
            // never sent and the progress dialog is dismissed here.
            viewModel.configLightStripConfig(lightStripConfigItem, uniqueIds, new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean success) {
                    if (success) {
                        ServiceProviders.getDeviceProvider().setApLinkage(apParentId, apId, linkageInfo, messageHandler.getHandler());
                    } else {
                        dissmissProgressDialog();
                        toast(R.string.linkage_save_failed);
                    }
                    return null;
                }
            });
        }

    }
}
