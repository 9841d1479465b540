package com.mm.android.playmodule.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import app.api.config.ServiceProviders;
import com.lorreno.videoview.ChannelSource;
import com.lorreno.videoview.AbstractPlayerSource;
import com.lorreno.videoview.DeviceSource;
import com.lorreno.videoview.ItemAdapter;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayBackPlayer;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.SpliteMode;
import com.lorreno.videoview.StreamSource;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.lorreno.videoview.command.DevRecordCamera;
import com.lorreno.videoview.command.Encryptable;
import com.lorreno.videoview.command.RecordSource;
import com.lorreno.videoview.command.SnapPicCommand;
import com.mm.android.messagemodule.ui.activity.PreviewMsgPlaybackHelper;
import com.mm.android.messagemodule.ui.activity.PreviewMsgPlaybackVM;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.HandlerUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.playmodule.ResourceIds;
import com.mm.android.playmodule.coverview.LivePreviewWindowController;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.liveplaybackmix.LiveShareController;
import com.mm.android.playmodule.liveplaybackmix.LiveSoundCameraController;
import com.mm.android.playmodule.liveplaybackmix.PanoramaViewFragment;
import com.mm.android.playmodule.liveplaybackmix.PlayBackManager;
import com.mm.android.playmodule.j.PlaybackView;
import com.mm.android.playmodule.j.PlayerPageView;
import com.mm.android.playmodule.j.TalkController;
import com.mm.android.playmodule.popupwindow.ChannelPopupWindow;
import com.mm.android.playmodule.ui.ChoicesRecyclerView;
import com.mm.android.playmodule.ui.DefinitionPopView;
import com.mm.android.playmodule.ui.HorizontalToolBar;
import com.mm.android.playmodule.ui.ProgressTimeView;
import com.mm.android.playmodule.ui.RecordProgressBar;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.ui.ToolBarClickListener;
import com.mm.android.playmodule.ui.VerticalToolBar;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.MediaPlayUtils;
import com.mm.android.playmodule.utils.PlayParamFactory;
import com.mm.android.playmodule.vm.MediaLivePreviewVM;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for live preview and recorded playback in the shared video view. It handles the callbacks
 * of the toolbars, the channel popup, the talk controller, the progress bar and the message
 * playback helper.
 */
