package com.mm.android.playmodule.fragment;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import app.api.config.ServiceProviders;
import com.lorreno.videoview.Direction;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PageChange;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.SpliteMode;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.command.DevRecordCamera;
import com.lorreno.videoview.command.Encryptable;
import com.lorreno.videoview.ChannelSource;
import com.mm.android.messagemodule.ui.activity.AlarmRecordHelper;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.playmodule.ResourceIds;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.liveplaybackmix.DateSeekBar;
import com.mm.android.playmodule.liveplaybackmix.PanoramaViewFragment;
import com.mm.android.playmodule.liveplaybackmix.PlayBackManager;
import com.mm.android.playmodule.popupwindow.ChannelPopupWindow;
import com.mm.android.playmodule.popupwindow.ToolPopupWindow;
import com.mm.android.playmodule.coverview.VideoGridAdapter;
import com.mm.android.playmodule.coverview.LivePreviewWindowController;
import com.mm.android.playmodule.j.PlayerPageView;
import com.mm.android.playmodule.j.TalkController;
import com.mm.android.playmodule.ui.ChoicesRecyclerView;
import com.mm.android.playmodule.ui.HorizontalToolBar;
import com.mm.android.playmodule.ui.ProgressTimeView;
import com.mm.android.playmodule.ui.RecordProgressBar;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.ui.ToolBarClickListener;
import com.mm.android.playmodule.ui.VerticalToolBar;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.MediaPlayUtils;
import com.mm.android.playmodule.vm.MediaLivePreviewVM;
import java.util.Calendar;

import kotlin.Pair;

