package com.mm.android.playmodule.fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.lcsdk.LCSDK_Talk;
import com.lorreno.videoview.ChannelSource;
import com.lorreno.videoview.DeviceSource;
import com.lorreno.videoview.PageChange;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.command.RecordSource;
import com.mm.android.messagemodule.ui.activity.PreviewMsgController;
import com.mm.android.messagemodule.ui.activity.PreviewMsgPlaybackVM;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.FastClickUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.contract.PlayerPagePresenter;
import com.mm.android.playmodule.j.PlayerPageView;
import com.mm.android.playmodule.j.TalkController;
import com.mm.android.playmodule.coverview.LivePreviewWindowController;
import com.mm.android.playmodule.dialog.MediaPlayGuideTapDialog;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.liveplaybackmix.DateSeekBar;
import com.mm.android.playmodule.liveplaybackmix.LiveControlPanel;
import com.mm.android.playmodule.liveplaybackmix.PanoramaViewFragment;
import com.mm.android.playmodule.liveplaybackmix.PlayBackManager;
import com.mm.android.playmodule.popupwindow.ChannelPopupWindow;
import com.mm.android.playmodule.popupwindow.MorePopupWindow;
import com.mm.android.playmodule.play.BasePlayPresenter;
import com.mm.android.playmodule.play.PlayControlPresenterImpl;
import com.mm.android.playmodule.ui.ChoicesRecyclerView;
import com.mm.android.playmodule.ui.HorizontalToolBar;
import com.mm.android.playmodule.ui.PlayToolItem;
import com.mm.android.playmodule.ui.RecordProgressBar;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.ui.ToolBarClickListener;
import com.mm.android.playmodule.ui.VerticalToolBar;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PlayParamFactory;
import com.mm.android.playmodule.vm.MediaLivePreviewVM;

import org.jetbrains.annotations.NotNull;

