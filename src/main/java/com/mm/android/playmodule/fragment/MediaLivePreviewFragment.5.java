package com.mm.android.playmodule.fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.api.config.ServiceProviders;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.SpliteMode;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.lorreno.videoview.command.DevRecordCamera;
import com.mm.android.messagemodule.ui.activity.PreviewMsgPlaybackVM;
import com.mm.android.messagemodule.ui.activity.PreviewMsgPlaybackHelper;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.eventbus.event.ShareEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.playmodule.DeviceWakeUpActivity;
import com.mm.android.playmodule.ResourceIds;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.liveplaybackmix.PanoramaViewFragment;
import com.mm.android.playmodule.liveplaybackmix.PlayBackManager;
import com.mm.android.playmodule.coverview.LivePreviewWindowController;
import com.mm.android.playmodule.play.PlayControlPresenterImpl;
import com.mm.android.playmodule.j.TalkController;
import com.mm.android.playmodule.j.PlayerPageView;
import com.mm.android.playmodule.popupwindow.ChannelPopupWindow;
import com.mm.android.playmodule.popupwindow.OptionPopupWindow;
import com.mm.android.playmodule.ui.ChoicesRecyclerView;
import com.mm.android.playmodule.ui.DefinitionPopView;
import com.mm.android.playmodule.ui.HorizontalToolBar;
import com.mm.android.playmodule.ui.RecordProgressBar;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.ui.ToolBarClickListener;
import com.mm.android.playmodule.ui.VerticalToolBar;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.MediaPlayUtils;
import com.mm.android.playmodule.utils.PlayParamFactory;
import com.mm.android.unifiedapimodule.device.IDeviceCache;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Live-preview page built on a multi-window videoView. Per-window state is kept in videoView
 * properties under string keys such as "channelInfo", "deviceInfo" and
 * "lc.player.property.CAN_PLAY", and the methods below read and write those keys.
 */
