package com.mm.android.playmodule.fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import app.api.config.ServiceProviders;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.SpliteMode;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.lorreno.videoview.command.DevRecordCamera;
import com.lorreno.videoview.command.Encryptable;
import com.lorreno.videoview.ChannelSource;
import com.mm.android.messagemodule.ui.activity.MessageListActivity;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.FlowerPopupView;
import com.mm.android.playmodule.ResourceIds;
import com.mm.android.playmodule.coverview.LivePreviewWindowController;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.j.PlayerPageView;
import com.mm.android.playmodule.j.TalkController;
import com.mm.android.playmodule.liveplaybackmix.DateSeekBar;
import com.mm.android.playmodule.liveplaybackmix.LiveShareController;
import com.mm.android.playmodule.liveplaybackmix.LiveSoundCameraController;
import com.mm.android.playmodule.liveplaybackmix.PanoramaViewFragment;
import com.mm.android.playmodule.liveplaybackmix.PlayBackManager;
import com.mm.android.playmodule.popupwindow.ChannelPopupWindow;
import com.mm.android.playmodule.popupwindow.RingPopupWindow;
import com.mm.android.playmodule.ui.ChoicesRecyclerView;
import com.mm.android.playmodule.ui.DefinitionPopView;
import com.mm.android.playmodule.ui.HorizontalToolBar;
import com.mm.android.playmodule.ui.RecordProgressBar;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.ui.ToolBarClickListener;
import com.mm.android.playmodule.ui.VerticalToolBar;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.MediaPlayUtils;
import com.mm.android.playmodule.vm.MediaLivePreviewVM;
import java.util.List;

import kotlin.Pair;
import kotlin.m;