public class MediaLivePreviewFragment
        extends MediaPlayBaseFragment
        implements ToolBarClickListener, ChannelPopupWindow.ChannelSelectListener, PanoramaViewFragment.ModeChangeListener,
        ThumbImageView.OnThumbClickListener, VideoEncryptInputDialog.PasswordCallback, TalkController.TalkCallback, PlayerPageView,
        View.OnClickListener, ChoicesRecyclerView.ChoiceListener, PreviewMsgPlaybackHelper.PlaybackListener, RecordProgressBar.RecordProgressBarListener {

    private static final String LOG_TAG = "LorreNo.MediaLivePreviewFragment";

    public boolean isCloseCameraAllowed = true;

    private UniChannelInfo currentChannelInfo;
    private UniDeviceInfo currentDeviceInfo;

    private List<String> cachedStrings;

    private MediaLivePreviewVM playViewModel;
    private PreviewMsgPlaybackHelper audioController;
    private HandlerProvider deviceInfoCallback;

    private ChannelPopupWindow moreMenuPopup;
    private HorizontalToolBar horizontalToolBar;

    private TextView talkButton;
    private TextView recordText;
    private TextView leftOptionText;
    private TextView timeText;
    private ImageView fullScreenButton;
    private ImageView audioIcon;
    private VerticalToolBar verticalToolBar;
    private TextView hintText;

    private boolean isInitialized=false;
    private boolean inPreviewMode=true;//判断预览还是回放模式
    private int pageCellCount;
    private int selectedWinId = 0;
    private int savedPageCellCount;

    private final int WINDOW_STATE_E;

    private RecordInfo recordInfo;
    private UniAlarmMessageInfo alarmMessageInfo;
    private List<String> channelKeys;
    private LiveShareController liveMixHelper;
    private PlayBackManager playbackMixFragment;
    private LiveSoundCameraController liveControl;


    /**
     * Runs when a window starts playing. Every non-null window source must implement both
     * Encryptable and RecordSource, or the casts below throw ClassCastException. A null source
     * ends the call before any UI change.
     */
    @Override
    public void onRecordStarted(int windowId) {
        int selectedWindowId;
        MediaPlayUtils.handlePlayStarted(getActivity(), windowId);

        PlayerSource  source= videoView.getWindowSource(windowId);
        if(source==null){
            return;
        }
        String password = ((Encryptable) source).getPassword();
        final String deviceId=((RecordSource)source).getDeviceId2();

        // Clearing the key-error flag stops an earlier wrong-password state from carrying over to
        // a stream that has now started.
        boolean hasKeyError=videoView.hasWindowProperty(windowId, "lc.player.property.VIDEO_KEY_ERROR");
        if(hasKeyError){
            videoView.setWindowBoolProperty(windowId, "lc.player.property.VIDEO_KEY_ERROR", false);
        }
        selectedWindowId = videoView.getSelectedWinID();
        // Only the selected window reports its started id to the view model. Other windows update
        // just their own cover cell.
        if(windowId==selectedWindowId){
            playViewModel.getSelectedWindow().getStartedWindowId().q(windowId);
        }

        coverView.updateCell(windowId);

        // A ChannelSource means live preview. Any other source is treated as record playback in
        // the else branch.
        if(source instanceof ChannelSource){
            ((ChannelSource)videoView.getWindowSource(windowId)).setChannelLoaded(false);
            // When cover snapshots are on, a frame is captured to the cover path. On success the
            // cover URL is dropped from both the memory and disk image caches, so the old cover is
            // not shown again. An event with device_id and channel_id is then posted for other
            // screens.
            if(ServiceProviders.getFuncControlProvider().isCoverSnapEnabled()){
                String streamAddress = ServiceProviders.getAppProvider().getCoverSnapPath(deviceId, ((RecordSource) source).getChannelIndex());
                videoView.setWindowCallback(windowId, new StreamSource(streamAddress, false, new SnapPicCommand.SnapPicCallback() {
                    @Override
                    public void onSnapSuccess(int windowId, String path) {
                        String subChannelId = String.valueOf(((RecordSource) source).getChannelIndex());
                        ServiceProviders.getDeviceCacheManager().onChannelCoverUpdated(deviceId,subChannelId);
                        String url = ServiceProviders.getDhDeviceCustomProvider().getChannelCoverUrl(deviceId, subChannelId);
                        ServiceProviders.getImageLoader().removeFromMemoryCache(url);
                        ServiceProviders.getImageLoader().removeFromDiskCache(url);

                        Bundle bundle = new Bundle();
                        bundle.putString("device_id",deviceId);
                        bundle.putString("channel_id",((RecordSource) source).getChannelIndex()+"");
                        ActionEvent ae = new ActionEvent(ActionEvent.CHANNEL_COVER_UPDATE_ACTION);
                        ae.setBundle(bundle);
                        EventBus.getDefault().post(ae);
                    }

                    @Override
                    public void onSnapFailed(int windowId) {

                    }
                }));
            }

            // The password is stored only when it is non-empty and differs from the device id.
            if(!TextUtils.isEmpty(password) && !password.equals(deviceId)) {
                ServiceProviders.getDeviceProvider().saveDevicePassword(deviceId, password);
            }

            String strHttpAddress = ((ChannelSource)source).getDeviceAddress();
            // The address list is created lazily. An address is added and watched for upgrades
            // only once, so a replayed window does not register a second observer.
            if(cachedStrings==null)
                cachedStrings = new ArrayList<String>();
            if (!TextUtils.isEmpty(strHttpAddress) && !cachedStrings.contains(strHttpAddress)
                    && !DeviceHelper.isL871Device(ServiceProviders.getDeviceCacheManager().getDevice(strHttpAddress))) {
                cachedStrings.add(strHttpAddress);
                observeDeviceUpgrade(strHttpAddress);
            }

            // The toolbar refresh applies only to the selected window. The early return on missing
            // channel or device info exits the whole method, so bindChannelInfo below is skipped
            // too.
            if(windowId==videoView.getSelectedWinID()){
                if(currentChannelInfo ==null||currentDeviceInfo==null){
                    return;
                }
                if (liveMixHelper!=null) {
                    liveMixHelper.refreshShareState(windowId);
                }
                UniChannelInfo windowChannelInfo = (UniChannelInfo)videoView.getWindowSerializable(windowId, "channelInfo");
                ChannelSource ms = (ChannelSource)source;
                // 100 is both the starting value and the value used when the channel's
                // auto-definition config is "true". Otherwise the index comes from the source's
                // stream type.
                int definitionIndex=100;
                String strDefaultDef= MediaPlayUtils.getChannelConfig("CHANNEL_AUTO_DEFINITION",
                        windowChannelInfo.getDeviceSnCode(), String.valueOf(windowChannelInfo.getIndex()));
                if("true".equalsIgnoreCase(strDefaultDef)){
                    definitionIndex= 100;
                }else{
                    definitionIndex=DefinitionPopView.streamTypeToIndex(ms.getStreamIndex2());
                }
                verticalToolBar.setDefinition(definitionIndex);
                horizontalToolBar.setDefinition(definitionIndex);
                updateSoundState(windowId, currentChannelInfo, currentDeviceInfo);
                boolean audioTalkAbility = MediaPlayFuncSupportUtils.hasAudioTalkAbility(currentChannelInfo, currentDeviceInfo);
                // Track-and-follow channels get definition controls disabled. The negated flag is
                // passed on purpose to the record state and the definition visibility.
                boolean definitionVisibility=!windowChannelInfo.isTrackAndFollow();
                verticalToolBar.setDefinitionEnabled(definitionVisibility);
                verticalToolBar.updateRecordState(!definitionVisibility);
                horizontalToolBar.updateDefinitionVisibility(!definitionVisibility);
                setRecordButtonsEnabled(true, audioTalkAbility&&MediaPlayFuncSupportUtils.hasSharePermission1(currentChannelInfo, currentDeviceInfo), true);
                horizontalToolBar.setDefinitionEnabled(definitionVisibility);
                setHorizontalToolBarState(true, audioTalkAbility, true);
                horizontalToolBar.setTalk(0);
                horizontalToolBar.setRecord(0);
                talkButton.setSelected(false);
                recordText.setSelected(false);
                int controllerState = videoView.getWindowIntByKey(windowId, "MEDIA_CONTROLLER_STATE");
                final boolean hasPtzControl = MediaPlayFuncSupportUtils.hasPtzAbility(currentChannelInfo, currentDeviceInfo);
                final boolean sensorPlayable = MediaPlayFuncSupportUtils.isPlayable(
                        currentChannelInfo, currentDeviceInfo);
                // The PTZ button is hidden when the controller state is 1 or 4, or when the
                // channel has no PTZ ability. When shown, it is enabled only if the channel is
                // playable.
                horizontalToolBar.setPTZVisibility((controllerState!=1&&controllerState!=4&&hasPtzControl)?View.VISIBLE:View.GONE);
                horizontalToolBar.setPTZEnabled(sensorPlayable);
                getRudder().setControllable(sensorPlayable);
                refreshControlViews();
                final boolean ptzBtnState = videoView.hasWindowProperty(windowId, "PTZ_BTN_STATE");
                updatePtzState(windowId, ptzBtnState);
                setControlsEnabled(true,true);
                applyToolBarState(true, true);

                if(!MediaPlayFuncSupportUtils.hasStandbyAbility(currentChannelInfo)){
                    refreshChannelState(windowId, currentChannelInfo);
                }
                updateRecordAndCaptureEnabled(false);

                // WAIT_PREVIEW marks a talk request made before the stream was up. The flag is
                // cleared first, so talk starts once. Sound is closed before talk opens.
                final boolean waitPreview = videoView.hasWindowProperty(windowId,"WAIT_PREVIEW");
                if(waitPreview){
                    videoView.setWindowBoolProperty(windowId,"WAIT_PREVIEW", false);
                    videoView.closeSound();
                    TalkController.getInstance().bind(getActivity(),this,windowId);
                    videoView.startTalk(windowId,
                            currentDeviceInfo != null && currentDeviceInfo.isMultiDevice(),
                            MediaPlayFuncSupportUtils.hasAudioTalkV1Ability(currentChannelInfo, currentDeviceInfo),
                            false);
                }
            }

            // Channel info is read from the selected window even when another window started. This
            // call is reached only if the early return above was not taken.
            UniChannelInfo chnInfo = (UniChannelInfo)videoView.getWindowSerializable(videoView.getSelectedWinID(), "channelInfo");
            bindChannelInfo(windowId,chnInfo);

        }else{

            // Playback passwords are stored by source kind: cloud records as cloud passwords,
            // device records as device passwords. Other sources store nothing.
            boolean isCloudRecord=source instanceof CloudRecordCamera;
            if(!TextUtils.isEmpty(password)&&!password.equals(deviceId)){
                if(isCloudRecord){
                    ServiceProviders.getDeviceProvider().saveCloudPassword(deviceId, password);
                }else if(source instanceof DevRecordCamera){
                    ServiceProviders.getDeviceProvider().saveDevicePassword(deviceId, password);
                }
            }

            if(isCloudRecord&&playbackMixFragment!=null){
                playbackMixFragment.setDeviceSnCode(deviceId);
            }

            if(windowId==videoView.getSelectedWinID()){

                if(isCloudRecord || MediaPlayFuncSupportUtils.isAudioEncodeAllowed(currentChannelInfo, currentDeviceInfo)){
                    verticalToolBar.setSound(videoView.isWindowBusy(windowId)?1:0);
                    // The single & evaluates both operands. On booleans the result equals &&.
                    verticalToolBar.setSoundEnabled(!videoView.isCurPageTalkOpened()&!playViewModel.isAbnormalSpeedPlayBack());
                    horizontalToolBar.setSoundEnabled(!videoView.isCurPageTalkOpened()&&!playViewModel.isAbnormalSpeedPlayBack());
                    horizontalToolBar.setSound(videoView.isWindowBusy(windowId)?1:0);
                }
                leftOptionText.setEnabled(true);
                recordText.setEnabled(!playViewModel.isAbnormalSpeedPlayBack());
                horizontalToolBar.setSnapshotEnabled(true);
                horizontalToolBar.setRecordEnabled(!playViewModel.isAbnormalSpeedPlayBack());
                setControlsEnabled(true,true);
                applyToolBarState(true, true);
                if (isPlaybackWindow(windowId) && audioController != null) {
                    setProgressBarsVisible(true);
                    showPlaybackControls(true);
                    // Playback controls are shown and message 521 is scheduled for 5 seconds
                    // later.
                    HandlerUtils.sendDelayedMessage(getHandler(), 521, 5000L, true);
                    // The helper shows PLAYING at normal speed and FAST at any other speed.
                    audioController.getPlaybackVM().getPlayState().q(playViewModel.getSelectedWindow().isNormalSpeed() ? PreviewMsgPlaybackVM.PlayState.PLAYING : PreviewMsgPlaybackVM.PlayState.FAST);
                }
                setProgressBarTouchable(true);
            }
        }
    }

    @Override
    public void onPreviewResumed() {
        openPtzControl();
    }

    /**
     * A standby-capable channel is woken: autoplay is blocked, the wake-up flag is set and the
     * channel replays. Otherwise a dormant-capable device's source is marked loaded before replay
     * type 259.
     */
    @Override
    public void onSmartLocateClick(int windowId) {
        if (!videoView.isCameraExist(windowId)) {
            return;
        }
        LogUtils.debug(LOG_TAG, "onWakeUpClick:::");
        if (MediaPlayFuncSupportUtils.hasStandbyAbility(currentChannelInfo)) {
            videoView.setWindowBoolProperty(windowId, "lc.player.property.CAN_PLAY", false);
            videoView.setWindowBoolProperty(windowId, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", true);
            coverView.hideCell(windowId);
            coverView.layoutCell(videoView.getSelectedWinID(), false, true, false);
            playChannel(windowId, currentChannelInfo);
        } else {
            if (MediaPlayFuncSupportUtils.hasDormantAbility(currentDeviceInfo)){
                if (videoView.getWindowSource(windowId) instanceof AbstractPlayerSource){
                    final AbstractPlayerSource playerSource = (AbstractPlayerSource) videoView.getWindowSource(windowId);
                    playerSource.setLoaded(true);
                }
            }
            playByType(259, windowId);
            coverView.setCellMode(windowId, 0);
        }
    }

    @Override
    public void onTouchDown(ProgressTimeView progressBar) {
        toast(ResourceIds.ErrorText.seek_unavailable);
    }

    /**
     * channelKeys must be set before the player is configured. The last argument is true only when
     * exactly one channel is shown.
     */
    @Override
    protected void setupPlayer(LCVideoView videoView) {
        ((PlaybackView)getPresenter()).applyVideoState(videoView, this, false, channelKeys.size() == 1);
    }

    /**
     * Returns the selected window from playback to live preview. Rapid double clicks are ignored.
     */
    void openLocalRecordList() {
        if (ViewUtils2.isFastDoubleClick())
            return;
        if (this.audioController != null && this.audioController.isShowing()) {
            this.audioController.dismiss();
        }
        this.inPreviewMode = true;
        this.playViewModel.getEnableSpeedControl().q(true);
        this.isCloseCameraAllowed = true;
        int selectedWindowId = this.videoView.getSelectedWinID();
        this.videoView.setFreezeMode(false);
        this.verticalToolBar.setToolBarMode(1);
        this.horizontalToolBar.setToolBarMode(1);
        ((LivePreviewWindowController) this.coverView).unmute(selectedWindowId);
        boolean canPlay = this.isPlaybackWindow(selectedWindowId);
        UniChannelInfo channelInfoSelected = (UniChannelInfo) this.videoView.getWindowSerializable(selectedWindowId, "channelInfo");

        PlayerSource windowSource = this.videoView.getWindowSource(selectedWindowId);
        // A live window that is not in playback only has its status reset. Any other window is
        // stopped and rebuilt as a live channel.
        if (windowSource instanceof ChannelSource && !canPlay) {
            this.updateWindowStatus(0, selectedWindowId);
        } else {
            this.videoView.stopWindow2(selectedWindowId);
            // The playback manager is reset and released only when the stopped player was a
            // playback player.
            if (this.videoView.getPlayer(selectedWindowId) instanceof PlayBackPlayer) {
                PlayBackManager playBackManager = this.playbackMixFragment;
                if (playBackManager != null) {
                    playBackManager.reset();
                    this.playbackMixFragment = null;
                }
            }
            this.videoView.putFloatProperty(selectedWindowId, "lc.player.property.PLAY_SPEED", MediaPlayBaseFragment.DEFAULT_PLAY_SPEED);
            // Without channel info the window stays stopped and the reopen steps at the end are
            // skipped.
            if (channelInfoSelected == null) {
                return;
            }
            this.isInitialized = true;
            // Device info is assumed present whenever channel info is present.
            UniDeviceInfo deviceInfoSelected = (UniDeviceInfo) this.videoView.getWindowSerializable(selectedWindowId, "deviceInfo");
            DeviceSource deviceSource;
            // Multi-device units reuse the device source cached under the serial code, so channels
            // of one unit share it. A new source is built only when none is cached.
            if (deviceInfoSelected.isMultiDevice()) {
                deviceSource = this.videoView.getPicInfo(deviceInfoSelected.getSnCode());
                if (deviceSource == null) {
                    deviceSource = new DeviceSource(deviceInfoSelected.getSnCode(), channelInfoSelected.getEncrypt() == 1, channelInfoSelected.getDeviceSnCode());
                }
            } else {
                deviceSource = new DeviceSource(deviceInfoSelected.getSnCode(), channelInfoSelected.getEncrypt() == 1, channelInfoSelected.getDeviceSnCode());
            }
            ChannelSource channelSource = PlayParamFactory.createPlayParams(deviceSource, channelInfoSelected, deviceInfoSelected);
            this.videoView.setWindowStringInt(selectedWindowId, "MEDIA_CONTROLLER_STATE", 0);
            this.videoView.addCloudRecordCameraToWindow(selectedWindowId, channelSource);
        }
        // A closed camera shows its cover instead of reopening. A saved four- or nine-window
        // layout is restored. Otherwise the single window is opened.
        if (channelInfoSelected != null && channelInfoSelected.isCameraClose()) {
            ((LivePreviewWindowController) this.coverView).startPreviewWithFlags(selectedWindowId, true, true, channelInfoSelected.getState() == UniChannelInfo.ChannelState.Offline);
        } else if (this.savedPageCellCount == SpliteMode.FOUR_WINDOW.getCount() || this.savedPageCellCount == SpliteMode.NINE_WINDOW.getCount()) {
            this.videoView.maximizeOrResumeWindow(this.savedPageCellCount);
        } else {
            this.videoView.openWindow(selectedWindowId);
        }
    }

    @Override
    public ItemAdapter getPlayerConfig() {
        return getCoverView();
    }

    /**
     * Seeking applies only to device recordings in the selected playback window. Cloud sources are
     * left unchanged.
     */
    @Override
    public void onProgressUpdated(ProgressTimeView progressBar, int timeValue, boolean fromUser) {
        if (!isPlaybackWindow(selectedWinId))
            return;
        PlayerSource windowSource = videoView.getWindowSource(selectedWinId);
        if (windowSource == null)
            return;
        if (windowSource instanceof DevRecordCamera) {
            DevRecordCamera devRecordCamera = (DevRecordCamera) windowSource;
            // For a local file the raw time value is passed to setRecordType unscaled.
            if (!TextUtils.isEmpty(devRecordCamera.getLocalPath())){
                devRecordCamera.setRecordType(timeValue);
            } else if (recordInfo != null) {//时间值是相对录像开始时间的偏移量
                // The offset is scaled by 1000 before adding. For example, 30 adds 30000 to the
                // record start.
                devRecordCamera.setStartTime(recordInfo.getStartTime() + timeValue * 1000L);
            } else {
                // With no record info the scaled value is used as the absolute start.
                devRecordCamera.setStartTime(timeValue * 1000L);
            }
        }
    }

    @Override
    public void onLockClick(int windowId) {
        playByType(260, windowId);
    }

    /**
     * The progress dialog is cancelled whether the operation succeeded or failed. Only failures
     * are logged and toasted.
     */
    @Override
    public void onOperationResult(boolean ret, int ec) {
        cancelProgressDialog3();
        if (!ret) {
            LogUtils.debug("Message", "error code:" + ErrorMessageUtils.getErrorDescription(ec, getActivity()));
            toast(ResourceIds.ErrorText.operation_failed);
        }
    }

    @Override
    public void showPageError(int windowId) {
        if (videoView!=null) {
            final UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(windowId, "deviceInfo");
            final boolean playable = MediaPlayFuncSupportUtils.isPlayable((UniChannelInfo) videoView.getWindowSerializable(windowId, "channelInfo"), deviceInfo);
            ViewUtils2.setViewEnabled(audioIcon, playable);
            setControlsEnabled(true);
        }
    }

    /**
     * A locked orientation is unlocked first. The statistics event is sent on every click before
     * switching to portrait.
     */
    void onFullScreenClick() {
        if (isOrientationLocked()) {
            exitFullScreen();
        }
        ServiceProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(), "A03_realPlay_fullScreen_switch", "A03_realPlay_fullScreen_switch");
        switchToPortrait();
    }

    void resetPanel() {
        dismissPopups(false, true);
        switchSplitMode();
    }

    /**
     * Record and alarm info are cleared before the selected window's stream is stopped and loading
     * is shown.
     */
    @Override
    public void onRecordStopped() {
        this.recordInfo = null;
        this.alarmMessageInfo = null;
        ((LivePreviewWindowController)this.coverView).stopStream(this.videoView.getSelectedWinID());
        ((LivePreviewWindowController)this.coverView).startLoading(this.videoView.getSelectedWinID());
    }

    /**
     * The button's selected state is set from the lock state before it is toggled, so both end up
     * matching.
     */
    public void exitFullScreen() {
        dismissPopups(false, true);
        fullScreenButton.setSelected(!isOrientationLocked());
        setOrientationLocked(!isOrientationLocked());
    }

    @Override
    public void onWindowClosed(int windowId) {
        resetWindowState(windowId);
        coverView.resetCell(windowId);
        setProgressBarsVisible(false);
    }

    /**
     * Toggles PTZ on the selected window. Controller state 2, under the panorama condition, turns
     * PTZ off. Anything else turns it on.
     */
    void onPreviewStateClick() {
        final int windowId = videoView.getSelectedWinID();
        final int controllerState = videoView.getWindowIntByKey(windowId, "MEDIA_CONTROLLER_STATE");
        final int panoramaViewState = videoView.getWindowIntByKey(windowId, "PANORAMA_VIEW_STATE");
        if (controllerState == 2 && (!useAltDialogTheme || panoramaViewState == ResourceIds.Layouts.panorama_preview)) {
            clearWindowRecord(windowId);
            updatePtzState(windowId, false);

        } else {
            // With no device info this falls through to the branch that enables PTZ without asking
            // the device.
            if (currentDeviceInfo!=null&&currentDeviceInfo.getDevPlatform() < 2 && ServiceProviders.getFuncControlProvider().isPtzQueryEnabled()) {
                showProgressDialog(ResourceIds.Layouts.progress_dialog);
                setProgressDialogCancelable(true);
                // The previous query callback is released, so only the latest query's reply is
                // handled.
                if (deviceInfoCallback != null) {
                    deviceInfoCallback.release();
                    deviceInfoCallback = null;
                }
                deviceInfoCallback = new HandlerProvider() {

                    @Override
                    public void handleMessageSafely(Message msg) {
                        // The dialog is dismissed before any check, even when the fragment is no
                        // longer active.
                        MediaLivePreviewFragment.this.dissmissProgressDialog();
                        if (MediaLivePreviewFragment.this.isFragmentActive()) {
                            // Replies are dropped if the user has selected another window
                            // meanwhile.
                            if (MediaLivePreviewFragment.this.videoView.getSelectedWinID() != windowId) {
                                return;
                            }
                            if (msg.what == 1) {
                                // A what of 1 carries a Boolean support flag in obj. Any other
                                // what carries an error code in arg1.
                                boolean supportPTZ = (boolean) msg.obj;
                                if (supportPTZ) {
                                    if (MediaLivePreviewFragment.this.useAltDialogTheme) {
                                        videoView.setWindowStringInt(windowId, "PANORAMA_VIEW_STATE", ResourceIds.Layouts.panorama_preview);
                                    }
                                    updateWindowStatus(2, windowId);
                                    updatePtzState(windowId,true);
                                    if (!MediaLivePreviewFragment.this.useAltDialogTheme && !needsMultiDeviceHint()) {
                                        showGuideDialog(currentChannelInfo, currentDeviceInfo, ResourceIds.Ids.ptz_guide);
                                    }
                                } else {
                                    toast(ResourceIds.ErrorText.ptz_not_supported);
                                }
                            } else {
                                toast(ServiceProviders.getAppProvider().getErrorMessage(msg.arg1));
                            }
                        }

                    }
                };
                ServiceProviders.getDeviceProvider().queryPtzAbility(currentDeviceInfo.getSnCode(), deviceInfoCallback.obtainHandler());
            } else {
                if (useAltDialogTheme) {
                    videoView.setWindowStringInt(windowId, "PANORAMA_VIEW_STATE", ResourceIds.Layouts.panorama_preview);
                }
                updateWindowStatus(2, windowId);
                updatePtzState(windowId,true);
                if (!useAltDialogTheme && !needsMultiDeviceHint()) {
                    showGuideDialog(currentChannelInfo, currentDeviceInfo, ResourceIds.Ids.ptz_guide);
                }
            }
        }
    }

}