public class MediaLivePreviewFragment extends MediaPlayBaseFragment
    implements ToolBarClickListener, ChannelPopupWindow.ChannelSelectListener,
    PanoramaViewFragment.ModeChangeListener, ThumbImageView.OnThumbClickListener,
    VideoEncryptInputDialog.PasswordCallback, TalkController.TalkCallback, View.OnClickListener,
    PlayerPageView, ChoicesRecyclerView.ChoiceListener, AlarmRecordHelper.OnRecordPlayListener,
    RecordProgressBar.RecordProgressBarListener
{

    public static final int REQUEST_CODE = 0x205;
    private UniChannelInfo currentChannelInfo;
    private ImageView splitModeIcon;
    private UniDeviceInfo currentDeviceInfo;
    private PermissionHelper permissionManager;
    private TextView pageIndexTextView;
    private TextView hintText;
    private VerticalToolBar verticalToolBar;
    private HorizontalToolBar horizontalToolBar;
    private FrameLayout overlayFrame;
    private ConstraintLayout rootLayout;
    private LinearLayout bottomBar;
    private MediaLivePreviewVM playViewModel;
    private TextView titleText;
    private TextView statusText;
    private UniAlarmMessageInfo alarmMessageInfo;
    private TextView dateTextView;
    private RecordInfo recordInfo;
    private ToolPopupWindow toolPopupWindow;
    private TextView tipText;
    private Direction ptzDirection;
    private DateSeekBar dateSeekBar;
    private PlayBackManager mPlaybackController;
    private Calendar calendar = Calendar.getInstance();
    /**
     * -1 is the MATCH_PARENT value in both dimensions.
     */
    private final LinearLayout.LayoutParams matchParentParams = new LinearLayout.LayoutParams(-1, -1);
    private boolean initialized = false;
    private boolean audioPermissionRequested = false;
    private int maxWindowCount = SpliteMode.NINE_WINDOW.getCount();
    private boolean isPlaybackBlocked = false;
    /**
     * onSeekEnd acts on this window, which is window 0 unless reassigned.
     */
    private int playbackWinId = 0;
    private long calendarSelectorPosition = Calendar.getInstance().getTimeInMillis();
    private final TransitionHandler transitionHandler;

    @Override
    public void onSeekEnd(ProgressTimeView timeView, int progress) {
        // Seeking works only after playRecordInfo has stored both an alarm and a record.
        if (alarmMessageInfo == null || recordInfo == null) {
            return;
        }
        UniChannelInfo channelInfo;
        UniDeviceInfo deviceInfo;
        boolean abilityBit32;
        boolean abilityBit8;
        boolean abilityBit64;

        // If any lookup throws, all three abilities and both infos are cleared. The method then
        // takes the not-found path below.
        try {
            channelInfo = ServiceProviders.getChannelCacheProvider().getChannel(alarmMessageInfo.getDeviceId(), alarmMessageInfo.getChildId());
            deviceInfo = ServiceProviders.getDeviceCacheProvider().getDevice(alarmMessageInfo.getDeviceId());
            abilityBit32 = MediaPlayFuncSupportUtils.hasAbility(channelInfo, 32);
            abilityBit8 = MediaPlayFuncSupportUtils.hasAbility(channelInfo, 8);
            abilityBit64 = MediaPlayFuncSupportUtils.hasAbility(channelInfo, 64);
        } catch (BusinessException e) {
            e.printStackTrace();
            abilityBit32 = false;
            abilityBit8 = false;
            abilityBit64 = false;
            deviceInfo = null;
            channelInfo = null;
        }
        boolean found = false;
        if (channelInfo != null && deviceInfo != null) {
            found = true;
        } else {
            // The unavailable-channel toast appears only for a logged-in user. A failure of the
            // login check itself is only logged.
            try {
                if (ServiceProviders.getDeviceProvider().isLoggedIn()) {
                    toast(ResourceIds.ErrorText.channelUnavailable);
                }
            } catch (BusinessException businessException) {
                businessException.printStackTrace();
            }
        }
        if (!found) {
            return;
        }
        // Playback needs at least one of the three ability bits checked above.
        if (!abilityBit8 && !abilityBit32 && !abilityBit64) {
            toast(ResourceIds.ErrorText.playbackNotSupported);
            return;
        }
        if (!videoView.isWindowReady(playbackWinId)) {
            return;
        }
        int winId = playbackWinId;
        PlayState playState = videoView.getPlayState(winId);
        PlayerSource playerSource = videoView.getPlayerSource(winId);
        String localPath = null;
        int retryCount = 0;
        DevRecordCamera devRecordCamera = null;
        if (playerSource == null) {
            return;
        }
        if (playerSource instanceof DevRecordCamera) {
            DevRecordCamera recordCamera = (DevRecordCamera) playerSource;
            devRecordCamera = recordCamera;
            localPath = recordCamera.getLocalPath();
            retryCount = recordCamera.getRetryCount();
        }
        // Whole seconds, truncated. For example, a record from 10:00:00.000 to 10:01:30.500 spans
        // 90500 ms, so the duration is 90.
        int duration = (int) ((recordInfo.getEndTime() - recordInfo.getStartTime()) / 1000L);
        boolean isEmpty = TextUtils.isEmpty(localPath);
        // A window with no play state counts as stopped, so it is restarted rather than seeked.
        if (playState == null
                || playState == PlayState.STOPPED
                || playState == PlayState.FINISHED) {
            if (devRecordCamera != null) {
                // keep the restart point at least 3 seconds before the end of the record
                duration -= 3;
                // With a duration of 90, the limit becomes 87, so a drop at 87 or later moves the
                // restart point back. Without a local path the start time moves back 3000 ms; with
                // one, the seek offset moves back 3 seconds.
                if (progress >= duration) {
                    if (isEmpty) {
                        devRecordCamera.setStartTime(devRecordCamera.getStartTime() - 3000L);
                    } else {
                        devRecordCamera.setSeekOffset(devRecordCamera.getSeekOffset() - 3);
                    }
                }
            }
            PlayerSource viewPlayerSource = this.videoView.getPlayerSource(winId);
            if (viewPlayerSource == null) return;
            boolean recordMode = viewPlayerSource instanceof DevRecordCamera;
            // This cast requires every source in this window to implement Encryptable. Any other
            // source throws ClassCastException here.
            String password = ((Encryptable) this.videoView
                    .getPlayerSource(winId)).getPassword();
            // CAN_PLAY is set only when a password is present. An empty or null password leaves
            // the property unchanged.
            if (!TextUtils.isEmpty(password)) {
                this.videoView
                        .setWindowStringBoolean(winId, "lc.player.property.CAN_PLAY", true);
            }
            if (NetworkUtils.isNetworkAvailable(this.getActivity())) {
                if (NetworkUtils.isWifi(this.getActivity())) {
                    this.playWindowOrStop(winId, recordMode, password, viewPlayerSource, true);
                } else {
                    this.playWindowOrStop(winId, recordMode, password, viewPlayerSource, true);
                }
            } else {
                this.toast(ResourceIds.ErrorText.networkUnavailable);
            }
        } else if (playState == PlayState.PAUSE
                || playState == PlayState.PLAYING) {
            // A drop at 0 seeks to second 1. Any other value is capped 3 seconds before the end,
            // so with a duration of 90 a drop at 89 seeks to 87.
            int seekTime = 1;
            if (progress != 0) {
                duration -= 3;
                seekTime = Math.min(progress, duration);
            }
            // The source's retry count is added to the target only when a local path is set.
            // Otherwise the target is the seek time alone.
            this.videoView.seekTo(winId, (isEmpty ? 0 : retryCount) + seekTime);
        }
    }


    /**
     * With permission already granted, talk toggles at once. Otherwise it toggles only after a
     * grant; denial or giving up does nothing.
     */
    void ensureRecordAudioPermission() {
        if (ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            this.toggleTalk();
            return;
        }
        this.permissionManager.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                new PermissionHelper.PermissionListener() {
                    @Override
                    public void onGranted() {
                        MediaLivePreviewFragment.this.audioPermissionRequested = true;
                        MediaLivePreviewFragment.this.toggleTalk();
                    }

                    @Override
                    public boolean onDenied() {
                        return false;
                    }

                    @Override
                    public void onGiveUp() {
                    }
                });
    }

    @Override
    public void onModeChanged(int mode) {
        this.videoView.setWindowStringInt(
                this.videoView.getSelectedWinID(),
                "PANORAMA_VIEW_STATE",
                mode);
        this.updatePtzState(
                this.videoView.getSelectedWinID(),
                mode == ResourceIds.LayoutIds.panoramaPtzMode);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onPageChanged(int windowId, int page, int totalPage, PageChange pageChange) {
        // Pages are zero-based and shown one-based, so page 0 of 3 reads "1/3".
        this.pageIndexTextView.setText((page + 1) + "/" + totalPage);
        this.hintText.setText((page + 1) + "/" + totalPage);
        this.showPlayControls();
        if (pageChange == PageChange.MaxWindow) {
            this.verticalToolBar
                    .setFourSplit(SpliteMode.ONE_WINDOW.getCount());
            this.coverView.setSplitCount(1);
            this.splitModeIcon.setImageResource(ResourceIds.Drawables.splitModeSingle);
            // With at most one window allowed, the split controls are disabled. This leaves the
            // single-window layout fixed.
            if (this.maxWindowCount <= 1) {
                this.verticalToolBar
                        .setFourSplitImgResource(ResourceIds.Drawables.splitModeDisabled);
                this.verticalToolBar.setSplitEnabled(false);
                this.splitModeIcon
                        .setImageResource(ResourceIds.Drawables.splitModeSingleDisabled);
                this.splitModeIcon.setEnabled(false);
            }
        } else if (pageChange == PageChange.ResumeWindow) {
            this.verticalToolBar
                    .setFourSplit(SpliteMode.FOUR_WINDOW.getCount());
            this.coverView.setSplitCount(
                    SpliteMode.FOUR_WINDOW.getCount());
            this.splitModeIcon.setImageResource(ResourceIds.Drawables.splitModeFour);
        } else if (pageChange == PageChange.NineWindow) {
            this.verticalToolBar
                    .setFourSplit(SpliteMode.NINE_WINDOW.getCount());
            this.coverView.setSplitCount(
                    SpliteMode.NINE_WINDOW.getCount());
            this.splitModeIcon.setImageResource(ResourceIds.Drawables.splitModeNine);
        }
        // Auto-play after a page or layout change needs both a network and auto-play enabled. The
        // toolbar and label updates above happen either way.
        if ((!NetworkUtils.isNetworkAvailable(this.getActivity()))
                || !(videoView.isAutoPlayEnabled())) {
            return;
        }
        // The Wi-Fi branch returns here. The statistics event below is therefore only sent off
        // Wi-Fi.
        if (NetworkUtils.isWifi(this.getActivity())) {
            if (pageChange == PageChange.PrePage
                    || pageChange == PageChange.NextPage) {
                this.videoView.playCurrentPage();
            } else if (pageChange == PageChange.ResumeWindow
                    || pageChange == PageChange.NineWindow) {
                this.videoView.playPageFrom(windowId);
            }
            return;
        } else {
            if (pageChange == PageChange.PrePage
                    || pageChange == PageChange.NextPage) {
                this.videoView.playCurrentPage();
            } else if (pageChange == PageChange.ResumeWindow
                    || pageChange == PageChange.NineWindow) {
                this.videoView.playPageFrom(windowId);
            }
        }
        // MaxWindow starts no playback above; it only reaches this event.
        if (pageChange == PageChange.MaxWindow || pageChange == PageChange.ResumeWindow || pageChange == PageChange.NineWindow) {
            ServiceProviders.getStatisticsProvider().onEvent(this.getActivity().getApplicationContext(), "A10_realPlay_doubleClick_switchover_frames", "A10_realPlay_doubleClick_switchover_frames");
        }
    }

    @Override
    protected void onNetworkDisconnected(String msg) {
        if (this.videoView != null) {
            // The error appears on the selected window only, but every window is stopped.
            this.coverView
                    .showErrorMessage(this.videoView.getSelectedWinID(), msg);
            this.videoView.stopAllWindows();
        }
    }

    @Override
    public void onStop2(int windowId) {
        UniChannelInfo channelInfo = (UniChannelInfo) this.videoView.getWindowObject(windowId, "channelInfo");
        refreshChannelState(false, channelInfo);
        if (this.videoView.isLocalRecording(windowId)) {
            // Local recording of a stopped window is ended together with the stream.
            this.videoView.stopLocalRecord(windowId);
        }
    }

    public boolean selectChannelBySnAndIndex(String sn, String indexCode) {
        if (sn == null || indexCode == null)
            return false;
        // These are the cell indices of the current page. With 4 cells on page 2, indices 8 to 11
        // are searched.
        int startIndex = videoView.getCurPageIndex() * videoView.getCurPageCellCount();
        int endIndex = videoView.getCurPageIndex() * videoView.getCurPageCellCount()
                + videoView.getCurPageCellCount() - 1;
        Pair<Integer, UniChannelInfo> result = null;
        for (int index = startIndex; index <= endIndex; index++) {
            UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowObject(index, "channelInfo");
            if (channelInfo != null) {
                // Serial and index are compared case-insensitively. The numeric index is compared
                // as text.
                if (sn.equalsIgnoreCase(channelInfo.getDeviceSnCode())
                        && indexCode.equalsIgnoreCase(String.valueOf(channelInfo.getIndex()))) {
                    result = new Pair<Integer, UniChannelInfo>(Integer.valueOf(index), channelInfo);
                    break;
                }
            }
        }
        // A null visibility value counts as not visible. Nothing is selected or replayed then, and
        // false is returned.
        boolean selectResult = playViewModel.getFragmentVisible().f() != null
                && (Boolean) playViewModel.getFragmentVisible().f()
                && result != null;
        if (selectResult) {
            if (videoView.getSelectedWinID() != result.getFirst()) {
                videoView.setSelectedWindow(result.getFirst());
            }
            // A match always switches to single-window layout before replaying.
            if (videoView.getCurPageCellCount() != 1) {
                coverView.setSplitCount(1);
                videoView.refreshSplitMode();
            }
            int winId = result.getFirst();
            // Replay runs only for a window that is neither playing nor loading. STOP_BY_USER is
            // cleared first.
            if (videoView.getPlayState(winId) != PlayState.PLAYING
                    && videoView.getPlayState(winId) != PlayState.LOADING) {
                videoView.setWindowStringBoolean(winId, "lc.player.property.STOP_BY_USER", false);
                handleReplay(winId, videoView.getPlayerSource(winId));
                setControlsEnabled(true, true);
            }
        }
        return selectResult;
    }

    @Override
    public void setToolbarState(boolean forceSet, boolean enable) {
        if (isLandscape || forceSet) {
            MediaPlayUtils.updateToolbarVisibility(this.getHandler(), enable);
        }
    }

    @Override
    public Calendar getCalendarForDay(int windowId) {
        // This returns the window's stored calendar itself, not a copy. When none is stored,
        // callers get a clone of the fragment calendar, so changing it leaves the field intact.
        Calendar calendar = (Calendar) this.videoView.getWindowObject(windowId, "RECORD_CALENDAR");
        return calendar == null ? (Calendar) this.calendar.clone() : calendar;
    }

    @Override
    public void onToolClick(View view, int id) {
        setToolbarState(false, true);
        int selectedWinID = this.videoView.getSelectedWinID();
        PlayerSource source = this.videoView.getPlayerSource(selectedWinID);
        switch (id) {
            case 0: {
                this.switchSplitMode();
                break;
            }
            case 1: {
                this.onStreamSwitchClicked();
                break;
            }
            case 2: {
                ServiceProviders.getStatisticsProvider().logEvent("A03_realPlay_fullScreen_switch", "A03_realPlay_fullScreen_switch");
                this.switchToLandscape();
                break;
            }
            case 3: {
                this.capturePicture();
                break;
            }
            case 4: {
                this.onPreviewStateClick();
                break;
            }
            case 5: {
                this.ensureRecordAudioPermission();
                break;
            }
            case 6: {
                this.openPtzControl();
                break;
            }
            case 7: {
                this.openAlarmPanel();
                break;
            }
            case 8: {
                // The button cycles through three actions. Playing stops the window; loading stops
                // it and hides the spinner; any other state replays it.
                if (videoView.getPlayState(selectedWinID) == PlayState.PLAYING) {
                    videoView.stopWindow(selectedWinID);
                } else if (videoView.getPlayState(selectedWinID) == PlayState.LOADING) {
                    videoView.stopWindow(selectedWinID);
                    ((LivePreviewWindowController) coverView).hideLoading(selectedWinID);
                    this.setControlsEnabled(true, false);
                } else {
                    videoView.setWindowStringBoolean(selectedWinID, "lc.player.property.STOP_BY_USER", false);
                    handleReplay(selectedWinID, videoView.getPlayerSource(selectedWinID));
                    this.setControlsEnabled(true, true);
                }
                break;
            }
            case 9: {
                int winId = videoView.getSelectedWinID();
                // Only channel sources and empty windows use the three-way toggle. Any other
                // source goes through toggleSelectedPlay.
                if (source == null || source instanceof ChannelSource) {
                    if (videoView.getPlayState(winId) == PlayState.PLAYING) {
                        videoView.stopWindow(winId);
                    } else if (videoView.getPlayState(selectedWinID) == PlayState.LOADING) {
                        videoView.stopWindow(selectedWinID);
                        ((LivePreviewWindowController) coverView).hideLoading(selectedWinID);
                        this.setControlsEnabled(true, false);
                    } else {
                        videoView.setWindowStringBoolean(winId, "lc.player.property.STOP_BY_USER", false);
                        handleReplay(winId, source);
                        this.setControlsEnabled(true, true);
                    }
                } else {
                    this.toggleSelectedPlay();
                }
                break;
            }
            case 10: {
                this.toggleMicrophone();
                break;
            }
            case 11: {
                this.openLocalRecordList();
                break;
            }
            case 13: {
                // Null counts as hidden, so the first tap shows the preview state.
                boolean visible = playViewModel.getPreviewStateVisible().f() != null
                        && (Boolean) playViewModel.getPreviewStateVisible().f();
                playViewModel.getPreviewStateVisible().q(!visible);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onPlayStopRequested() {
        int winId = this.videoView.getSelectedWinID();
        // The window is paused and reset, then the toolbar returns to live state with its progress
        // bars hidden.
        this.videoView.pauseWindow(winId);
        this.coverView.resetWindow(winId);
        this.onWindowPlayStarted(winId);
        this.setProgressBarsVisible(false);
        this.horizontalToolBar.showLiveState();
    }

    @Override
    public void cancel() {
        MediaPlayUtils.finishPlay(getActivity());
    }

    @Override
    protected void onNetworkConnected(String prev, String curr) {
        if (this.videoView != null) {
            int winId = this.videoView.getSelectedWinID();
            // Every window is stopped on reconnect. The previously selected one is replayed only
            // when auto-play is on.
            this.videoView.stopAllWindows();
            if (this.videoView.isAutoPlayEnabled()) {
                this.playByType(258, winId);
            }
        }
    }


    void previousDay() {
        // Taps that count as fast clicks are ignored, so a burst of taps moves the day only once.
        if (!ViewUtils2.isFastClick()) {
            // The selector moves by a fixed 86400000 ms (24 h), while the calendar below moves by
            // one calendar day.
            this.calendarSelectorPosition -= 86400000L;
            refreshDateView();
            int winId = this.videoView.getSelectedWinID();
            // When the window holds its own RECORD_CALENDAR, the add below changes that stored
            // object. Only the fallback is a copy.
            Calendar cal = this.getCalendarForDay(winId);
            cal.add(Calendar.DAY_OF_MONTH, -1);
            this.playRecordFromCalendar(
                    cal, -1L, winId,
                    (RecordInfo.RecordType) this.videoView.getWindowObject(winId,
                            RecordInfo.RecordType.class.getSimpleName()),
                    true);
        }
    }

    @Override
    protected IntentFilter createBroadCast() {
        // Only these two broadcast actions are received.
        IntentFilter filter = new IntentFilter();
        filter.addAction("DEVICE_LIST_CHANGED");
        filter.addAction("DEVICE_CAMERA_CLOSE_STATE_CHANGE");
        return filter;
    }

    @Override
    public void playRecordInfo(RecordInfo recordInfo, long startTime,
                               UniAlarmMessageInfo alarm) {
        int winId = this.videoView.getSelectedWinID();
        // Only a playback window accepts a record. The alarm and record kept here are what
        // onSeekEnd reads.
        if (this.isPlaybackWindow(winId)) {
            this.verticalToolBar.showPlaybackState();
            this.horizontalToolBar.showPlaybackState();

            LogUtils.debug("PlayBackManager_tag", "playRecordInfo: startTime" + startTime);
            this.coverView.resetWindow(winId);
            this.alarmMessageInfo = alarm;
            this.recordInfo = recordInfo;
            this.startRecordPlayback(
                    recordInfo, startTime, winId);
        }
    }

    @Override
    public View findPageView(int pageIndex) {
        // No page view is provided; this always returns null.
        return null;
    }

    @Override
    protected VideoGridAdapter createCoverView(LCVideoView videoView) {
        return new LivePreviewWindowController(videoView, this, this);
    }

    void nextDay() {
        if (!ViewUtils2.isFastClick()) {
            this.calendarSelectorPosition += 86400000L;
            this.refreshDateView();
            int winId = this.videoView.getSelectedWinID();
            Calendar cal = this.getCalendarForDay(winId);
            cal.add(Calendar.DATE, 1);
            this.playRecordFromCalendar(
                    cal, -2L, winId,
                    (RecordInfo.RecordType) this.videoView.getWindowObject(winId,
                            RecordInfo.RecordType.class.getSimpleName()),
                    true);
        }
    }

    public void playRecord(RecordInfo recordInfo, long startTime) {
        int selectedWinID = this.videoView.getSelectedWinID();
        int controllerState = this.videoView
                .getWindowStringInt(selectedWinID, "MEDIA_CONTROLLER_STATE");
        // Only controller states 1 and 4 proceed. Any other state leaves the window untouched.
        if (1 != controllerState && 4 != controllerState) {
            return;
        }
        boolean isChannelCamera = this.videoView.getPlayerSource(selectedWinID) instanceof ChannelSource;
        LogUtils.debug("PlayBackManager_tag", "playRecordInfo: startTime" + startTime);
        // The window is paused before the record check. Every return below therefore leaves it
        // paused.
        videoView.pauseWindow(selectedWinID);
        // For a channel source, a restricted record type or blocked playback returns with no cover
        // and with the toolbars unchanged.
        if (recordInfo == null) {
            if (isChannelCamera) {
                RecordInfo.RecordType type;
                type = (RecordInfo.RecordType) this.videoView
                        .getWindowObject(selectedWinID,
                                RecordInfo.RecordType.class.getSimpleName());
                if (MediaPlayFuncSupportUtils
                        .isRecordTypeRestricted(currentChannelInfo, currentDeviceInfo, type)) {
                    return;
                }
                if (isPlaybackBlocked) {
                    return;
                }
                this.coverView.showCoverImage(selectedWinID, ResourceIds.Drawables.noRecordCover);
            } else {
                this.coverView.clearWindow(selectedWinID);
                ((LivePreviewWindowController) this.coverView)
                        .showNoRecord(selectedWinID);
            }
            this.setControlsEnabled(false, false);
            this.applyToolBarState(false, false);
            if (isChannelCamera) {
                this.verticalToolBar.setPlayMode(2);
                this.horizontalToolBar.setPlayMode(2);
            }
            return;
        }
        if (!isChannelCamera) {
            this.coverView.resetWindow(selectedWinID);
        }

        // A start time of 0 means the record's own start.
        long normalizedStartTime = (startTime == 0) ? recordInfo.getStartTime() : startTime;
        // Progress is in seconds from the seek bar's start date. For example, midnight to 01:00:00
        // gives 3600.0.
        this.dateSeekBar.setProgress(
                (normalizedStartTime - this.dateSeekBar.getStartDate().getTime()) / 1000.0F);
        this.dateTextView
                .setText(mPlaybackController.formatTime(normalizedStartTime == 0 ? recordInfo.getStartTime() : normalizedStartTime));
        LogUtils.debug("PlayBackManager_tag", "playRecordInfo: recordTYPE" + recordInfo.getType());
        // The raw start time is passed here, not the normalized one, so 0 is handed on unchanged.
        this.startRecordPlayback(recordInfo, startTime, selectedWinID);
    }

    @Override
    public void onTimeTextChanged(ProgressTimeView timeView, String text, boolean fromUser) {
    }
}