public class MediaLivePreviewFragment extends MediaPlayBaseFragment implements ToolBarClickListener,
        ChannelPopupWindow.ChannelSelectListener, PanoramaViewFragment.ModeChangeListener,
        ThumbImageView.OnThumbClickListener, VideoEncryptInputDialog.PasswordCallback,
        TalkController.TalkCallback, View.OnClickListener, PlayerPageView, ChoicesRecyclerView.ChoiceListener,
        MessageListActivity.OnMessageActionListener, RecordProgressBar.RecordProgressBarListener {
    public static final int REQUEST_CODE = 0x205;
    private ConstraintLayout rootLayout;
    private LinearLayout bottomBar2;
    private RelativeLayout bottomLayout2;
    private boolean isControlsShown = false;
    private FlowerPopupView flowerPopup;
    private TextView flowerAnchorView;
    /**
     * -1 means no channel has been chosen yet.
     */
    private int selectedChannelIndex = -1;
    private LiveSoundCameraController liveControl;
    private TextView mSpeedView;
    private TextView mCloudTipView;
    private TextView alarmText;
    private TextView captureButton;
    private TextView recordText;
    private TextView audioText;
    private TextView timeText;
    private TextView titleText;
    private TextView talkButton;
    private VerticalToolBar verticalToolBar;
    private DateSeekBar dateSeekBar;
    private HorizontalToolBar horizontalToolBar;
    private ImageView audioButton;
    private View alarmButton;
    private ThumbImageView thumbView;
    private ImageView fullScreenButton2;
    private ImageView audioIcon;
    private ImageView splitModeIcon;
    private MessageListActivity audioController;
    private ImageView ptzIconFive;
    private LiveShareController liveMixHelper;
    private PlayBackManager mPlaybackController;

    private int selectedWinId = 0;
    /**
     * -1 is MATCH_PARENT, so both width and height fill the parent.
     */
    private final LinearLayout.LayoutParams fullLayoutParams = new LinearLayout.LayoutParams(-1, -1);

    private MediaLivePreviewVM playViewModel;
    private UniDeviceInfo lastDeviceInfo;
    private List<String> channelKeys;
    private RingPopupWindow popupWindow;
    private boolean cameraCloseFlag = false;

    private UniChannelInfo currentChannelInfo;
    private UniDeviceInfo currentDeviceInfo;

    private ImageView mMuteView;

    private void showMaximumCapabilityDialog(String channelName, int num) {
        String message;
        // The format arguments go in this order: the number first, then the channel name.
        message = String.format(getString(ResourceIds.ErrorText.maximum_capability_tip), num, channelName);
        BaseDialogFragment lcAlertDialog = new LCAlertDialog.Builder(getActivity())
                .setTitle3(message)
                .setCancelable3(false).setRightButton(ResourceIds.ErrorText.common_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog lcAlertDialog, int i, boolean isChecked) {
                    }
                }).build();
        // The dialog is always built but only shown while the fragment is attached.
        if (getActivity() != null) {
            lcAlertDialog.show(getActivity().getSupportFragmentManager(), "showMaximumCapabilityDialog");
        }
    }

    private void updateRecordAndCaptureEnabled(boolean skipStandbyCheck) {
        // Without both a channel and a device, capture and ptzIconFive are disabled, whatever
        // skipStandbyCheck says.
        if (currentChannelInfo == null || currentDeviceInfo == null) {
            captureButton.setEnabled(false);
            ptzIconFive.setEnabled(false);
            return;
        }
        // The channel is looked up by device serial and by the channel index as a string, for
        // example "0".
        DHChannel dhChannelById = ServiceProviders.getDeviceCacheManager().getChannel(currentDeviceInfo.getSnCode(), "" + currentChannelInfo.getIndex());
        boolean isOnline = UniChannelInfo.ChannelState.Online.name().equalsIgnoreCase(currentChannelInfo.getState().name());

        boolean basicCapturePermission = DeviceHelper.isChannelConfigurable(dhChannelById)
                && DeviceHelper.isChannelFunctionAllowed(dhChannelById, DHDevice.Function.videoMonitor.name())
                && isOnline && !dhChannelById.isCameraClose();
        if (!skipStandbyCheck) {
            // a sleeping standby channel or a cell in state 5 blocks capture
            boolean cameraClosedStandby = MediaPlayFuncSupportUtils.hasStandbyAbility(currentChannelInfo) && !cameraCloseFlag
                    || coverView.getCellStatus(videoView.getSelectedWinID()) == 5;
            basicCapturePermission = basicCapturePermission && !cameraClosedStandby;
        }
        captureButton.setEnabled(basicCapturePermission);
        // ptzIconFive is enabled under exactly the same rule as capture.
        ptzIconFive.setEnabled(basicCapturePermission);
    }

    private void showSavedFile(String filePath, int winId) {
        if (thumbView != null) {
            SpliteMode SpliteMode = com.lorreno.videoview.SpliteMode.ONE_WINDOW;
            int windowSplit = videoView.getCurPageCellCount();
            // A cell count matching neither the four nor the nine window mode falls back to
            // ONE_WINDOW.
            if (windowSplit == com.lorreno.videoview.SpliteMode.FOUR_WINDOW.getCount()) {
                SpliteMode = com.lorreno.videoview.SpliteMode.FOUR_WINDOW;
            } else if (windowSplit == com.lorreno.videoview.SpliteMode.NINE_WINDOW.getCount()) {
                SpliteMode = com.lorreno.videoview.SpliteMode.NINE_WINDOW;
            }
            // When the view is ready, 11 is passed instead of the window's position.
            thumbView.loadThumb(filePath, videoView, SpliteMode, videoView.isReady() ? 11 : videoView.getWindowPosByWinID(winId));
        }
        MediaPlayUtils.postTertiaryMessage(getHandler());
    }

    private void setRecordVisible(boolean isRecord) {
        ptzIconFive.setVisibility(isRecord ? View.VISIBLE : View.GONE);
    }

    private void handleUpgrade(UpgradeInfo upgradeInfo) {
        // Either condition forces the second dialog. A null getIsAppForced counts as not forced,
        // because equalsIgnoreCase returns false for null.
        boolean isC26EI = upgradeInfo.getUpgradeVersion().contains("191031")
                && MediaPlayFuncSupportUtils.isC26EIInCanada(lastDeviceInfo);
        boolean enforcedUpgrade = "true".equalsIgnoreCase(upgradeInfo.getIsAppForced());
        if (isC26EI || enforcedUpgrade) {
            showUpgradeDialog2(upgradeInfo);
        } else {
            showUpgradeDialog(upgradeInfo);
        }
    }

    private void setCaptureVisible(boolean isCapture) {
        captureButton.setVisibility(isCapture ? View.VISIBLE : View.GONE);
    }

    private void refreshUpgradeIcon() {
        // An empty key list leaves the icon alone. selectedChannelIndex -1 means nothing is
        // selected yet and is treated as channel 0.
        if (!channelKeys.isEmpty()) {
            int channelIndex = selectedChannelIndex;
            if (channelIndex == -1) {
                channelIndex = 0;
            }
            for (String key : channelKeys) {
                // a key holds three '$'-separated parts, the last one being the channel index
                String[] parts = key.split("\\$");
                // Keys that do not split into exactly three parts are skipped. A parse failure or
                // a cache miss is caught per key, so the other keys are still checked.
                if (parts.length == 3) {
                    try {
                        if (Integer.parseInt(parts[2]) == channelIndex) {
                            UniChannelInfo channelInfo = (UniChannelInfo) ServiceProviders.getChannelManager().getChannelByKey(key);
                            DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(channelInfo.getDeviceSnCode());
                            DHChannel dhChannel = ServiceProviders.getDeviceCacheManager()
                                    .getChannel(dhDevice.getDeviceId(), String.valueOf(channelInfo.getIndex()));
                            if (!dhDevice.isShare() && !DeviceHelper.isUpgradeBlocked(dhDevice) && dhChannel != null && dhChannel.isCanBeUpgrade()) {
                                // This only ever switches the icon to the upgrade variant and
                                // never resets it.
                                getCommonTitle().setIconRight(ResourceIds.Dimens.title_settings_upgrade);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void setFullScreenUi(boolean show) {
        // Passing 0 instead of the icon id hides the extra icon.
        getCommonTitle().setIconRight2(show ? ResourceIds.Dimens.title_extra_icon : 0);
    }

    private void setWindowSound(int wnd, boolean isEnabled) {
        setPageSelection(wnd, 0, isEnabled);
    }

    private void openRecordMenu() {
        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(videoView.getSelectedWinID(), "channelInfo");
        UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(videoView.getSelectedWinID(), "deviceInfo");
        if (channelInfo == null || deviceInfo == null) {
            return;
        }
        // state is the camera's current state. Turning an open camera off needs confirmation. A
        // closed camera first has page control disabled and then the request goes out without a
        // dialog. Both anonymous callbacks capture channelInfo and state, which stay effectively
        // final.
        String state = channelInfo.isCameraClose() ? "off" : "on";
        BaseDialogFragment lcAlertDialog = new LCAlertDialog.Builder(getContext())
                .setTitleRes(ResourceIds.ErrorText.camera_switch_title)
                .setMessageRes(ResourceIds.ErrorText.camera_switch_message)
                .setLeftButton(ResourceIds.ErrorText.common_cancel, null)
                .setRightButton(ResourceIds.ErrorText.common_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog lcAlertDialog, int i, boolean isChecked) {
                        requestCloseCamera(channelInfo, state);
                    }
                }).build();
        if (state.equals("on")) {
            if (getActivity() != null)
                lcAlertDialog.show(getActivity().getSupportFragmentManager(), "MediaLivePreviewFragment");
        } else {
            ((LivePreviewWindowController) coverView).setPageControl(videoView.getSelectedWinID(), false);
            requestCloseCamera(channelInfo, state);
        }
    }

    private void handleReplay(int wnd, PlayerSource source) {
        // The source must implement Encryptable, or this cast throws. That includes non-record
        // sources.
        Encryptable encryptsource = (Encryptable) source;
        String password = encryptsource.getPassword();
        // 261: authentication failed, 260: password required, 259: normal play
        int state;
        // An RTSP auth failure is checked before the missing password, so a window with both gets
        // state 261.
        if (videoView.hasWindowProperty(wnd, "lc.player.property.RTSP_AUTH_FAILED")) {
            videoView.setWindowBoolProperty(wnd, "lc.player.property.CAN_PLAY", false);
            state = 261;
        } else if (TextUtils.isEmpty(password) && encryptsource.isEncrypted()) {
            videoView.setWindowBoolProperty(wnd, "lc.player.property.CAN_PLAY", false);
            state = 260;
        } else {
            videoView.setWindowBoolProperty(wnd, "lc.player.property.CAN_PLAY", true);
            state = 259;
        }
        boolean isrecord = false;
        if (source instanceof DevRecordCamera || source instanceof CloudRecordCamera) {
            isrecord = true;
        }
        // A standby channel on a live source skips playByType. It blocks direct play, sets the
        // wake-up flag and replays the channel, even when the password checks above allowed
        // playing.
        if (MediaPlayFuncSupportUtils.hasStandbyAbility(currentChannelInfo) && !isrecord) {
            LogUtils.debug("Acme.MediaLivePreviewFragment", "onReplayClick:::");
            videoView.setWindowBoolProperty(wnd, "lc.player.property.CAN_PLAY", false);
            videoView.setWindowBoolProperty(wnd, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", true);
            coverView.hideCell(wnd);
            coverView.layoutCell(videoView.getSelectedWinID(), false, true, false);
            playChannel(wnd, currentChannelInfo);
        } else playByType(state, wnd);
    }

    private void doSelectedAction(final int wnd, boolean sendtoMain) {
        if (sendtoMain) {
            playViewModel.getSelectedWindow().update(wnd);
        }
        LogUtils.debug("Acme.MediaLivePreviewFragment", "doSelectedAction:::" + wnd + " " + selectedWinId + ",stack:" + m.i(new Throwable()));
        // When selection comes from the main side and some control surface is showing, tapping the
        // already selected window again hides the controls and any other window shows them.
        // Otherwise the current isControlsShown flag decides, so the controls toggle.
        boolean isConSame = (sendtoMain && (isControllerShown() || bottomLayout2.isShown() || isVerticalProgressBarMode())) ? (wnd == this.selectedWinId) : isControlsShown;
        if (isConSame) {
            hideControls3();
        } else {
            showPlayControls();
        }
        dismissDefinitionPopView();
        boolean isAnother = (wnd != this.selectedWinId);
        if (isAnother) {
            if (flowerPopup != null)
                flowerPopup.dismiss();
        }
        // selectedWinId changes only after isConSame and isAnother are worked out, because both
        // compare wnd with the previous selection.
        this.selectedWinId = wnd;

        int windowStatus;

        if (!videoView.isCameraExist(wnd)) {
            onBufferStart(wnd);
        } else {
            PlayerSource source = videoView.getWindowSource(wnd);
            LogUtils.debug("PlayBackManager_tag", "doSelectedAction: " + source);

            // With no source, the current channel and device are cleared, so later capture checks
            // disable capture.
            if (source == null) {
                currentChannelInfo = null;
                currentDeviceInfo = null;
                return;
            }

            UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(wnd, "channelInfo");
            UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(wnd, "deviceInfo");
            currentChannelInfo = channelInfo;
            currentDeviceInfo = deviceInfo;
            // The cache lookups can throw, for example when the device is not cached or
            // currentDeviceInfo is null. The exception is swallowed and the title icon is left
            // unchanged. The null check below then ends the selection.
            try {
                DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(currentDeviceInfo.getSnCode());
                DHChannel dhChannel = ServiceProviders.getDeviceCacheManager().getChannel(dhDevice.getDeviceId(), String.valueOf(channelInfo.getIndex()));
                if (!dhDevice.isShare() && !DeviceHelper.isUpgradeBlocked(dhDevice) && dhChannel != null && dhChannel.isCanBeUpgrade()) {
                    getCommonTitle().setIconRight(ResourceIds.Dimens.title_settings_upgrade);
                } else {
                    getCommonTitle().setIconRight(ResourceIds.Dimens.title_settings);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (channelInfo == null || deviceInfo == null) {
                return;
            }
            bindChannelInfo(wnd, channelInfo);
            setFullScreenUi(!DeviceHelper.isSettingsIconHidden(ServiceProviders.getDeviceCacheManager().getDevice(channelInfo.getDeviceSnCode())) && !deviceInfo.isShareFrom());

            // The playback controller always follows the device of the selected window.
            if (mPlaybackController != null) {
                mPlaybackController.setDeviceSnCode(channelInfo.getDeviceSnCode());
            }
            boolean hasSirenOrLightAbility = MediaPlayFuncSupportUtils.hasSirenOrLightAbility(channelInfo, deviceInfo);
            if (hasSirenOrLightAbility) {
                // The controller is created once and reused for later windows. Its views are bound
                // only at creation.
                if (liveControl == null) {
                    liveControl = new LiveSoundCameraController(this, videoView, getHandler());
                    liveControl.bindViews(alarmText, mCloudTipView, flowerAnchorView, audioButton, mSpeedView, mMuteView, fullScreenButton2, splitModeIcon);
                }
            }

            refreshChannelState(wnd, channelInfo);

            setCaptureVisible(DeviceHelper.isCaptureSupported(channelInfo) || DeviceHelper.isCaptureAllowed(channelInfo));

            updateRecordAndCaptureEnabled(false);

            // liveControl is never null here, because hasSirenOrLightAbility is part of the
            // condition and the block above creates liveControl in that case. The refresh runs for
            // non-main selections or a change of window, and never while the camera is closed.
            boolean needRefreshSoundCameraView = MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 1)
                    && hasSirenOrLightAbility && ((!sendtoMain) || isAnother) && !channelInfo.isCameraClose();

            if (needRefreshSoundCameraView) {
                LogUtils.debug("32752", " goto query siren SoundCamera info");
                liveControl.refreshSoundCameraView(false);
            }
            setTitleText(channelInfo.getName());

            // Sources that are not a ChannelSource stop here with the overlay hidden. Everything
            // below may cast source to ChannelSource, as the definition lookup does.
            if (!(source instanceof ChannelSource)) {
                ((LivePreviewWindowController) getCoverView()).hideOverlay(wnd);
                return;
            }

            boolean isShowPtzUI = MediaPlayFuncSupportUtils.hasPtzAbility(channelInfo, deviceInfo);
            boolean isControlEnabled = MediaPlayFuncSupportUtils.isPlayable(channelInfo, deviceInfo);
            boolean isSmallPtzDevice = deviceInfo.getType() == UniDeviceInfo.DeviceType.CE_TC5S;
            boolean isNumberStatEnable = MediaPlayFuncSupportUtils.hasNumberStatAbility(channelInfo, deviceInfo);
            if (isNumberStatEnable) {
                bottomBar2.setBackgroundResource(ResourceIds.Dimens.number_stat_bar_bg);
            } else {
                if (isShowPtzUI) {
                    bottomBar2.setBackgroundResource(isSmallPtzDevice ? ResourceIds.Dimens.small_ptz_bar_bg : ResourceIds.Dimens.ptz_bar_bg);
                } else {
                    bottomBar2.setBackgroundResource(0);
                }
            }

            windowStatus = videoView.getWindowIntByKey(wnd, "MEDIA_CONTROLLER_STATE");
            ViewUtils2.setViewEnabled(audioIcon, isControlEnabled);
            // INVISIBLE keeps the icon's space in the bar. Small PTZ devices drop the space with
            // GONE.
            audioIcon.setVisibility(isShowPtzUI ? View.VISIBLE : (isSmallPtzDevice ? View.GONE : View.INVISIBLE));

            // The ternary binds looser than ||, so PTZ is hidden when the status is 1 or 4, or
            // when PTZ is not supported. Status 4 is the same value the cloud record check below
            // tests.
            horizontalToolBar.setPTZVisibility(windowStatus == 1 ||
                    windowStatus == 4 || !isShowPtzUI ? View.GONE : View.VISIBLE);
            updateWindowStatus(windowStatus, wnd);

            boolean hasPtzBtn = videoView.hasWindowProperty(wnd, "PTZ_BTN_STATE");
            updatePtzState(wnd, hasPtzBtn);

            // The rudder's visibility is managed here only under the alternate theme.
            if (useAltDialogTheme) {
                getRudder().setVisibility((windowStatus != 1 && hasPtzBtn && isControlEnabled) ? View.VISIBLE : View.GONE);
            }
            // In status 1 the window replays its record type from the start of its calendar day.
            if (windowStatus == 1) {
                RecordInfo.RecordType recordtype = (RecordInfo.RecordType) videoView.getWindowSerializable(wnd, RecordInfo.RecordType.class.getSimpleName());

                playRecordFromCalendar(getCalendarForDay(wnd), 0L, wnd, recordtype, true);
            }

            getCommonTitle().setItemEnabled(true, 2);
            // Item 3 is disabled for shared or IHG channels and for offline devices.
            getCommonTitle().setItemEnabled(!MediaPlayUtils.isSharedOrIhg(deviceInfo, channelInfo) && deviceInfo.isOnline(), 3);

            boolean enabled = MediaPlayFuncSupportUtils.isShareFunctionAvailable(channelInfo, deviceInfo);
            ViewUtils2.setViewsEnabledWithAnimation(enabled, timeText);
            ViewUtils2.setViewsEnabledWithAnimation(MediaPlayFuncSupportUtils.hasSharePermission4(deviceInfo, channelInfo), alarmButton);
            rootLayout.setEnabled(enabled);
            horizontalToolBar.setZoomEnabled(enabled);
            int frontDefinitionCode;
            // Auto definition is stored as the string "true" and maps to code 100. Any other value
            // uses the stream's own definition index.
            if ("true".equalsIgnoreCase(MediaPlayUtils.getScopedStringPref("CHANNEL_AUTO_DEFINITION", channelInfo.getDeviceSnCode(), String.valueOf(channelInfo.getIndex())))) {
                frontDefinitionCode = 100;
            } else {
                frontDefinitionCode = DefinitionPopView.streamTypeToIndex(((ChannelSource) source).getStreamIndex2());
            }
            verticalToolBar.setDefinition(frontDefinitionCode);
            horizontalToolBar.setDefinition(frontDefinitionCode);
            PlayState playState = videoView.getPlayState(wnd);

            if (windowStatus == 0) {
                if ((!useAltDialogTheme) && (videoView.getWindowIntByKey(wnd, "MEDIA_CONTROLLER_STATE") != 1)) {
                    bottomBar2.setVisibility((isNumberStatEnable || isShowPtzUI || isSmallPtzDevice) ? View.VISIBLE : View.GONE);
                } else if (!useAltDialogTheme) {
                    bottomBar2.setVisibility(View.GONE);
                }
            }

            // component1 is the talkback visibility, which also gates whether the talk button is
            // enabled below.
            Pair<Boolean, Boolean> conditionPair = getMediaControlFlags(currentDeviceInfo, currentChannelInfo);
            boolean isTalkbackVisible = conditionPair.component1();
            applyVisibilityAndEnabled(talkButton, conditionPair);
            if (playState == PlayState.PLAYING) {
                if (liveMixHelper != null) {
                    liveMixHelper.updateShareUi(wnd, channelInfo, deviceInfo);
                }
                applyToolBarState(true, true);
                setControlsEnabled(true, true);
                verticalToolBar.setDefinitionEnabled(!channelInfo.isTrackAndFollow());
                verticalToolBar.updateRecordState(channelInfo.isTrackAndFollow());
                horizontalToolBar.setDefinitionEnabled(!channelInfo.isTrackAndFollow());
                horizontalToolBar.updateDefinitionVisibility(channelInfo.isTrackAndFollow());
                horizontalToolBar.setPtzEnabled(isControlEnabled);
                getRudder().setControlEnabled(isControlEnabled);
                refreshPlayingViews();
                updateSoundState(wnd, channelInfo, deviceInfo);
                boolean isTalking = videoView.isWindowOpen(wnd);
                talkButton.setSelected(isTalking);
                horizontalToolBar.setTalk(isTalking ? 1 : 0);
                boolean isRecording = videoView.isWindowPaused(wnd);
                recordText.setSelected(isRecording);
                // Playback windows also mirror the record state into audioController.
                if (isPlaybackWindow(wnd)) {
                    audioController.setRecordState(isRecording);
                }
                horizontalToolBar.setRecord(isRecording ? 1 : 0);
                setRecordButtonsEnabled(true, isTalkbackVisible && MediaPlayFuncSupportUtils.hasSharePermission1(currentChannelInfo, currentDeviceInfo), true);
                setHorizontalToolBarState(true, isTalkbackVisible, true);
            } else {
                setRecordButtonsEnabled(false, false, false);
                verticalToolBar.resetToolBarState(259, channelInfo.isTrackAndFollow());
                horizontalToolBar.resetState(259);
                boolean hasOnline = videoView.hasWindowProperty(wnd, "lc.player.property.PROPERTY_CHANNEL_ONLINE");
                boolean cameraClose = videoView.hasWindowProperty(wnd, "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE");
                // This is false when the channel has standby ability and cameraCloseFlag is unset,
                // which keeps the controls disabled.
                boolean notInStandby = !(MediaPlayFuncSupportUtils.hasStandbyAbility(channelInfo) && !cameraCloseFlag);
                // While loading, the controls stay enabled. They are only narrowed once the window
                // settles in a non-playing state.
                if (playState != PlayState.LOADING) {
                    // Status 4 keeps the toolbar disabled even for an online channel.
                    boolean isCloudRecodPlayState = windowStatus == 4 ? true : false;
                    setControlsEnabled(hasOnline && !cameraClose && notInStandby, false);
                    applyToolBarState(channelInfo.getState() != UniChannelInfo.ChannelState.Offline && !isCloudRecodPlayState, false);
                } else {
                    setControlsEnabled(true, true);
                }
            }

        }
    }

    private void toggleSelectedPlay() {
        int win = videoView.getSelectedWinID();
        // The selected window must have an Encryptable source. A stored password re-enables
        // CAN_PLAY up front, and handleReplay may set it again.
        if (!TextUtils.isEmpty(((Encryptable) videoView.getWindowSource(win)).getPassword())) {
            videoView.setWindowBoolProperty(win, "lc.player.property.CAN_PLAY", true);
        }

        PlayState state = videoView.getPlayState(win);
        if (state == PlayState.PAUSE) {
            handlePausedWindow(win);
        } else {
            // A null state counts as stopped. States other than PAUSE, PLAYING, STOPPED and
            // FINISHED, such as loading, do nothing.
            if (state == null || state == PlayState.STOPPED || state == PlayState.FINISHED) {
                handleReplay(win, videoView.getWindowSource(win));
            } else if (state == PlayState.PLAYING) {
                videoView.closeWindow(win);
            }
        }
    }

    private void showMorePopup() {
        ChannelPopupWindow morePopup = getMoreMenuPopup();
        morePopup.showAtLocation(getRootView(), Gravity.START | Gravity.BOTTOM, 0, 0);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // The popup fills the screen width and the height left below the player, for example 2000
        // - 150 - 600 - 200 = 1050 px. It is shown first and sized afterwards.
        morePopup.setSizeAndGravity(width,
                getRootView().getHeight() - getCommonTitle().getHeight() - videoView.getHeight() - verticalToolBar.getHeight(),
                Gravity.CENTER | Gravity.BOTTOM);
    }

}
