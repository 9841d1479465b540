package com.mm.android.playmodule.fragment;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import app.api.config.ServiceProviders;
import com.lorreno.videoview.ChannelSource;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.command.BaseCamera;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.lorreno.videoview.command.DevRecordCamera;
import com.mm.android.messagemodule.ui.activity.MessagePlaybackController;
import com.mm.android.messagemodule.ui.activity.PreviewMsgPlaybackVM;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.ResourceIds;
import com.mm.android.playmodule.j.PlaybackView;
import com.mm.android.playmodule.j.PlayerPageView;
import com.mm.android.playmodule.j.TalkCallback;
import com.mm.android.playmodule.coverview.LivePreviewWindowController;
import com.mm.android.playmodule.coverview.PlayCoverView;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.liveplaybackmix.PanoramaViewFragment;
import com.mm.android.playmodule.play.PlayPresenter;
import com.mm.android.playmodule.popupwindow.ChannelPopupWindow;
import com.mm.android.playmodule.ui.ChoicesRecyclerView;
import com.mm.android.playmodule.ui.HorizontalToolBar;
import com.mm.android.playmodule.ui.RecordProgressBar;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.ui.ToolBarClickListener;
import com.mm.android.playmodule.ui.VerticalToolBar;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PlaybackSeekUtil;
import com.mm.android.playmodule.vm.MediaLivePreviewVM;

/**
 * Preview and playback screen built on one LCVideoView. It answers the player's window callbacks
 * (camera added, tap, long press, drag end, snapshot, speed change), and it keeps the vertical and
 * horizontal toolbars and the message playback controller in step with the selected window.
 */