import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MediaLivePreviewFragment extends MediaPlayBaseFragment implements ToolBarClickListener, ChannelPopupWindow.ChannelSelectListener,
        PanoramaViewFragment.ModeChangeListener, ThumbImageView.OnThumbClickListener, VideoEncryptInputDialog.PasswordCallback, TalkController.TalkCallback,
        View.OnClickListener, PlayerPageView, ChoicesRecyclerView.ChoiceListener,
        PreviewMsgController.OnAlarmMessageListener, RecordProgressBar.RecordProgressBarListener {

    private UniDeviceInfo currentDeviceInfo;
    private RecordInfo recordInfo;
    private UniChannelInfo currentChannelInfo;
    private VerticalToolBar verticalToolBar;
    private ViewGroup flowerParentView;
    private TextView pageIndexTextView;
    private ChannelPopupWindow channelPopupWindow;
    private MorePopupWindow morePopupWindow;
    private boolean isInitialized = false;

    public final static int REQUEST_CODE = 517;

    public static boolean isDebugMode = false;
    private boolean inPreviewMode = true;

    private int pageCellCount;
    private int savedPageCellCount;
    private TextView hintText;
    private HorizontalToolBar horizontalToolBar;
    private TextView talkButton;
    private TextView audioText;
    private TextView alarmText;
    private TextView dateTextView;
    private RecyclerView thumbRecyclerView;
    private DateSeekBar dateSeekBar;
    private PlayBackManager mPlaybackController;
    private LiveControlPanel liveControl;
    private List<String> channelKeys;
    private boolean isSinglePlay = false;
    private int selectedChannelIndex = -1;
    private boolean isHubCamera;
    private PermissionHelper permissionManager;
    private int selectedWinId = 0;
    private boolean isPlaybackBlocked = false;
    private long calendarSelectorPosition = Calendar.getInstance().getTimeInMillis();
    private MediaLivePreviewVM playViewModel;
    private PreviewMsgController msgPlaybackController;

    private UniAlarmMessageInfo alarmMessageInfo;

    public boolean isCloseCameraAllowed = true;


    @Override
    public void onTalkStateChanged(int winId) {

    }

    @Override
    public void onTalkResultReceived(int winId, String resultMessage, int talkType) {

        if (!isFragmentActive()) {
            return;
        }
        LogUtils.debug("LorreNo.MediaLivePreviewFragment", "LCSDK onTalkResult winID=" + winId + ",code=" + resultMessage + ",type=" + talkType);
        // A type-5 result with "4000" returns before the progress dialog is dismissed and before
        // any window or button state changes, so the dialog stays up until a later result arrives
        // for this talk.
        if (talkType == 5 && TextUtils.equals(resultMessage, "4000")) {
            return;
        }
        dissmissProgressDialog();
        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(winId, "channelInfo");
        UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(winId, "deviceInfo");
        // 操作成功
        if (TextUtils.equals(resultMessage, "4") && talkType == 0
                || TextUtils.equals(resultMessage, "0") && talkType == 3
                || TextUtils.equals(resultMessage, "1000") && talkType == 5) {
            // Each talk type has its own success code, and a success still counts as a failure if
            // the window stopped playing meanwhile. In that case the talk is closed and the
            // buttons revert.
            if (videoView.getPlayState(winId) != PlayState.PLAYING) {
                toast(R.string.talk_open_failed);
                videoView.closeTalk(winId);
                onTalkStateChanged(winId);
                ((LivePreviewWindowController) coverView).resetPreview(winId);
                // Closing the talk and resetting the cover apply to any window. Buttons and
                // toolbars follow only the selected window, so results for other windows stop
                // here.
                if (winId != videoView.getSelectedWinID()) return;
                talkButton.setSelected(false);
                talkButton.setEnabled(true);
                horizontalToolBar.setTalk(0);
                horizontalToolBar.setTalkEnabled(true);
                return;
            }
            // 播放状态开启对讲
            ((LivePreviewWindowController) coverView).setTalkMode(winId, LCSDK_Talk.getCurStreamMode() == 0);
            toastWithImg(getString(R.string.talk_started), R.drawable.talk_started_icon);
            if (winId != videoView.getSelectedWinID()) return;
            // Sound muting and talk button state apply only to channel sources. Other sources keep
            // their toolbar state after the talk opens.
            if (!(videoView.getWindowSource(winId) instanceof ChannelSource)) {
                return;
            }
            boolean hasV1 = MediaPlayFuncSupportUtils.hasAudioTalkV1Ability(channelInfo, deviceInfo);
            // 关闭声音, 开启对讲
            videoView.setWindowFlags(winId, hasV1, true);
            verticalToolBar.setSoundEnabled(false);
            horizontalToolBar.setSoundEnabled(false);
            talkButton.setSelected(true);
            talkButton.setEnabled(true);
            horizontalToolBar.setTalk(1);
            horizontalToolBar.setTalkEnabled(true);
            // Playback and audio sampling start only after the window flags and buttons show the
            // open talk.
            LCSDK_Talk.playSound();
            LCSDK_Talk.startSampleAudio();
            // A running siren is switched off when talk opens, but only when the channel supports
            // sirens and the alarm button is selected.
            if (!MediaPlayFuncSupportUtils.hasSirenAbility(currentChannelInfo, currentDeviceInfo) || !alarmText.isSelected()) return;
            if (null != liveControl) {
                liveControl.startSiren(false);
            }
            return;
        } else {
            int msgResourceId = R.string.talk_open_failed;
            // Busy codes only show a toast. The talk is not closed and the buttons are not reset,
            // unlike the other failures below.
            if (TextUtils.equals(resultMessage, "10") || TextUtils.equals(resultMessage, "204013")) {
                toast(R.string.talk_error_busy);
                return;
            } else {
                // Only types 99 and 5 map specific codes to their own messages. Any other code or
                // type falls back to talk_open_failed.
                if (talkType == 99) {
                    if (TextUtils.equals(resultMessage, "13801")) {
                        msgResourceId = R.string.talk_error_unavailable;
                    } else {
                        msgResourceId = R.string.talk_open_failed;
                    }
                } else if (talkType == 5) {
                    if (TextUtils.equals(resultMessage, "1000005")) {
                        msgResourceId = R.string.talk_error_limited;
                    } else if (TextUtils.equals(resultMessage, "503009")) {
                        msgResourceId = R.string.talk_error_unavailable;
                    } else {
                        msgResourceId = R.string.talk_open_failed;
                    }
                } else {
                    msgResourceId = R.string.talk_open_failed;
                }
                toast(msgResourceId);
            }
            // Every failure closes the talk, restores sound and resets the cover, whether or not
            // the window is selected.
            videoView.closeTalk(winId);
            onTalkStateChanged(winId);
            videoView.resumeSound();
            ((LivePreviewWindowController) coverView).resetPreview(winId);
            if (winId != videoView.getSelectedWinID()) return;
            // The sound toggle comes back only when audio encoding is allowed and the window is
            // still playing.
            if (MediaPlayFuncSupportUtils.isAudioEncodeAllowed(channelInfo, deviceInfo) && videoView.getPlayState(winId) == PlayState.PLAYING) {
                verticalToolBar.setSoundEnabled(true);
                horizontalToolBar.setSoundEnabled(true);
            }

        }
        // Only the failure path reaches here, because every success branch returns earlier.
        talkButton.setSelected(false);
        talkButton.setEnabled(true);
        horizontalToolBar.setTalk(0);
        horizontalToolBar.setTalkEnabled(true);
    }

    @Override
    public void onPtzStateChanged(int winId) {
        // The PTZ rudder and the toolbar PTZ state are on exactly when the selected window is
        // playing.
        if (winId != videoView.getSelectedWinID()) return;
        boolean isPlaying = videoView.isWindowPlaying(winId);
        boolean isPtzEnable = isPlaying;
        getRudder().setVisibility(isPtzEnable ? View.VISIBLE : View.GONE);
        horizontalToolBar.setPTZ(isPlaying ? 1 : 0);
        updatePtzState(winId, isPtzEnable);
    }

    @Override
    public void onAuthLockClick(int winId) {
        playByType(261, winId);
    }

    @Override
    public void onPageSwitched(int curPageIndex, int sumPage, int totalCount, PageChange reason) {
        if (getActivity() == null || getFragmentManager() == null) {
            return;
        }
        boolean isTalking = videoView.isCurPageTalkOpened();
        boolean isRecording = videoView.isCurPageRecordingVideo();
        if (!(isTalking || isRecording)) {
            return;
        }
        // Maximize, resume and nine-window changes skip the guide when the talk is on the selected
        // window. The same changes also skip it while the page is recording.
        if (videoView.getCurTalkWinID() == videoView.getSelectedWinID()) {
            if (reason == PageChange.MaxWindow || reason == PageChange.ResumeWindow || reason == PageChange.NineWindow) {
                return;
            }
        }
        if (videoView.isCurPageRecording()) {
            if (reason == PageChange.MaxWindow || reason == PageChange.ResumeWindow || reason == PageChange.NineWindow) {
                return;
            }
        }
        // The same preference key is passed to the dialog as its tip key and checked here, so the
        // guide shows only while that flag is unset.
        if (!PrefsStore.getInstance(getActivity().getApplicationContext()).getBoolean("media_play_is_page_change_guide_shown")) {
            BaseDialogFragment guideDialog = new MediaPlayGuideTapDialog.GuideTapBuilder().withGravity(49).withMarginTop(videoView.getTop()).withImageResource(R.drawable.page_change_guide).
                    withTipKey("media_play_is_page_change_guide_shown").build();
            guideDialog.show(getFragmentManager(), guideDialog.getClass().getName());
        }
    }

    @Override
    public void onChannelSelected(String channelId) {
        try {
            // The flag is set before the lookup. It stays true even when the channel is not cached
            // or a lookup throws.
            isInitialized = true;
            UniChannelInfo channelInfo = (UniChannelInfo) ServiceProviders.getChannelCacheProvider().getChannelByUuid(channelId);
            if (channelInfo != null) {
                UniDeviceInfo deviceInfo = (UniDeviceInfo) ServiceProviders.getDeviceCacheProvider().getDeviceByUuid(channelInfo.getDeviceUuid());
                DeviceSource deviceSource;
                int maxScreenCount = deviceInfo.getSplitScreenCount();
                if (deviceInfo.isMultiDevice()) {
                    // For multi-devices, count the windows already showing channels of this
                    // serial. Once the split-screen limit is reached, a dialog is shown and the
                    // selected window is left unchanged.
                    int channelCount = 0;
                    for (int i2 = 0; i2 < videoView.getCellWindowSize(); ++i2) {
                        PlayerSource playerSource = videoView.getWindowSource(i2);
                        if (playerSource instanceof ChannelSource
                                && ((RecordSource) playerSource).getDeviceId().equals(deviceInfo.getSnCode())) {
                            channelCount++;
                        }
                    }
                    if (deviceInfo.hasAbility(UniDeviceInfo.Abilitys.SplitScreen.name()) && channelCount >= maxScreenCount) {
                        showMaximumCapabilityDialog(deviceInfo.getName(), maxScreenCount);
                        return;
                    } else {
                        // A DeviceSource that videoView already holds for this serial is reused. A
                        // new one is built only when none exists.
                        deviceSource = videoView.getDeviceSource(deviceInfo.getSnCode());
                        if (deviceSource == null) deviceSource = new DeviceSource(deviceInfo.getSnCode(), channelInfo.getEncrypt() == 1, channelInfo.getDeviceSnCode());
                    }
                } else {
                    deviceSource = new DeviceSource(deviceInfo.getSnCode(), channelInfo.getEncrypt() == 1, channelInfo.getDeviceSnCode());
                }
                ChannelSource playParams = PlayParamFactory.createPlayParams(deviceSource, channelInfo, deviceInfo);
                LogUtils.debug("330840", " onChannelSelected");
                // The channel replaces whatever the selected window held. Its id is added to
                // channelKeys only once.
                videoView.setWindowChannel(videoView.getSelectedWinID(), playParams);
                if (!channelKeys.contains(channelId)) {
                    channelKeys.add(channelId);
                }
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        } catch (NumberFormatException exception) {
            LogUtils.debug("LorreNo.MediaLivePreviewFragment", "mediaPlayUUID convert error,resultStrings[1] is not pure number");
            exception.printStackTrace();
        }
    }

    @Override
    protected BasePlayPresenter createPresenter() {
        return new PlayControlPresenterImpl(this);
    }

    void gotoRecordManager() {
        if (!FastClickUtils.isFastDoubleClick()) {
            // The statistics event is reported before the null checks, so it also counts taps that
            // then do nothing.
            ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(), "E02_realPlay_alarmRecord", "E02_realPlay_alarmRecord");
            UniChannelInfo channel = currentChannelInfo;
            if (channel == null || (currentDeviceInfo == null) || getActivity() == null) {
                return;
            }
            UniDeviceInfo device = currentDeviceInfo;
            boolean hasCloudStorage = device.hasAbility(UniDeviceInfo.Abilitys.CloudStorage);
            // Cloud counts as not open only when the device has cloud storage and the channel
            // state is NoneOpen or Fail.
            boolean isCloudNotOpen = hasCloudStorage && (channel.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen
                    || channel.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail);
            Bundle bundle = new Bundle();
            bundle.putString("DEVICE_SNCODE", channel.getDeviceSnCode());
            bundle.putString("CHANNEL_INDEX", String.valueOf(channel.getIndex()));
            bundle.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", MediaPlayFuncSupportUtils.hasShareFunction(channel, 32));
            // Default-platform devices never get record or cloud-manage authority, whatever the
            // share flags say.
            if (MediaPlayFuncSupportUtils.isDefaultPlatform(device)) {
                bundle.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", false);
                bundle.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", false);
            } else {
                bundle.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", MediaPlayFuncSupportUtils.hasShareFunction(channel, 8));
                bundle.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", MediaPlayFuncSupportUtils.hasShareFunction(channel, 64));
            }
            bundle.putSerializable("calendar", getCalendarForDay(videoView.getSelectedWinID()));
            bundle.putString("CHANNEL_UUID", channel.getUuid());
            bundle.putBoolean("DEVICE_IS_SUPPORT_HUMAN_RECORD", device.hasAbility(UniDeviceInfo.Abilitys.HeaderDetect));
            bundle.putBoolean("issharefrom", channel.isShare());
            bundle.putBoolean("cloud_storage_not_open", isCloudNotOpen);
            // Cloud is shown first only when the selected window's stored record type is
            // PublicCloud. A missing type gives false.
            bundle.putBoolean("IS_DEFAULT_SHOW_CLOUD", (RecordInfo.RecordType) videoView.getWindowSerializable(videoView.getSelectedWinID(), RecordInfo.RecordType.class.getSimpleName()) == RecordInfo.RecordType.PublicCloud);
            bundle.putInt("request_code", 514);
            bundle.putLong("calendar_selector_position", calendarSelectorPosition);
            isPlaybackBlocked = true;
            // The request code is read back from the bundle, so the extra and the result code
            // always match.
            ARouter.getInstance().build("/playModule/activity/RecordManagerActivity").with(bundle).navigation(getActivity(), bundle.getInt("request_code"));
        }
    }

    @Override
    public void onRetry(int winId) {
        if (winId != videoView.getSelectedWinID()) return;
        toast(R.string.play_retry_tip);
    }

    void switchToPlayback() {
        if (!FastClickUtils.isFastDoubleClick()) {
            playViewModel.getEnableSpeedControl().setValue(false);
            isCloseCameraAllowed = false;
            // The cell count is saved before maximizing, while it still holds the page layout.
            // Freeze mode is set only after the window is maximized.
            pageCellCount = videoView.getCurPageCellCount();
            savedPageCellCount = videoView.getCurPageCellCount();
            videoView.maximizeOrResume();
            videoView.setFreezeMode(true);
            // The playback manager is a shared instance wired to this fragment's views on the
            // first switch only. Later switches reuse that wiring.
            if (mPlaybackController == null) {
                mPlaybackController = PlayBackManager.getInstance();
                mPlaybackController.setPreviewFragment(this);
                mPlaybackController.setSeekBar(dateSeekBar);
                mPlaybackController.setTimeLabel(dateTextView);
                mPlaybackController.setRecyclerView(thumbRecyclerView);
            }
            int playingWinId = videoView.getSelectedWinID();
            updateWindowStatus(1, playingWinId);
            RecordInfo.RecordType recordType = (RecordInfo.RecordType) videoView.getWindowSerializable(playingWinId, RecordInfo.RecordType.class.getSimpleName());
            // A window with no stored record type plays device-local records.
            if (recordType == null) {
                recordType = RecordInfo.RecordType.DeviceLocal;
            }
            // The user-stop flag is cleared before playback starts from offset 0 of the selected
            // day.
            videoView.setWindowBoolProperty(videoView.getSelectedWinID(), "lc.player.property.STOP_BY_USER", false);
            playRecordFromCalendar(getCalendarForDay(playingWinId), 0L, playingWinId, recordType, true);
            // Preview mode ends only after the playback request is issued.
            inPreviewMode = false;
        }
    }

    @Override
    public void onPanoramaClosed(int windowId) {
        // The orientation picks which menu reopens after the panorama closes: landscape gets the
        // more menu, portrait the popup.
        int currentOrientation = getResources().getConfiguration().orientation;
        removePanoramaView();
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            showMoreMenu();
        } else {
            showMorePopup();
        }
        isDebugMode = false;
    }

    @Override
    public void onWindowLoading(int winId) {
        // While the selected window loads, both toolbars reset, and the record buttons and
        // progress bar are disabled until the load finishes.
        if (winId != videoView.getSelectedWinID()) return;
        verticalToolBar.resetToolBar(258);
        horizontalToolBar.resetState(258);
        setControlsEnabled(true);
        applyToolBarState(false);
        playViewModel.getSelectedWindow().getMutable().setValue(winId);
        // The message playback state becomes LOADING only for playback windows.
        if (isPlaybackWindow(winId)) {
            msgPlaybackController.getStateHolder().getLiveData().setValue(PreviewMsgPlaybackVM.PlayState.LOADING);
        }
        setRecordButtonsEnabled(false, false, false);
        setProgressBarTouchable(false);
    }

    @Override
    public void onTalkClosed(int winId) {}

    @Override
    public void onEncryptKeyEntered(int winId, String encryptKey) {
        if (winId != videoView.getSelectedWinID()) return;
        // A password is ignored for windows other than the selected one and for windows already
        // playing.
        if (videoView.getPlayState(winId) == PlayState.PLAYING) return;
        ((PlayerPagePresenter) getPresenter()).playWithEncryptKey(videoView, winId, currentDeviceInfo, currentChannelInfo, encryptKey);
    }

    @Override
    protected void initData() {
        playViewModel = ViewModelProviders.of(this).get(MediaLivePreviewVM.class);
        channelKeys = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A single CHANNEL_UUID wins, and the array is ignored when both keys are present.
            // Absent optional keys keep their defaults: single play false, channel index -1, hub
            // camera false.
            if (bundle.containsKey("CHANNEL_UUID")) {
                channelKeys.add(bundle.getString("CHANNEL_UUID"));
            } else if (bundle.containsKey("CHANNEL_UUID_ARRAY")) {
                channelKeys.addAll(bundle.getStringArrayList("CHANNEL_UUID_ARRAY"));
            }
            if (bundle.containsKey("InitSingleCellPlay")) {
                isSinglePlay = bundle.getBoolean("InitSingleCellPlay");
            }
            if (bundle.containsKey("channelNum")) {
                selectedChannelIndex = bundle.getInt("channelNum", -1);
                LogUtils.debug("330840", " initData mInitChannelNum = " + selectedChannelIndex);
            }
            if (bundle.containsKey("isHubCamera")) {
                isHubCamera = bundle.getBoolean("isHubCamera", false);
            }
        }
    }

    @Override
    public void onChoose(int index, @NotNull String choiceText) {
        int selectedWindowId = videoView.getSelectedWinID();
        // Recording is disabled whenever a speed is picked, even an unchanged one.
        playViewModel.getRecordVideoEnable().setValue(false);
        // A busy window is reselected and a paused one is stopped before the speed is applied. The
        // speed changes only when the parsed value differs from the current one.
        if (videoView.isWindowBusy(selectedWindowId)) {
            videoView.selectWindow(selectedWindowId);
        }
        if (videoView.isWindowPaused(selectedWindowId)) {
            videoView.stopWindow(selectedWindowId);
        }
        float parsedSpeed = MediaPlaybackBaseFragment.Companion.parseSpeed(choiceText);
        if (parsedSpeed != ((Float) playViewModel.getSelectedWindow().getPlaySpeed().getValue()).floatValue()) {
            videoView.changePlaySpeed(selectedWindowId, parsedSpeed);
        }
    }

    @Override
    public void onSoundStateChanged(int winId) {
        if (winId != videoView.getSelectedWinID()) return;
        horizontalToolBar.setSound(videoView.isWindowBusy(winId) ? 1 : 0);
        verticalToolBar.setSound(videoView.isWindowBusy(winId) ? 1 : 0);
    }

    @Override
    protected CommonTitle createCommonTitle(View rootView) {
        return (CommonTitle) rootView.findViewById(R.id.live_preview_title);
    }

    @Override
    public void onAlarmMessageSelected(UniAlarmMessageInfo alarmMessageInfo) {
        this.alarmMessageInfo = alarmMessageInfo;
        int selectedWindowId = videoView.getSelectedWinID();
        // The selected window is released and the record info cleared before the message window is
        // refreshed.
        videoView.releaseWindow(selectedWindowId);
        recordInfo = null;
        setProgressBarsVisible(false);
        ((LivePreviewWindowController) coverView).refreshMessageWindow(selectedWinId);
    }

    @Override
    public void onToolItemClick(PlayToolItem item) {}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addTransitionListeners(flowerParentView);
        setupLayoutTransition();
        // Orientation is pushed to the view model before the layout is adjusted, so both use the
        // same value.
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        playViewModel.getIsLandscape().setValue(isLandscape);
        adjustLayoutForOrientation(getResources().getConfiguration());
        hideControls();
        // The single-channel label is set only for exactly one channel key. Otherwise the existing
        // text stays.
        if (channelKeys.size() == 1) {
            String channelText = getString(R.string.single_channel_page);
            pageIndexTextView.setText(channelText);
            hintText.setText(channelText);
        }
        addLivePlayers();
        showGuideDialog(currentChannelInfo, currentDeviceInfo, 0);
        permissionManager = new PermissionHelper(this);
    }
}