public class MediaLivePreviewFragment extends MediaPlayBaseFragment implements ToolBarClickListener, ChannelPopupWindow.ChannelSelectListener,
        PanoramaViewFragment.ModeChangeListener, ThumbImageView.OnThumbClickListener, VideoEncryptInputDialog.PasswordCallback, TalkController.TalkCallback,
        View.OnClickListener, PlayerPageView, ChoicesRecyclerView.ChoiceListener, PreviewMsgPlaybackHelper.ActionListener, RecordProgressBar.RecordProgressBarListener {

    private PlayBackManager mPlaybackController;
    private PreviewMsgPlaybackHelper audioController;

    private final LinearLayout.LayoutParams fullLayoutParams = new LinearLayout.LayoutParams(-1, -1);

    private int pageCellCount;

    private boolean isInitialized = false;

    private TextView audioText;
    private TextView talkButton;
    private TextView pageIndexTextView;
    private TextView hintText;
    private TextView titleText;

    private VerticalToolBar verticalToolBar;
    private HorizontalToolBar horizontalToolBar;

    private HandlerProvider channelWakeUpListener;

    /**
     * Starts at the nine-window count. refreshOnResume disables the split controls only when this
     * is 1 or less.
     */
    private int maxWindowCount = SpliteMode.NINE_WINDOW.getCount();

    private LinearLayout bottomBar;
    private ViewGroup flowerParentView;

    private boolean isPlaybackBlocked = false;
    private long lastPlayTime = 0L;

    private RelativeLayout bottomLayout;
    private RelativeLayout bottomLayout2;
    private boolean isControlsShown = false;

    private DefinitionPopView definitionPopView;
    private OptionPopupWindow popupWindow;

    private ImageView splitModeIcon;

    private List<String> channelKeys;

    private UniChannelInfo currentChannelInfo;
    private UniDeviceInfo currentDeviceInfo;
    private boolean cameraCloseFlag = false;
    private ImageView fullScreenButton2;
    private LinearLayout controlBarLayout;

    /**
     * This field is separate from videoView.getSelectedWinID(). Only the callback in
     * startChannelWakeUp compares against it; every other check asks videoView directly.
     */
    private int selectedWinId = 0;
    private HandlerProvider deviceWakeUpListener;

    /**
     * Acts only when the selected window holds a camera and both current device and channel are
     * known. Both branches build the same settings args. An online channel with standby ability
     * goes through DeviceWakeUpActivity first; any other channel opens settings directly.
     */
    private void PopDevSettingButton() {
        ServiceProviders.getStatisticsProvider().onEvent(getActivity(), "E06_realPlay_deviceSettings", "E06_realPlay_deviceSettings");
        int selectedWinID = videoView.getSelectedWinID();
        if (!videoView.isCameraExist(selectedWinID)) {
            return;
        }
        if ((currentDeviceInfo != null) && (currentChannelInfo != null)) {
            int index = MediaPlayUtils.parseChannelIndex(currentChannelInfo.getUuid());
            if (MediaPlayFuncSupportUtils.hasStandbyAbility(currentChannelInfo) && currentChannelInfo.isOnline()) {
                Intent intent = new Intent(getActivity(), DeviceWakeUpActivity.class);
                intent.putExtras(MediaPlayUtils.buildDeviceSettingsArgs(Constants.ChildType.CHANNEL, currentChannelInfo.getDeviceSnCode(), String.valueOf(index), Constants.DeviceSettingType.DEV_SETTING, 513));
                // Started on the hosting activity, so the 513 result is delivered to the
                // activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 513);
            } else {
                ServiceProviders.getAppProvider().goDeviceSettings(getActivity(),
                    MediaPlayUtils.buildDeviceSettingsArgs(Constants.ChildType.CHANNEL, currentChannelInfo.getDeviceSnCode(), String.valueOf(index), Constants.DeviceSettingType.DEV_SETTING, 513));
            }
        }
    }

    /**
     * windowIndex only goes into the record params. The camera is always added to the currently
     * selected window.
     */
    private void playRecordAtPosition(RecordInfo record, long timeMs, int windowIndex) {
        DevRecordCamera devRecordCamera = PlayParamFactory.createRecordParamsAtTime(record, timeMs, windowIndex);
        videoView.addCloudRecordCameraToWindow(videoView.getSelectedWinID(), devRecordCamera);
    }

    private void openPlaybackPage() {
        EventBus.getDefault().post(new ShareEvent("share_device"));
    }

    private void hideToolBars() {
        verticalToolBar.resetProgressBars();
        horizontalToolBar.resetRecordProgress();
    }

    /**
     * The statistics event fires before the double-click guard, so ignored fast taps are still
     * counted.
     */
    private void toggleTalk() {
        ServiceProviders.getStatisticsProvider().onEvent(getActivity(), "A11_realPlay_talk;", "A11_realPlay_talk;");
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        int selectedWinID = videoView.getSelectedWinID();
        // Stopping talk resumes page sound. The sound buttons are re-enabled only when audio
        // encoding is allowed for the current channel and device.
        if (videoView.isWindowOpen(selectedWinID)) {
            videoView.closeTalk(selectedWinID);
            videoView.resumeSound();
            if (MediaPlayFuncSupportUtils.isAudioEncodeAllowed(currentChannelInfo, currentDeviceInfo)) {
                verticalToolBar.setSoundEnabled(true);
                horizontalToolBar.setSoundEnabled(true);
            }
            ((LivePreviewWindowController) coverView).resetPreview(selectedWinID);
            talkButton.setSelected(false);
            talkButton.setEnabled(true);
            horizontalToolBar.setTalk(0);
            horizontalToolBar.setTalkEnabled(true);
            toastWithImg(getString(ResourceIds.ErrorText.PT), ResourceIds.Dimens.yr);
        } else {
            showProgressDialog(ResourceIds.LayoutIds.q7);
            // Only one talk session per page: a talk open on another window is closed before
            // starting on the selected one.
            if (videoView.isCurPageTalkOpened()) {
                int curTalkWinID = videoView.getCurTalkWinID();
                videoView.closeTalk(curTalkWinID);
            }

            // Page sound is muted before talk starts on the selected window.
            videoView.closeSound();
            startPreviewOnSelectedWindow();
        }
    }

    /**
     * Portrait hides the bottom bars and resets PTZ unless the window's controller state is 2.
     * Landscape restores PTZ from the window's saved PTZ_BTN_STATE.
     */
    private void applyOrientationLayout(Configuration configuration) {
        int selectedWinID = videoView.getSelectedWinID();
        int controllerState = videoView.getWindowIntByKey(selectedWinID, "MEDIA_CONTROLLER_STATE");
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getCommonTitle().setVisibility(View.VISIBLE);
            verticalToolBar.setVisibility(View.VISIBLE);
            verticalToolBar.setProgressBarVisible(true);
            flowerParentView.setVisibility(View.VISIBLE);
            ScreenUtils.showStatusBar(getActivity());
            hideBottomBars();
            if (controllerState != 2) {
                updatePtzState(selectedWinID, false);
            }
        } else {
            ScreenUtils.hideStatusBar(getActivity());
            getCommonTitle().setVisibility(View.GONE);
            verticalToolBar.setVisibility(View.GONE);
            verticalToolBar.setProgressBarVisible(false);
            flowerParentView.setVisibility(View.GONE);
            boolean ptzOpened = videoView.getWindowBoolProperty(selectedWinID, "PTZ_BTN_STATE");
            updatePtzState(selectedWinID, ptzOpened);
            UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(selectedWinID, "deviceInfo");
            UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(selectedWinID, "channelInfo");
            boolean ptzSupported = deviceInfo != null && MediaPlayFuncSupportUtils.isPtzSupported(channelInfo, deviceInfo);
            // the rudder only shows in landscape when PTZ is on and supported
            getRudder().setVisibility(controllerState == 1 || !ptzOpened || !ptzSupported ? View.GONE : View.VISIBLE);
        }
        // Runs for both orientations after the visibility changes above; any open popup menu is
        // dismissed at the same point.
        adjustLayoutForOrientation(configuration);
        dismissPopupMenu();
    }

    /**
     * The preferences file is named after the user id, so reminders are kept per account. For key
     * "k" the stored entries are "k_NoMoreRemind" and "k_UpgradeVersion". apply() writes
     * asynchronously.
     */
    private void saveUpgradeRemind(String key, boolean noMoreRemind, String upgradeVersion) {
        String prefsName = String.valueOf(ServiceProviders.getAccountProvider().getUserId());
        if (getContext() == null) {
            return;
        }
        SharedPreferences.Editor editor = getContext().getSharedPreferences(prefsName, 0).edit();
        editor.putBoolean(key + "_NoMoreRemind", noMoreRemind);
        editor.putString(key + "_UpgradeVersion", upgradeVersion);
        editor.apply();
    }

    /**
     * With a live source, every window's cover and CAN_PLAY flag are refreshed. Offline or
     * restricted channels get CAN_PLAY false; a window without both channel and device gets the
     * empty cover. With a record source, only the selected window is touched and its cover image
     * is cleared.
     */
    private void refreshWindowCovers() {
        PlayerSource playerSource = videoView.getWindowSource(videoView.getSelectedWinID());
        boolean isCloudRecord = playerSource instanceof CloudRecordCamera;
        boolean isDevRecord = playerSource instanceof DevRecordCamera;
        if (!isCloudRecord && !isDevRecord) {
            for (int winId = 0; winId <= videoView.getCurPageCellCount(); winId++) {
                UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(winId, "channelInfo");
                UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(winId, "deviceInfo");
                if (channelInfo != null && deviceInfo != null) {
                    coverView.setCoverImage(winId, channelInfo.getBackgroudImgURL());
                    if (channelInfo.getState() == UniChannelInfo.ChannelState.Offline) {
                        videoView.setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", false);
                        ((LivePreviewWindowController) coverView).showOfflineCover(winId);
                    } else if (MediaPlayFuncSupportUtils.isPlayRestricted(channelInfo, deviceInfo, videoView.getWindowSource(winId))) {
                        videoView.setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", false);
                        coverView.showUnplayableCover(winId);
                    } else {
                        videoView.setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", true);
                        coverView.showPlayCover(winId);
                    }
                } else {
                    coverView.showEmptyCover(winId, ResourceIds.Dimens.Gn);
                }
            }
        } else {
            int selectedWinID = videoView.getSelectedWinID();
            UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(selectedWinID, "channelInfo");
            UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(selectedWinID, "deviceInfo");
            coverView.setCoverImage(videoView.getSelectedWinID(), null);
            if (isDevRecord) {
                if (MediaPlayFuncSupportUtils.isPlayRestricted(channelInfo, deviceInfo, playerSource)) {
                    coverView.showUnplayableCover(selectedWinID);
                } else {
                    coverView.showPlayCover(selectedWinID);
                }
                // When the device lacks PlaybackByFilename, the file name is blanked on the record
                // source so it is not used.
                if (!deviceInfo.hasAbility(UniDeviceInfo.Abilitys.PlaybackByFilename)) {
                    ((DevRecordCamera) playerSource).setFileName("");
                }
            } else {
                coverView.showPlayCover(selectedWinID);
            }
        }
    }

    /**
     * A null info is ignored. Observation starts only when an upgrade is possible and a target
     * version is known.
     */
    private void checkUpgrade(String key, UpgradeInfo upgradeInfo) {
        if (upgradeInfo == null) {
            return;
        }
        if (upgradeInfo.isCanBeUpgrade() && upgradeInfo.getUpgradeVersion() != null) {
            observeUpgradeStatus(key, upgradeInfo);
        }
    }

    /**
     * Four- and nine-window counts are applied directly. A single window restores its layout only
     * when the cell size differs from the device's split-screen count. Any other count leaves the
     * split unchanged.
     */
    private void refreshOnResume() {
        LogUtils.debug("112559", "LCVideoView: " + videoView.getCurPageCellCount() + ", cellCount: " + pageCellCount);
        if (pageCellCount != SpliteMode.FOUR_WINDOW.getCount() && pageCellCount != SpliteMode.NINE_WINDOW.getCount()) {
            if (pageCellCount == 1) {
                try {
                    UniChannelInfo channelInfo = (UniChannelInfo) ServiceProviders.getChannelCacheProvider().getChannel(channelKeys.get(0));
                    IDeviceCache<UniDeviceInfo> deviceCache = ServiceProviders.getDeviceCache();
                    if (channelInfo != null) {
                        UniDeviceInfo deviceInfo = deviceCache.getDevice(channelInfo.getDeviceUuid());
                        // restore the single-window layout when it no longer matches the device's split count
                        if (deviceInfo != null && videoView.getCellWindowSize() != deviceInfo.getSplitScreenCount()) {
                            videoView.setSplitCount(pageCellCount);
                            videoView.restoreLayout();
                            verticalToolBar.setFourSplit(SpliteMode.ONE_WINDOW.getCount());
                            splitModeIcon.setImageResource(ResourceIds.Dimens.ts);
                            if (maxWindowCount <= 1) {
                                verticalToolBar.setFourSplitImgResource(ResourceIds.Dimens.Ys);
                                verticalToolBar.setSplitEnabled(false);
                                splitModeIcon.setImageResource(ResourceIds.Dimens.us);
                                splitModeIcon.setEnabled(false);
                            }
                            // The page indicator is 1-based: page index 0 of 3 pages shows "1/3".
                            String indicatorText = videoView.getCurPageIndex() + 1 + "/" + videoView.getPageSize();
                            if (!TextUtils.isEmpty(indicatorText)) {
                                pageIndexTextView.setText(indicatorText);
                                hintText.setText(indicatorText);
                            }
                        }
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
            }
        } else {
            videoView.setSplitCount(pageCellCount);
        }
        int selectedWinID = videoView.getSelectedWinID();
        PlayerSource playerSource = videoView.getWindowSource(selectedWinID);
        // For a live source with auto-play on, a standby-capable channel whose camera is not
        // closed is marked unplayable and flagged for wake-up before playChannel wakes the device.
        // Otherwise live play starts with type 258.
        if (!(playerSource instanceof DevRecordCamera) && !(playerSource instanceof CloudRecordCamera) && !isPlaybackWindow(selectedWinID)) {
            if (videoView.isAutoPlay()) {
                LogUtils.debug("LorreNo.MediaLivePreviewFragment", "onResume");
                UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(videoView.getSelectedWinID(), "channelInfo");
                if (MediaPlayFuncSupportUtils.hasStandbyAbility(channelInfo) && !channelInfo.isCameraClose()) {
                    LogUtils.debug("LorreNo.MediaLivePreviewFragment", "resumePlay:::  " + channelInfo.isCameraClose());
                    videoView.setWindowBoolProperty(selectedWinID, "lc.player.property.CAN_PLAY", false);
                    videoView.setWindowBoolProperty(selectedWinID, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", true);
                    ((LivePreviewWindowController) coverView).showWakeUpCover(selectedWinID);
                    coverView.updateCover(videoView.getSelectedWinID(), false, true, false);
                    playChannel(selectedWinID, channelInfo);
                } else {
                    playByType(258, selectedWinID);
                }
            }
        } else {
            // For record or playback sources, a paused window resumes with type 257. A message
            // playback still LOADING is stopped, and other running states are replayed. A null or
            // FINISHED state is left alone.
            PlayState state = videoView.getPlayState(selectedWinID);
            if (state == PlayState.PAUSE) {
                handlePausedWindow(selectedWinID);
            } else if (state != null && state != PlayState.FINISHED) {
                if (isPlaybackWindow(selectedWinID) && audioController.getViewModel().getPlayState().getValue() == PreviewMsgPlaybackVM.PlayState.LOADING) {
                    stopCurrentWindow();
                } else {
                    handleReplay(selectedWinID, playerSource);
                }
            }
        }
        // Cleared once the resume refresh is done.
        LCConfiguration.needRefreshPreview = false;
        // The blocked flag is cleared even without a controller, so the seek to lastPlayTime is
        // attempted at most once.
        if (isPlaybackBlocked) {
            if (mPlaybackController != null) {
                mPlaybackController.seekTo(lastPlayTime);
            }
            isPlaybackBlocked = false;
        }
    }

    /**
     * A parent means the view is currently shown. toggleSlide is called only then, so a hidden
     * view is never slid open here.
     */
    private void dismissDefinitionPopView() {
        if (definitionPopView == null) {
            return;
        }
        if (definitionPopView.getParent() == null) {
            return;
        }
        definitionPopView.toggleSlide();
    }

    private void handlePausedWindow(int windowId) {
        playByType(257, windowId);
    }

    private void hideControls3() {
        isControlsShown = false;
        bottomLayout2.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.GONE);
        // bottomLayout stays visible only when PTZ is supported on the selected window and the
        // fullscreen button is both selected and visible.
        if (isPtzSupportedOnSelected() && this.fullScreenButton2.isSelected() && this.fullScreenButton2.getVisibility() == View.VISIBLE) {
            this.bottomLayout.setVisibility(View.VISIBLE);
        }
        this.horizontalToolBar.setVisibility(View.GONE);
        this.pageIndexTextView.setVisibility(View.GONE);
        this.hintText.setVisibility(View.GONE);
        refreshLayoutAfterConfigChange();
        setControlsVisible(false);
    }

    /**
     * When isWindowStateOne is false, the channel is bound and the live buttons are disabled on
     * the selected window until the wake-up answer arrives. Each call replaces
     * deviceWakeUpListener with a new handler.
     */
    private void playChannel(int windowIndex, UniChannelInfo channelInfo) {
        LogUtils.debug("LorreNo.MediaLivePreviewFragment", "setDeviceWakeUp:::" + windowIndex + "  mSelectedWindID:::" + videoView.getSelectedWinID());
        cameraCloseFlag = false;
        boolean hasDevice = isWindowStateOne(windowIndex);
        if (!hasDevice) {
            refreshChannelState(windowIndex, channelInfo);
            bindChannelInfo(windowIndex, channelInfo);
            if (windowIndex == videoView.getSelectedWinID()) {
                verticalToolBar.setLivePlayEnabled(false);
                horizontalToolBar.setLivePlayEnabled(false);
            }
        }
        deviceWakeUpListener = new HandlerProvider() {
            @Override
            public void handleBusinessMessage(Message msg) {
                // On the answer, the windows are scanned for one whose channel has the same index.
                // Only a match at the original windowIndex is updated. Matching compares
                // getIndex() alone.
                for (int i = 0; i <= videoView.getCellWindowSize(); i++) {
                    UniChannelInfo ch = (UniChannelInfo) videoView.getWindowSerializable(i, "channelInfo");
                    if (ch != null && ch.getIndex() == channelInfo.getIndex()) {
                        if (windowIndex == i) {
                            videoView.setWindowBoolProperty(windowIndex, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", false);
                            videoView.setWindowSerializable(windowIndex, "channelInfo", channelInfo);
                            videoView.setWindowBoolProperty(windowIndex, "lc.player.property.CAN_PLAY", true);
                            // The window is updated when it is still selected or when the page
                            // shows more than one cell.
                            if (windowIndex == videoView.getSelectedWinID() || videoView.getCurPageCellCount() != 1) {
                                showCameraUnavailable(windowIndex);
                            }
                            if (windowIndex == videoView.getSelectedWinID() && !hasDevice) {
                                verticalToolBar.setLivePlayEnabled(true);
                                horizontalToolBar.setLivePlayEnabled(true);
                            }
                            coverView.refreshCover(windowIndex);
                            // cameraCloseFlag is true only after a wake-up answer has been
                            // handled; both wake-up paths reset it to false when they start.
                            cameraCloseFlag = true;
                            if (windowIndex == videoView.getSelectedWinID() && !hasDevice) {
                                refreshChannelState(windowIndex, channelInfo);
                                bindChannelInfo(windowIndex, channelInfo);
                            }
                        }
                    }
                }
            }
        };
        ServiceProviders.getDeviceProvider().wakeUpDevice(channelInfo.getDeviceSnCode(), String.valueOf(channelInfo.getIndex()), deviceWakeUpListener.getHandler());
    }

    private void hideBottomBars() {
        getRudder().setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * Same flow as playChannel, except playback windows also count as hasDevice. The callback does
     * not re-check which channel the window holds.
     */
    private void startChannelWakeUp(int windowIndex, UniChannelInfo channelInfo) {
        LogUtils.debug("LorreNo.MediaLivePreviewFragment", "setDeviceWakeUp:::" + windowIndex + "  mSelectedWindID" + videoView.getSelectedWinID());
        cameraCloseFlag = false;
        boolean hasDevice = isPlaybackWindow(windowIndex) || isWindowStateOne(windowIndex);
        if (!hasDevice) {
            refreshChannelState(windowIndex, channelInfo);
            bindChannelInfo(windowIndex, channelInfo);
            if (windowIndex == videoView.getSelectedWinID()) {
                verticalToolBar.setLivePlayEnabled(false);
                horizontalToolBar.setLivePlayEnabled(false);
            }
        }
        channelWakeUpListener = new HandlerProvider() {
            @Override
            public void handleBusinessMessage(Message msg) {
                videoView.setWindowBoolProperty(windowIndex, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", false);
                videoView.setWindowSerializable(windowIndex, "channelInfo", channelInfo);
                videoView.setWindowBoolProperty(windowIndex, "lc.player.property.CAN_PLAY", true);
                // Tested against the selectedWinId field or pageCellCount. The restart itself
                // targets videoView's current selected window, which may differ from windowIndex.
                if (windowIndex == selectedWinId || pageCellCount != 1) {
                    ((PlayControlPresenterImpl) getPresenter()).restartPlayback(videoView, (LivePreviewWindowController) coverView, videoView.getSelectedWinID(), channelInfo.getDeviceSnCode(), channelInfo.getIndex());
                }

                if (windowIndex == videoView.getSelectedWinID()) {
                    verticalToolBar.setLivePlayEnabled(true);
                    horizontalToolBar.setLivePlayEnabled(true);
                }
                coverView.refreshCover(windowIndex);
                cameraCloseFlag = true;
                // Channel state is bound again only when the woken window is selected at the time
                // of the answer.
                if (windowIndex == videoView.getSelectedWinID()) {
                    refreshChannelState(windowIndex, channelInfo);
                    bindChannelInfo(windowIndex, channelInfo);
                }
            }
        };
        ServiceProviders.getDeviceProvider().wakeUpDevice(channelInfo.getDeviceSnCode(), String.valueOf(channelInfo.getIndex()), channelWakeUpListener.getHandler());
    }
}