public class MediaLivePreviewFragment extends MediaPlayBaseFragment implements ToolBarClickListener,
        ChannelPopupWindow.ChannelSelectListener, PanoramaViewFragment.ModeChangeListener,
        ThumbImageView.OnThumbClickListener, VideoEncryptInputDialog.PasswordCallback,
        TalkCallback, View.OnClickListener,
        PlayerPageView, ChoicesRecyclerView.ChoiceListener,
        MessagePlaybackController.MessageCallback, RecordProgressBar.RecordProgressBarListener {

    public static final int MAX_PREVIEW_WINDOWS = 4;
    // When set, dormant devices are not woken up on add
    public static boolean skipWakeUp;
    public static final int REQUEST_CODE = 0x205;

    private UniChannelInfo currentChannelInfo;
    private HandlerProvider handlerProvider;
    private ImageView mMuteView;
    private TextView pageIndexTextView;
    private TextView hintText;
    private LinearLayout toolbarLayout;
    private VerticalToolBar verticalToolBar;
    private int pageCellCount;
    private HorizontalToolBar horizontalToolBar;
    private boolean isFullScreen;
    private TextView recordText;
    private ImageView audioIcon;
    private ConstraintLayout rootLayout;
    private MediaLivePreviewVM playViewModel;
    private MessagePlaybackController audioController;
    private View alarmButton;
    private TextView flowerAnchorView;
    private UniAlarmMessageInfo alarmMessageInfo;
    private RecordInfo recordInfo;
    private TextView audioText;
    private final LinearLayout.LayoutParams fullLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    private boolean isInitialized = false;
    /**
     * Used here only in the speed-change log.
     */
    private int mSelectedWindID = 0;

    @Override
    public void onClick2(int winId) {
        super.onClick2(winId);
        if (winId != videoView.getSelectedWinID()) {
            return;
        }
        boolean isPlaying;
        if (PlayState.PAUSE == videoView.getPlayState(winId)) {
            // A window that reports itself paused is stopped, not left paused. The controls below
            // are then disabled.
            if (videoView.isWindowPaused(winId)) {
                videoView.stopWindow(winId);
            }
            VerticalToolBar bar = verticalToolBar;
            isPlaying = false;
            bar.setRecordPlay(false);
            verticalToolBar.setSoundEnabled(false);
            MessagePlaybackController controller = this.audioController;
            if (controller != null) {
                controller.getViewModel().getPlayStateLiveData().q(PreviewMsgPlaybackVM.PlayState.PAUSE);
            }
            recordText.setEnabled(false);
        } else {
            if (PlayState.PLAYING != videoView.getPlayState(winId)) {
                return;
            }
            VerticalToolBar bar = verticalToolBar;
            isPlaying = true;
            bar.setRecordPlay(true);
            verticalToolBar.setSoundEnabled(true);
            MessagePlaybackController controller = this.audioController;
            if (controller != null) {
                controller.getViewModel().getPlayStateLiveData().q(PreviewMsgPlaybackVM.PlayState.PLAYING);
            }
            // When playing, recording is only enabled if the view model reports abnormal-speed
            // playback.
            recordText.setEnabled(playViewModel.isAbnormalSpeedPlayBack());
        }
        horizontalToolBar.setRecordPlay(isPlaying);
        horizontalToolBar.setRecordEnabled(isPlaying);
        horizontalToolBar.setSoundEnabled(isPlaying);
    }

    @Override
    public void onAddCameraSuccess(int winId) {
        PlayerSource source = this.videoView.getWindowSource(winId);
        // These early returns skip the isInitialized reset at the end, so the next add still
        // counts as the first one.
        if (source == null) {
            return;
        }
        playViewModel.getSelectedWinId().q(winId);
        try {
            // The cache key is built from serial, channel id as a string and share state. It has
            // to match the key the channel cache was filled with.
            String channelKey = DeviceUtils.getChannelUuid(((BaseCamera) source).getDeviceSn(), "" + ((BaseCamera) source).getChannelId(),
                    ((BaseCamera) source).getShareState());
            UniChannelInfo info = (UniChannelInfo) ServiceProviders.getChannelCacheProvider().getChannelInfo(channelKey);
            if (info == null) {
                return;
            }
            UniDeviceInfo deviceInfo = (UniDeviceInfo) ServiceProviders.getDeviceCacheProvider().getDeviceInfo(info.getDeviceUuid());
            // The cached channel object is changed in place, before the device null check. So it
            // stays changed even if that check returns.
            info.setShareState(((BaseCamera) source).getShareState());
            info.setFromPreview(true);
            if (deviceInfo == null) {
                return;
            }
            boolean isLiveCamera = source instanceof ChannelSource;
            LCVideoView videoView = this.videoView;
            UniChannelInfo.ChannelState state = info.getState();
            UniChannelInfo.ChannelState online = UniChannelInfo.ChannelState.Online;
            // Per-window properties are written before any cover or play decision. Code that reads
            // them later in this method relies on that.
            videoView.setWindowSerializable(winId, "lc.player.property.PROPERTY_CHANNEL_ONLINE", state == online);
            this.videoView.setWindowSerializable(winId, "channelInfo", info);
            this.videoView.setWindowSerializable(winId, "PANORAMA_URL", deviceInfo.getPano());
            this.videoView.setWindowSerializable(winId, "deviceInfo", deviceInfo);
            if (DeviceHelper.hasFunction(ServiceProviders.getDeviceCacheManager().getDevice(info.getDeviceSnCode()), DHDevice.Function.alarmMsg.name())) {
                alarmButton.setEnabled(true);
                alarmButton.setClickable(true);
                ViewUtils2.setEnabledState(true, alarmButton);
            } else {
                alarmButton.setEnabled(false);
                alarmButton.setClickable(false);
                ViewUtils2.setEnabledState(false, alarmButton);
            }
            if (isLiveCamera) {
                initLiveWindow(winId, info);
                ((PlayPresenter) getPresenter()).onCameraAdded((ChannelSource) source, deviceInfo);
                boolean cameraClosed = MediaPlayFuncSupportUtils.isCameraClosed(info, deviceInfo);
                this.videoView.setWindowBoolProperty(winId, "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE", cameraClosed);
                LogUtils.debug("LorreNo.MediaLivePreviewFragment",
                        "onaddcameraSuccess:::-isCloseCamera::" + winId + " " + this.videoView.getSelectedWinID() + "   " + cameraClosed
                        + " " + info.isCameraClose() + "  sn::" + info.getName());
                boolean needWakeUp;
                // Wake-up is never attempted while the camera is closed, even when the channel
                // needs it.
                if (MediaPlayFuncSupportUtils.needWakeUp(info) && !info.isCameraClose()) {
                    needWakeUp = true;
                } else {
                    needWakeUp = false;
                }
                verticalToolBar.setToolBarMode(1);
                horizontalToolBar.setToolBarMode(1);
                // refreshChannelState and the automatic startPlay below only run while
                // isInitialized is true. It is cleared at the end of this method, so only the
                // first add after it is set gets them.
                if (this.isInitialized) {
                    refreshChannelState(true, info);
                }
                if (winId == this.videoView.getSelectedWinID()) {
                    LogUtils.debug("32752", "onAddCameraSuccess");
                    prepareSelectedWindow(winId);
                    doSelectedAction(winId, false);
                }
                PlayState playState = this.videoView.getPlayState(winId);
                int isActive;
                // Only PLAYING and LOADING count as active. Any other state shows the channel
                // background and, further down, a play button.
                if (playState != PlayState.PLAYING && playState != PlayState.LOADING) {
                    isActive = 0;
                } else {
                    isActive = 1;
                }
                if (isActive == 0) {
                    coverView.setCoverBackground(winId, info.getBackgroudImgURL());
                }
                PlayCoverView cover;
                // The cover is chosen in this order: offline first, then camera closed, then
                // wake-up, then password, then play. An offline channel never gets the wake-up or
                // password cover. A closed camera is shown on top of the offline cover.
                if (info.getState() == UniChannelInfo.ChannelState.Offline) {
                    this.videoView.setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", false);
                    ((LivePreviewWindowController) coverView).showOffline(winId);
                    if (cameraClosed) {
                        ((LivePreviewWindowController) coverView).showCameraClosed(winId, true, true, true);
                    }
                    cover = coverView;
                    cover.refreshCover(winId);
                } else if (!cameraClosed) {
                    // skipWakeUp suppresses this branch. The window then falls through to the
                    // password or play checks even for a dormant device.
                    if (needWakeUp && !skipWakeUp) {
                        LogUtils.debug("LorreNo.MediaLivePreviewFragment",
                                "onaddcameraSuccess:::" + cameraClosed + "  " + needWakeUp + " winId::" + winId);
                        if (info.getState() == online) {
                            ((LivePreviewWindowController) coverView).showOnlineDormant(winId);
                        }
                        // CAN_PLAY stays false until the wake-up finishes. The window shows the
                        // waking and loading covers meanwhile.
                        this.videoView.setWindowBoolProperty(winId, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", needWakeUp);
                        this.videoView.setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", false);
                        ((LivePreviewWindowController) coverView).showWakingUp(winId);
                        coverView.updateCoverState(winId, false, true, false);
                        coverView.showLoadingCover(winId);
                        wakeUpDevice(winId, info);
                    } else if (MediaPlayFuncSupportUtils.needInputPassword(info, deviceInfo, source)) {
                        this.videoView.setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", false);
                        coverView.showPasswordInput(winId);
                    } else {
                        if (info.getState() == online) {
                            ((LivePreviewWindowController) coverView).showOnline(winId);
                        }
                        this.videoView.setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", true);
                        if (isActive == 0) {
                            coverView.showPlayButton(winId);
                        }
                        if (this.isInitialized) {
                            startPlay(winId);
                        }
                    }
                } else {
                    this.videoView.setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", false);
                    ((LivePreviewWindowController) coverView).showCameraClosed(winId, true, true, false);
                    cover = coverView;
                    cover.refreshCover(winId);
                }
            } else {
                // Recordings are always shown in a single, frozen window, and the page index and
                // hint are hidden.
                if (!this.videoView.isSingleWindow()) {
                    this.videoView.showSingleWindow();
                    pageIndexTextView.setVisibility(View.GONE);
                    hintText.setVisibility(View.GONE);
                    this.videoView.setFreezeMode(true);
                }
                // Auth-failure and camera-closed flags left over from live play are cleared so
                // they don't apply to the recording.
                this.videoView.setWindowBoolProperty(winId, "lc.player.property.RTSP_AUTH_FAILED", false);
                this.videoView.setWindowBoolProperty(winId, "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE", false);
                // State 4 is kept as it is and gets toolbar mode 3. Any other state is reset to 1
                // with toolbar mode 2.
                if (this.videoView.getWindowIntByKey(winId, "MEDIA_CONTROLLER_STATE") == 4) {
                    verticalToolBar.setToolBarMode(3);
                    horizontalToolBar.setToolBarMode(3);
                    this.videoView.setWindowIntProperty(winId, "MEDIA_CONTROLLER_STATE", 4);
                } else {
                    verticalToolBar.setToolBarMode(2);
                    horizontalToolBar.setToolBarMode(2);
                    this.videoView.setWindowIntProperty(winId, "MEDIA_CONTROLLER_STATE", 1);
                }
                boolean isCloudRecord = source instanceof CloudRecordCamera;
                boolean isDevRecord = source instanceof DevRecordCamera;
                coverView.setCoverBackground(winId, null);
                if (isDevRecord) {
                    if (isPlaybackWindow(winId)) {
                        UniMessageInfo messageInfo = this.alarmMessageInfo;
                        // With an alarm message attached, the seek start is the message time.
                        // Otherwise it is the record's own start time. The end time always comes
                        // from the record.
                        long startTime = PlaybackSeekUtil.getStartTime(messageInfo == null ? ((DevRecordCamera) source).getStartTime() : messageInfo.getTime(),
                                (DevRecordCamera) source);
                        verticalToolBar.setAbsoluteStartTime(startTime);
                        horizontalToolBar.setAbsoluteStartTime(startTime);
                        verticalToolBar.setAbsoluteEndTime(((DevRecordCamera) source).getEndTime());
                        horizontalToolBar.setAbsoluteEndTime(((DevRecordCamera) source).getEndTime());
                    }
                    if (MediaPlayFuncSupportUtils.needInputPassword(info, deviceInfo, source)) {
                        coverView.showPasswordInput(winId);
                    } else {
                        coverView.showPlayButton(winId);
                    }
                    // Devices without filename playback play by time only
                    if (!deviceInfo.hasAbility(UniDeviceInfo.Abilitys.PlaybackByFilename)) {
                        ((DevRecordCamera) source).setFileName("");
                    }
                } else if (isCloudRecord) {
                    coverView.showPlayButton(winId);
                }
                // Runs for device and cloud records alike, after the cover is chosen.
                initPlaybackWindow(winId, source);
            }
        } catch (BusinessException e) {
            // A failed cache lookup shows the error cover. It only clears the title when the
            // failing window is the selected one.
            coverView.showError(winId, ResourceIds.Dimens.play_error_icon);
            if (winId == this.videoView.getSelectedWinID()) {
                setTitleText("");
            }
            e.printStackTrace();
        }
        // Also reached after a BusinessException, but not after the early returns above.
        this.isInitialized = false;
    }

    @Override
    public void onLongPress(int winId) {
        if (isPlaybackWindow(winId)) {
            audioController.setRecording(videoView.isWindowPaused(winId));
        }
        if (videoView.isWindowPaused(winId)) {
            setRecordControls(winId, true, true, 1);
            // The start time is stored on the window and later used to name the saved file.
            videoView.setWindowSerializable(winId, "lc.player.property.PROPERTY_PLAYER_RECORD_START_TIME", System.currentTimeMillis());
            playViewModel.getShowHorizontalToolbar().q(Boolean.FALSE);
        } else {
            if (videoView.getPlayState(winId) == PlayState.PLAYING || videoView.getPlayState(winId) == PlayState.PAUSE) {
                playViewModel.getShowHorizontalToolbar().q(Boolean.TRUE);
            }
            setRecordControls(winId, true, false, 0);
            Long aLong = (Long) videoView.getWindowSerializable(winId, "lc.player.property.PROPERTY_PLAYER_RECORD_START_TIME");
            showLoadingDialogDefault();
            // Without a stored start time, the current time is used. result[1] holds the saved
            // path, and nothing is shown when it is empty.
            String[] result = renameRecordFile(aLong == null ? System.currentTimeMillis() : aLong.longValue(),
                    videoView.getWindowString(winId, "lc.player.property.PLAYER_RECORD_PATH"));
            if (!TextUtils.isEmpty(result[1])) {
                showSavedFile(result[1], winId);
            }
        }
    }

    @Override
    public void onBottomBarStateChanged(int winId, boolean selected) {
        TextView textView = (TextView) toolbarLayout.findViewById(ResourceIds.Ids.bottom_bar_text);
        int textRes;
        if (selected) {
            toolbarLayout.setBackgroundColor(getResources().getColor(ResourceIds.Colors.bottom_bar_selected_bg));
            textView.setSelected(true);
            textRes = ResourceIds.ErrorText.bottom_bar_selected_text;
        } else {
            toolbarLayout.setBackgroundColor(getResources().getColor(ResourceIds.Colors.bottom_bar_normal_bg));
            textView.setSelected(false);
            textRes = ResourceIds.ErrorText.bottom_bar_normal_text;
        }
        textView.setText(textRes);
    }

    @Override
    public void onDragEnd(int winId) {
        // The loading dialog is shown before the selected-window check. It is reset only when a
        // snapshot path is found.
        showLoadingDialogDefault();
        if (winId != videoView.getSelectedWinID()) {
            return;
        }
        String filePath = videoView.getWindowString(winId, "lc.player.property.PROPERTY_PLAYER_SNAP_IMAGE_PATH");
        if (!TextUtils.isEmpty(filePath)) {
            showSavedFile(filePath, winId);
            getLoadingHelper().setState(0, 0);
            // Make the saved image visible in the gallery
            MediaScannerConnection.scanFile(getActivity(), new String[]{filePath}, null, null);
        }
    }

    @Override
    public void onReplayClick(int winId) {
        // A channel that needs wake-up is woken again instead of replayed directly. The cover
        // state is updated for the selected window, which may differ from winId.
        if (MediaPlayFuncSupportUtils.needWakeUp(currentChannelInfo)) {
            LogUtils.debug("LorreNo.MediaLivePreviewFragment", "onReplayClick:::");
            videoView.setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", false);
            videoView.setWindowBoolProperty(winId, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", true);
            coverView.resetCover(winId);
            coverView.updateCoverState(videoView.getSelectedWinID(), false, true, false);
            wakeUpDevice(winId, currentChannelInfo);
        } else {
            startPlay(winId);
        }
    }

    @Override
    protected void bindTitle(CommonTitle commonTitle) {
        super.bindTitle(commonTitle);
        commonTitle.setTitleBar(ResourceIds.Dimens.title_left_icon, ResourceIds.Dimens.title_right_icon,
                ResourceIds.ErrorText.title_text);
        // The UI flag passed is the inverse of isFullScreen.
        setFullScreenUi(!isFullScreen);
        commonTitle.setVisibleBottom(View.GONE);
        updateBottomBar();
    }

    @Override
    public void onThumbClick(int thumbId) {
        pageCellCount = videoView.getCurPageCellCount();
        // Only thumb id 101 turns cloud mode on; any other id turns it off.
        ServiceProviders.getAppProvider().setCloudMode(101 == thumbId);
    }

    /**
     * Checks the device of the selected window. Any failure, including a window without
     * channelInfo or an uncached device, gives false.
     */
    public boolean isDeviceEncrypted() {
        try {
            LCVideoView videoView = this.videoView;
            UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(videoView.getSelectedWinID(), "channelInfo");
            UniDeviceInfo uniDeviceInfo = (UniDeviceInfo) ServiceProviders.getDeviceCacheProvider().getDeviceInfo(channelInfo.getDeviceUuid());
            return DeviceHelper.isL871Device(ServiceProviders.getDeviceCacheManager().getDevice(uniDeviceInfo.getSnCode()));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onMessagePlaybackClosed() {
        // Clearing alarmMessageInfo makes the next device-record add take its start time from the
        // record itself.
        recordInfo = null;
        alarmMessageInfo = null;
        setMessagePlaybackVisible(false);
    }

    @Override
    public void onCloseClick(int winId, String path) {
        ((PlaybackView) getPresenter()).startLivePlay(videoView, winId, getHandler(), null, path);
    }

    @Override
    public void refreshPreview() {
        openLocalRecordList();
    }

    /**
     * True only for a multi-device that isL871Device rejects. Any exception while looking it up
     * gives false.
     */
    public boolean needsMultiDeviceHint() {
        boolean needsHint = false;
        try {
            LCVideoView videoView = this.videoView;
            UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(videoView.getSelectedWinID(), "channelInfo");
            UniDeviceInfo uniDeviceInfo = (UniDeviceInfo) ServiceProviders.getDeviceCacheProvider().getDeviceInfo(channelInfo.getDeviceUuid());
            boolean multiDevice = uniDeviceInfo.isMultiDevice();
            boolean isClosed = DeviceHelper.isL871Device(ServiceProviders.getDeviceCacheManager().getDevice(uniDeviceInfo.getSnCode()));
            if (multiDevice && !isClosed) {
                needsHint = true;
            }
        } catch (Exception e) {
        }
        return needsHint;
    }

    @Override
    public void onSnapshotTaken(int winId) {
        if (winId != videoView.getSelectedWinID()) {
            return;
        }
        toastWithImg(getString(ResourceIds.ErrorText.window_tip_text), ResourceIds.Dimens.toast_tip_icon);
    }

    @Override
    public void onScaleChanged(int winID, float f) {
        LogUtils.debug("SpeedNotChange",
                "MediaLivePreviewFragment#onPlaybackSpeedChanged,winId:" + winID + ",currentSpeed:" + f
                + ",mSelectedWindID:" + mSelectedWindID + ",mLCVideoView.getSelectedWinID\uff1a" + videoView.getSelectedWinID());
        // The speed is forwarded as given, whichever window reported it.
        playViewModel.getSpeedControl().getSpeedValue().q(f);
    }

    @Override
    public void showPageLoading(int winId) {
        showLoading();
        // Only a window in controller state 2 has its status reset to 0. Audio, controls and
        // toolbar are disabled in every case.
        if (2 == videoView.getWindowIntByKey(winId, "MEDIA_CONTROLLER_STATE")) {
            updateWindowStatus(0, winId);
        }
        ViewUtils2.setViewEnabled(audioIcon, false);
        setControlsEnabled(false, false);
        applyToolBarState(false, false);
    }
}
