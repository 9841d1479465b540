/*
 * Hosts live preview, recorded-video playback and cloud-video playback for a device's channels on
 * one screen, and serves as the view that PlayPresenter drives. onCreate builds a PlayManager
 * around the PlayWindow, then the preview and playback controllers and the presenter; it routes
 * every button, title and window event to the presenter, then reads the launch bundle to choose
 * preview or playback. A mode switch changes which control buttons show and which fragment sits in
 * the list container. An orientation change rearranges the same views into a full-screen landscape
 * layout. A month record-calendar query decides between the timeline and cloud tabs. Per-date
 * caches keep cloud video lists and playback device state, and one Handler, shared with
 * PlayManager, carries deferred UI work such as auto-hiding controls and presenter callbacks after
 * a mode or tab switch.
 */
package com.mm.android.ralbera.devices.play;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import lib.common.core.data.task.async.AsyncLoadTask;
import lib.common.core.play.PlayManager;
import app.ui.inject.BindView;
import lib.common.core.ui.utils.ViewUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.baseclass.BaseWindowListener;
import com.mm.android.common.baseclass.MessageEvent;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.devices.play.contract.CloudVideoView;
import com.mm.android.ralbera.devices.play.contract.PlayView;
import com.mm.android.ralbera.devices.play.contract.PlaybackBarCallback;
import com.mm.android.ralbera.devices.play.contract.PlaybackTimelineView;
import com.mm.android.ralbera.devices.play.controller.PlaybackController;
import com.mm.android.ralbera.devices.play.controller.PreviewController;
import com.mm.android.ralbera.devices.play.controller.PreviewPlayHelper;
import com.mm.android.ralbera.devices.play.fragment.CloudVideoFragment;
import com.mm.android.ralbera.devices.play.fragment.PlaybackBarFragment;
import com.mm.android.ralbera.devices.play.fragment.PlaybackTimelineFragment;
import com.mm.android.ralbera.devices.play.presenter.PlayPresenter;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.ralbera.share.helper.AnimationHelper;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.views.CLinkedHashMap;
import com.mm.android.ralbera.share.views.CalendarPopWindow;
import com.mm.android.ralbera.share.views.CustomTouchRelativeLayout;
import com.mm.android.ralbera.share.views.DateTabView;
import com.mm.android.ralbera.share.views.MyCustomHorizontalScrollView;
import com.mm.android.ralbera.share.views.popwindow.CloseSharePopWindow;
import com.mm.android.ralbera.share.views.popwindow.CopySharePopWindow;
import com.mm.android.ralbera.share.views.popwindow.DeviceListPopWindow;
import com.mm.android.ralbera.share.views.popwindow.PopWindowFactory;
import com.mm.android.ralbera.share.views.popwindow.PtzPopWindow;
import com.mm.android.ralbera.share.views.popwindow.ResetSharePopWindow;
import com.mm.android.ralbera.share.views.popwindow.SetSharePopWindow;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.CloudVideo;
import com.mm.android.logic.utility.AppPreferences;
import com.mm.android.logic.utility.PlaybackDeviceCache;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.uc.PlayWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Playback screen for one device's channels: every control's click, the play window's events and
 * both title buttons go to one PlayPresenter, which answers through the PlayView methods below,
 * while the touch-aware layouts report taps back through the touch listener callbacks.
 */
@Route(path = "/app/activity/PlayActivity")
public class PlayActivity extends BaseFragmentActivity implements
        PlayView, CustomTouchRelativeLayout.TouchListener {

    @BindView(com.mm.android.lorex.R.id.topbar)
    CustomTouchRelativeLayout topBar;
    @BindView(com.mm.android.lorex.R.id.topbar_title)
    TextView topbarTitle;
    @BindView(com.mm.android.lorex.R.id.title)
    CommonTitle title;
    @BindView(com.mm.android.lorex.R.id.playwindow_container)
    RelativeLayout playWindowContainer;
    @BindView(com.mm.android.lorex.R.id.play_list_container)
    FrameLayout playListContainer;
    @BindView(com.mm.android.lorex.R.id.play_bar_container)
    FrameLayout playBarContainer;
    @BindView(com.mm.android.lorex.R.id.play_control)
    CustomTouchRelativeLayout control;
    //自定义的手势
    @BindView(com.mm.android.lorex.R.id.play_container)
    CustomTouchRelativeLayout playContainer;
    @BindView(com.mm.android.lorex.R.id.play_playwindow)
    PlayWindow playWindow;
    @BindView(com.mm.android.lorex.R.id.play_btn)
    ImageButton playBtn;
    @BindView(com.mm.android.lorex.R.id.play_heatmap_btn)
    ImageButton playHeatmapBtn;
    @BindView(com.mm.android.lorex.R.id.play_sound_btn)
    ImageButton playSoundBtn;
    @BindView(com.mm.android.lorex.R.id.play_split_btn)
    ImageButton playSplitBtn;
    @BindView(com.mm.android.lorex.R.id.play_talk_btn)
    ImageButton playTalkBtn;
    @BindView(com.mm.android.lorex.R.id.play_stream_btn)
    ImageButton playStreamBtn;
    @BindView(com.mm.android.lorex.R.id.play_ptz_btn)
    ImageButton playPtzBtn;
    @BindView(com.mm.android.lorex.R.id.play_record_btn)
    ImageButton playRecordBtn;
    @BindView(com.mm.android.lorex.R.id.play_snapshot_btn)
    ImageButton playSnapshotBtn;
    @BindView(com.mm.android.lorex.R.id.play_live_btn)
    ImageButton playLiveBtn;

    @BindView(com.mm.android.lorex.R.id.play_heatmap_land_btn)
    ImageButton playHeatmapLandBtn;
    @BindView(com.mm.android.lorex.R.id.play_sound_land_btn)
    ImageButton playSoundLandBtn;
    @BindView(com.mm.android.lorex.R.id.play_split_land_btn)
    ImageButton playSplitLandBtn;
    @BindView(com.mm.android.lorex.R.id.play_talk_land_btn)
    ImageButton playTalkLandBtn;
    @BindView(com.mm.android.lorex.R.id.play_stream_land_btn)
    ImageButton playStreamLandBtn;
    @BindView(com.mm.android.lorex.R.id.play_ptz_land_btn)
    ImageButton playPtzLandBtn;
    @BindView(com.mm.android.lorex.R.id.play_record_land_btn)
    ImageButton playRecordLandBtn;
    @BindView(com.mm.android.lorex.R.id.play_snapshot_land_btn)
    ImageButton playSnapshotLandBtn;
    @BindView(com.mm.android.lorex.R.id.play_live_land_btn)
    ImageButton playLiveLandBtn;

    @BindView(com.mm.android.lorex.R.id.play_max_btn)
    ImageButton playMaxBtn;
    @BindView(com.mm.android.lorex.R.id.play_land_btn)
    ImageButton playLandBtn;
    @BindView(com.mm.android.lorex.R.id.play_land_control)
    CustomTouchRelativeLayout landControl;
    @BindView(com.mm.android.lorex.R.id.right_btn)
    ImageButton rightBtn;
    @BindView(com.mm.android.lorex.R.id.right_btn2)
    ImageButton rightBtn2;
    @BindView(com.mm.android.lorex.R.id.play_max_btn2)
    ImageButton playMaxBtn2;
    /**
     * Fragment last handed to the list container, either a PlaybackTimelineFragment or a
     * CloudVideoFragment, or null before either is shown; many branches below pick their behaviour
     * by its type.
     */
    Fragment currentFragment;
    @BindView(com.mm.android.lorex.R.id.preview_mode_btn)
    Button previewModeBtn;
    @BindView(com.mm.android.lorex.R.id.playback_mode_btn)
    Button playbackModeBtn;
    @BindView(com.mm.android.lorex.R.id.left_btn)
    ImageButton leftBtn;
    @BindView(com.mm.android.lorex.R.id.channelpage_container)
    LinearLayout channelPageContainer;
    @BindView(com.mm.android.lorex.R.id.channelpage_info)
    TextView channelPageInfo;
    @BindView(com.mm.android.lorex.R.id.talkinfo_container)
    LinearLayout talkInfoContainer;
    @BindView(com.mm.android.lorex.R.id.blank_container)
    FrameLayout blankContainer;
    @BindView(com.mm.android.lorex.R.id.play_control_scrollview)
    MyCustomHorizontalScrollView controlScrollView;
    @BindView(com.mm.android.lorex.R.id.play_control_left)
    ImageButton controlLeftBtn;
    @BindView(com.mm.android.lorex.R.id.play_control_right)
    ImageButton controlRightBtn;
    @BindView(com.mm.android.lorex.R.id.play_cloud_date)
    DateTabView cloudDateTab;
    @BindView(com.mm.android.lorex.R.id.bottom_container)
    LinearLayout bottomContainer;
    @BindView(com.mm.android.lorex.R.id.wonderful_day_btn)
    LinearLayout wonderfulDayBtn;
    @BindView(com.mm.android.lorex.R.id.loading_progress)
    ProgressBar loadingProgress;
    /**
     * True until the first onResume; that first resume skips restarting playback because initData
     * already started it during onCreate.
     */
    boolean firstResume = true;
    /**
     * True between onResume and onPause; onMessageEvent reads it to end a talk session that is
     * still running while the screen is not in front.
     */
    private boolean resumed = false;
    private CalendarPopWindow calendarPopWindow;
    /**
     * Set when a month query is made for the calendar popup (showCalendarPop, onCalendarChanged),
     * so onCalendarLoaded only fills the popup and clears the flag instead of choosing a tab; the
     * startup query from queryCalendarForMonth leaves it false.
     */
    private boolean calendarRequested;
    /**
     * Selected day as yyyy-MM-dd text, seeded from the date tab's title; it is the date key for
     * record queries and cloud video cache lookups.
     */
    private String currentDate = "";
    /**
     * Last month map received for the popup; it is re-applied to the popup before each new month
     * query so the popup has days to show while the answer loads.
     */
    private HashMap<String, int[]> calendarDays = new HashMap<String, int[]>();
    /**
     * Cloud video lists keyed first by date, then by device serial joined with channel number.
     */
    private CLinkedHashMap<String, Map<String, ArrayList<CloudVideo>>> cloudVideoCache;
    /**
     * Playback device state keyed first by date, then by the Channel object.
     */
    private CLinkedHashMap<String, Map<Channel, PlaybackDeviceCache>> playbackDeviceCacheMap;
    /**
     * Raised by loadDate, and by onDatePicked only when the picked day differs from currentDate;
     * read and reset from outside through isDateChanged and setDateChanged.
     */
    private boolean dateChanged;
    /**
     * Async loads started elsewhere register here so cancelPendingTasks can cancel them together.
     */
    public Set<AsyncLoadTask> pendingTasks = new HashSet<AsyncLoadTask>();
    /**
     * Posted with a delay by scheduleAutoHide, and posted directly for landscape-only devices;
     * running it calls toggleControls, which hides shown controls in landscape or toggles the bar
     * in portrait playback.
     */
    Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            toggleControls();
        }
    };
    /**
     * True only while the control strip's last scroll state was RIGHT; scrollToEnd re-scrolls only
     * in that case.
     */
    private boolean scrolledToEnd = false;
    /**
     * Whether this month has any recording, keyed by device serial plus channel number; filled by
     * onCalendarLoaded and read on return to portrait to show or hide the playback tab.
     */
    private HashMap<String, Boolean> recordStateMap;
    PopWindowFactory popWindowFactory;
    DeviceListPopWindow deviceListPopWindow;
    PtzPopWindow ptzPopWindow;
    PlayPresenter playPresenter;

    /**
     * Created in initViews as the BaseWindowListener that PlayManager also receives, so posts from
     * here and from the manager go into one queue, which onDestroy empties.
     */
    Handler handler;
    PlayManager playManager;
    PreviewController previewController;
    PlaybackController playbackController;

    /**
     * Builds the calendar popup and routes both its month-change and date-click callbacks to the
     * presenter's calendar handler, so playPresenter must already exist. The casts need that
     * handler to implement both listener interfaces, or a ClassCastException is thrown here.
     */
    private void initPopWindow() {
        calendarPopWindow = new CalendarPopWindow(this, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        calendarPopWindow.setOnCalendarListener((CalendarPopWindow.OnCalendarListener) playPresenter.getCalendarHandler());
        calendarPopWindow.setOnDateClickListener((CalendarPopWindow.OnCalendarDateClickListener) playPresenter.getCalendarHandler());
        calendarPopWindow.setFocusable(true);
        calendarPopWindow.setOutsideTouchable(true);
        calendarPopWindow.setBackgroundDrawable(new BitmapDrawable());
        calendarPopWindow.setAnimationStyle(R.style.popwin_anim_style);
    }

    /**
     * Reads the launch bundle and picks the starting mode; with no previewData bundle nothing is
     * started. The channel list must hold at least one entry, since its first channel is used
     * directly. Online single-channel devices, and multi-channel devices whose first channel is
     * online, start in preview. An online multi-channel device whose first channel is offline, and
     * any offline device, start in playback on that channel. Must run after initViews, which
     * creates playManager and playPresenter.
     */
    private void initData() {
        int mControlMargin = getResources().getDimensionPixelOffset(R.dimen.play_control_margin);
        int mControlFirstMargin = getResources().getDimensionPixelOffset(R.dimen.play_control_first_margin);
        cloudVideoCache = new CLinkedHashMap<String, Map<String, ArrayList<CloudVideo>>>(7);
        playbackDeviceCacheMap = new CLinkedHashMap<String, Map<Channel, PlaybackDeviceCache>>(7);
        recordStateMap = new HashMap<String, Boolean>();

        // Brings the split icon and page indicator in line with the split count the window already
        // has.
        setSplitMode(playWindow.getSplitNumber());
        Bundle b = getIntent().getBundleExtra("previewData");
        if (b != null) {
            Device d = (Device) b.getSerializable("device");
            List<Channel> chanelList = (List<Channel>) b.getSerializable("channels");
            if (CommonHelper.isOnline(d)) {
                // A multi-channel device can be online while this channel is not; that case is
                // opened in playback like an offline device, and the return skips the preview
                // branch.
                if (CommonHelper.isMultiChannel(d) && !CommonHelper.isChannelOnline(d, chanelList.get(0).getNum())) {
                    Channel channel = chanelList.get(0);
                    playManager.setChannel(channel);
                    List<Channel> channelList = chanelList;
                    playManager.setChannels(channelList);
                    switchMode(AppConstant.PLAY_TYPE_PLAYBACK);
                    //check if need to show calendar or switch tab
                    checkDeviceType(false);
                    playPresenter.startPlay();
                    return;
                } else {
                    // Preview path: the presenter takes the bundle, preview starts, and channel
                    // info is loaded for the manager's device serial and channel number.
                    playPresenter.setPreviewData(b);
                    switchMode(AppConstant.PLAY_TYPE_PREVIEW);
                    checkDeviceType(true);
                    playPresenter.getPreviewHandler().startPreview();
                    playPresenter.loadChannelInfo(playManager.getDevice().getSN(), playManager.getChannel().getNum());
                }
            } else {
                // Offline device: playback on the first channel, with checkDeviceType(false)
                // deciding between the timeline and cloud tabs.
                Channel channel = chanelList.get(0);
                this.playManager.setChannel(channel);
                this.playManager.setChannels(chanelList);
                this.switchMode(AppConstant.PLAY_TYPE_PLAYBACK);
                this.checkDeviceType(false);
                this.playPresenter.startPlay();
            }
        }
    }

    /**
     * Routes the date tab's date changes and clicks to the presenter's calendar handler, and seeds
     * currentDate from the tab's title.
     */
    private void initDatePicker() {
        cloudDateTab.setOnDateChangeListener(playPresenter.getCalendarHandler());
        cloudDateTab.setOnDateClickListener(playPresenter.getCalendarHandler());
        currentDate = cloudDateTab.getTitleText();
    }

    /**
     * False when no device is set; otherwise CommonHelper.isNewDevice decides. For devices that
     * pass, the starting tab comes from a month calendar query instead of being fixed.
     */
    private boolean isSupportedDevice() {
        if(playManager.getDevice() != null) {
            return CommonHelper.isNewDevice(playManager.getDevice());
        }
        return false;
    }

    /**
     * Looks up this month's entry, keyed yyyy-MM from the system clock's current date, and returns
     * true as soon as any day holds 1. A missing month, an empty array, or one without a 1 gives
     * false; for example {0, 0, 1} returns true at index 2.
     */
    private boolean hasRecordForMonth(HashMap<String, int[]> daysMap) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        String key = format.format(new Date());
        int[] daysOfMonth = daysMap.get(key);
        if (daysOfMonth == null)
            return false;
        for (int i = 0; i < daysOfMonth.length; i++) {
            if (daysOfMonth[i] == 1)
                return true;
        }
        return false;
    }

    /**
     * Chooses how the starting playback tab is decided. Landscape-only devices are left as they
     * are. Devices that pass isSupportedDevice ask for this month's record calendar and let
     * onCalendarLoaded switch tabs. Others switch at once: to the cloud tab when online, to the
     * timeline tab when offline. Beyond that, the flag only changes the log text.
     */
    private void checkDeviceType(boolean online) {
        if (CommonHelper.isLandscapeOnly(playManager.getDevice())) {
            return;
        }
        if (isSupportedDevice()) {
            LogUtils.debug("32752", online?"online_new_device" : "offline_new_device");
            queryCalendarForMonth();
        } else {
            LogUtils.debug("32752", online?"online_old_device" : "offline_old_device");
            switchTab(online ? AppConstant.PLAY_TYPE_CLOUD : AppConstant.PLAY_TYPE_PLAYBACK);
        }
    }

    /**
     * Called when talk starts or stops and on each rotation, so the banner follows both the talk
     * state and the orientation.
     */
    private void setTalkInfoVisible(boolean visible) {
        int visibility = visible?View.VISIBLE:View.GONE;
        // talk info is only shown outside portrait while previewing
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                || playPresenter.getPlayMode() != AppConstant.PLAY_TYPE_PREVIEW){
            visibility = View.GONE;
        }
        talkInfoContainer.setVisibility(visibility);
    }

    /**
     * Moves the list to another day: shows the spinner, marks the date as changed, updates
     * currentDate, then refreshes whichever fragment is current. On the timeline, an unparsable
     * date only prints a stack trace; records are still cleared and reloaded under the fragment's
     * previous date. A cloud list already cached for the day is handed straight to the fragment;
     * otherwise a record query for currentDate starts and its answer arrives later.
     */
    private void loadDate(String date) {
        loadingProgress.setVisibility(View.VISIBLE);
        dateChanged = true;
        currentDate = date;
        setCurrentDate(date);
        if (currentFragment instanceof PlaybackTimelineFragment) {
            PlaybackTimelineView f = (PlaybackTimelineView) currentFragment;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                f.setDate(format.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            f.clearRecords();
            f.resetTimeline();
            if (this.playPresenter.getPlayMode() != AppConstant.PLAY_TYPE_PREVIEW) {
                f.setPlaybackMode(true);
            }
            // check if cloud video exist in cache
            ArrayList<CloudVideo> list = getCloudVideos(date);
            if (list != null) {
                f.setCloudVideos(list, 20000, 20000);
            } else {
                playPresenter.getPlaybackHandler().queryRecords(currentDate);
            }
            setBottomVisible(true);
        } else if (currentFragment instanceof CloudVideoFragment) {
            CloudVideoView f = (CloudVideoView) currentFragment;
            f.reload();
            if (playManager.getPlayType() == AppConstant.PLAY_TYPE_CLOUD)
                playPresenter.getCloudHandler().clearCloudVideos();
            showCloudVideoFragment();
        }
    }

    public HashMap<String, Boolean> getRecordStateMap() {
        return recordStateMap;
    }

    /**
     * Builds the play stack in dependency order: PlayManager around the window, both controllers
     * on the manager, then the presenter on all three. Later wiring in this method, and in
     * initData, initPopWindow and initDatePicker, reads playPresenter. The portrait and landscape
     * button sets share the same presenter, so one click handler serves both orientations.
     */
    private void initViews() {
        // Keeps the display on while this window is visible, so watching video does not let the
        // screen time out.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.playWindow.onWindowEvent(16, 1, 0);
        playManager = new PlayManager(this, playWindow);
        previewController = new PreviewController(playManager, this);
        playbackController = new PlaybackController(playManager, this);
        playManager.setControllers(previewController, playbackController);
        playPresenter = new PlayPresenter(this, playManager, previewController, playbackController);
        //set up our own handler
        handler = new BaseWindowListener(playPresenter);
        // The cast holds because handler was just created as a BaseWindowListener; giving the
        // manager the same object lets onDestroy drop the manager's queued messages too.
        playManager.setHandler((BaseWindowListener) handler);
        playWindow.setWindowListener(playPresenter);
        wonderfulDayBtn.setOnClickListener(playPresenter);
        playBtn.setOnClickListener(playPresenter);
        playSoundBtn.setOnClickListener(playPresenter);
        previewModeBtn.setOnClickListener(playPresenter);
        playbackModeBtn.setOnClickListener(playPresenter);
        playTalkBtn.setOnClickListener(playPresenter);
        playStreamBtn.setOnClickListener(playPresenter);
        playMaxBtn.setOnClickListener(playPresenter);
        playMaxBtn2.setOnClickListener(playPresenter);
        playSplitBtn.setOnClickListener(playPresenter);
        playPtzBtn.setOnClickListener(playPresenter);
        playSnapshotBtn.setOnClickListener(playPresenter);
        playRecordBtn.setOnClickListener(playPresenter);
        playHeatmapBtn.setOnClickListener(playPresenter);
        playLiveBtn.setOnClickListener(playPresenter);

        playLandBtn.setOnClickListener(playPresenter);
        playSoundLandBtn.setOnClickListener(playPresenter);
        playTalkLandBtn.setOnClickListener(playPresenter);
        playStreamLandBtn.setOnClickListener(playPresenter);
        playSplitLandBtn.setOnClickListener(playPresenter);
        playPtzLandBtn.setOnClickListener(playPresenter);
        playSnapshotLandBtn.setOnClickListener(playPresenter);
        playRecordLandBtn.setOnClickListener(playPresenter);
        playHeatmapLandBtn.setOnClickListener(playPresenter);
        playLiveLandBtn.setOnClickListener(playPresenter);
        leftBtn.setOnClickListener(playPresenter);

        leftBtn.setBackgroundResource(R.drawable.homepage_body_preview_leftpage_n);
        rightBtn.setOnClickListener(playPresenter);
        rightBtn2.setOnClickListener(playPresenter);
        controlScrollView.setSmoothScrollingEnabled(true);
        // The four scroll states drive the edge arrows: each arrow shows only when more of the
        // strip lies on its side, and scrolledToEnd remembers the RIGHT state for scrollToEnd.
        controlScrollView.setOnScrollStateChangedListener(new MyCustomHorizontalScrollView.ScrollStateListener() {
            @Override
            public void onScrollStateChanged(MyCustomHorizontalScrollView.ScrollType type) {
                switch (type) {
                    case LEFT:
                        controlLeftBtn.setVisibility(View.INVISIBLE);
                        controlRightBtn.setVisibility(View.VISIBLE);
                        scrolledToEnd = false;
                        break;
                    case MIDDLE:
                        controlLeftBtn.setVisibility(View.VISIBLE);
                        controlRightBtn.setVisibility(View.VISIBLE);
                        scrolledToEnd = false;
                        break;
                    case RIGHT:
                        controlLeftBtn.setVisibility(View.VISIBLE);
                        controlRightBtn.setVisibility(View.INVISIBLE);
                        scrolledToEnd = true;
                        break;
                    case NONE:
                        controlLeftBtn.setVisibility(View.INVISIBLE);
                        controlRightBtn.setVisibility(View.INVISIBLE);
                        scrolledToEnd = false;
                        break;
                }

            }
        });
        // This factory instance is kept for the device-list and PTZ popups; the share popups build
        // their own.
        popWindowFactory = new PopWindowFactory();
        initPopWindow();

        initDatePicker();
        initTitle();
        initTouchListeners();
    }
    /**
     * Refreshes the sound, play and stream buttons for the window just selected, taking its
     * playing state from the preview helper.
     */
    @Override
    public void onWindowSelected(int index) {
        boolean state = previewController.getPlayHelper().isPlaying(index);
        updateSoundButton(index);
        updateWindowSelected(index, state);
        updateStreamIcon(index);
    }


    public PlayPresenter getPlayPresenter() {
        return playPresenter;
    }

    @Override
    public PlayPresenter getPresenter() {
        return playPresenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Updates the visibility and animation of the preview button based on the current device type.
     */
    @Override
    public void updatePreviewButton() {
    if(CommonHelper.isOnline(playManager.getDevice())) {
        if(CommonHelper.isMultiChannel(playManager.getDevice())
                && !CommonHelper.isChannelOnline(playManager.getDevice(), playManager.getChannel().getNum())) {
            previewModeBtn.setVisibility(View.GONE);
                } else {
            previewModeBtn.setVisibility(View.VISIBLE);
            previewModeBtn.setAnimation(AnimationHelper.showAnimation());
        }
    } else {
            // An offline device also disables the play, sound, snapshot, record and second
            // maximize buttons.
            setControlsEnabled(false);
            previewModeBtn.setVisibility(View.GONE);
    }

    }

    /**
     * Get channels from the play manager
     *
     * @return channel list
     */

    public List<Channel> getChannels() {
        return this.playManager.getChannels();
    }

    @Override
    public void setLiveButtonsVisible(boolean visible) {
        // Live buttons show only for a device whose shared value is not 1, and only in preview. A
        // request to show them outside preview returns without touching them, so they keep their
        // current state. A hide request, or a shared device, hides both buttons.
        if (playManager.getDevice().getIsShared() != 1 && visible) {
            if (playPresenter.getPlayMode() != AppConstant.PLAY_TYPE_PREVIEW) {
                return;
            }
            int visibility = View.VISIBLE;
            playLiveBtn.setVisibility(visibility);
            playLiveLandBtn.setVisibility(visibility);
        } else {
            int visibility = View.GONE;
            playLiveBtn.setVisibility(visibility);
            playLiveLandBtn.setVisibility(visibility);
        }
    }



    /**
     * Toggles orientation rather than only leaving full screen: landscape goes to portrait and
     * portrait goes to landscape. Outside preview, the current timeline or cloud fragment can
     * block the rotation through canFullScreen. The layout rearrangement for the new orientation
     * is done in onConfigurationChanged.
     */
    @Override
    public void exitFullScreen(){
        int requestedOrientation;
        if (isLandscape()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            if (playPresenter.getPlayMode() != AppConstant.PLAY_TYPE_PREVIEW) {
                if (currentFragment instanceof PlaybackTimelineFragment && !((PlaybackTimelineFragment) currentFragment).canFullScreen()) {
                    return;
                }
                if (currentFragment instanceof CloudVideoFragment && !((CloudVideoFragment) currentFragment).canFullScreen()) {
                    return;
                }
            }
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        setRequestedOrientation(requestedOrientation);
    }


    public boolean isDateChanged() {
        return dateChanged;
    }

    public void setDateChanged(boolean changed) {
        dateChanged = changed;
    }

    /**
     * Shows a one-based page out of the total; for example, page index 1 of 3 pages reads "2/3". A
     * single page hides the indicator.
     */
    @Override
    public void updatePageIndicator() {
        if (playWindow.getPageCount() > 1) {
            channelPageInfo.setText((playWindow.getCurrentPage() + 1) + "/" + playWindow.getPageCount());
            this.channelPageContainer.setVisibility(View.VISIBLE);
        } else
            this.channelPageContainer.setVisibility(View.GONE);
    }

    /**
     * Returns the PlayManager, which holds the device, the current channel and the channel list.
     */
    public PlayManager getChannelManager() {
        return this.playManager;
    }


    /**
     * Runs on the UI thread so callers off that thread can use it; it updates the presenter's
     * talking flag, both talk buttons and the talk banner together.
     */
    @Override
    public void setTalkState(final boolean talking) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playPresenter.setTalking(talking);
                playTalkBtn.setSelected(talking);
                playTalkLandBtn.setSelected(talking);
                setTalkInfoVisible(talking);
            }
        });
    }

    public Set<AsyncLoadTask> getPendingTasks() {
        return pendingTasks;
    }

    /**
     * Builds the device-list popup for the current orientation and gives it the preview handler;
     * the origin value is passed through unchanged. When the list has no items, the popup is
     * dismissed at once and a toast says there is no other channel to preview.
     */
    @Override
    public void showDeviceListPop(int origin) {
        deviceListPopWindow = (DeviceListPopWindow) popWindowFactory.create(this, !isLandscape(), AppConstant.PopWindowType.DeviceListPop, null);
        deviceListPopWindow.setOrigin(origin);
        deviceListPopWindow.setPreviewHandler(playPresenter.getPreviewHandler());
        if (deviceListPopWindow.getItemCount() == 0) {
            deviceListPopWindow.dismiss();
            showToast(R.string.no_more_preview_channel);
        }
    }

    @Override
    public void onDeviceListDismiss() {
        // Does nothing when the device-list popup was never created.
        if (deviceListPopWindow != null) {
            LogUtils.debug("32752", "mDevListPopWindow.dismiss");
            deviceListPopWindow.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_play);
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }


    /**
     * Removing with a null token drops every queued callback and message on the shared handler,
     * including pending auto-hide and mode-switch posts, before the presenter is torn down, so
     * none of them runs after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug("32752", "PlayActivity onDestory");
        this.handler.removeCallbacksAndMessages(null);
        this.playPresenter.destroy();
    }

    /**
     * Both title buttons go to the presenter; the right button carries the settings icon.
     */
    public void initTitle() {
        title.setLeftListener(playPresenter);
        title.setRightListener(playPresenter);
        title.setRightIcon(R.drawable.common_settings_selector);
    }

    /**
     * The four touch-aware layouts report taps back to this activity.
     */
    public void initTouchListeners() {
        topBar.setOnMyTouchLister(this);
        control.setOnMyTouchLister(this);
        landControl.setOnMyTouchLister(this);
        playContainer.setOnMyTouchLister(this);
    }

    /**
     * Handles three event codes. A successful device login reconnects preview. A talk event while
     * the screen is not resumed ends the talk and disables further talk. A password change is
     * passed to the preview helper; that last step needs the preview controller's helper to be a
     * PreviewPlayHelper, or the cast throws.
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if ("DeviceRealLoginSuccess".equals(event.getCode())) {
            this.previewController.getPlayHelper().reconnect();
        }
        if ("isTalking".equals(event.getCode()) &&!resumed) {
            LogUtils.debug("32752", "play activity InVisible -> stopTalk");
            stopTalk();
            this.previewController.getTalkHelper().setTalkEnabled(false);
        }
        if ("modifyDevicePasswordSuccess".equals(event.getCode())) {
            ((PreviewPlayHelper) this.previewController.getPlayHelper()).onPasswordModified();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.debug("32752", "PlayActivity onPause -> stopPlay(stopTalk)");
        // Cleared before the presenter pauses, so a talk event that arrives while the screen is
        // hidden ends the talk.
        resumed = false;
        this.playPresenter.pause();
    }

    /**
     * Every resume forces landscape-only devices into landscape and turns their landscape sound
     * and talk controls off. After the first resume, playback restarts. Outside preview, only the
     * play button is reset. In preview, a talk flag left set from before the pause is cleared in
     * the view and in the talk manager before preview resumes. The first resume only clears
     * firstResume, since onCreate already started playing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.debug("32752", "PlayActivity onResume");
        resumed = true;
        if (CommonHelper.isLandscapeOnly(playManager.getDevice())) {
            playSoundLandBtn.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setTalkButtonsEnabled(false);
        }

        if(!firstResume) {
            this.playPresenter.resume();
            playPresenter.startPlay();
            if (this.playPresenter.getPlayMode() != AppConstant.PLAY_TYPE_PREVIEW) {
                updateWindowSelected(0, false);
            } else {
                if (playManager.getTalkManager().isTalking()) {
                    setTalkState(false);
                    playManager.getTalkManager().setTalking(false);
                }
                playPresenter.getPreviewHandler().resumePreview();
            }

        } else {
            firstResume = false;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * In landscape, back rotates to portrait instead of leaving, except on landscape-only devices,
     * where back behaves normally.
     */
    @Override
    public void onBackPressed() {
        if (isLandscape() && !CommonHelper.isLandscapeOnly(playManager.getDevice())) {
            exitFullScreen();
        } else
            super.onBackPressed();
    }

    /**
     * Rearranges the same views for the new orientation; the removeRule calls need API 17, hence
     * the annotation. Each rotation restarts the auto-hide timer and re-checks the talk banner.
     * Landscape goes full screen, with the window filling its parent and the controls laid over
     * its bottom edge. Portrait restores the fixed window height, puts the controls below the
     * window, and places the list between the date tab and the bottom container.
     */
    @TargetApi(17)
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        scheduleAutoHide();
        setTalkInfoVisible(playManager.getTalkManager().isTalking());
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Preview uses the landscape control set; playback and cloud keep the portrait strip
            // and hide PTZ.
            if (playPresenter.getPlayMode() == AppConstant.PLAY_TYPE_PREVIEW) {
                control.setVisibility(View.GONE);
                landControl.setVisibility(View.VISIBLE);
                // Landscape-only devices lose the split, PTZ and live buttons. Posting the hide
                // runnable runs toggleControls on a later pass of the loop, which hides the
                // controls because the top bar is now visible.
                if (CommonHelper.isLandscapeOnly(playManager.getDevice())) {
                    ViewUtils.setVisibility(View.GONE, playSplitLandBtn, playPtzLandBtn, playLiveLandBtn);
                    handler.post(hideControlsRunnable);
                }
                refreshDeviceState();
            } else {
                control.setVisibility(View.VISIBLE);
                landControl.setVisibility(View.GONE);
                setPtzVisible(false);
            }
            setBottomVisible(false);
            setLiveButtonsVisible(false);
            topBar.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            playbackModeBtn.setVisibility(View.GONE);
            previewModeBtn.setVisibility(View.GONE);
            cloudDateTab.setVisibility(View.GONE);
            playMaxBtn.setVisibility(View.GONE);
            playMaxBtn2.setVisibility(View.GONE);
            // An open PTZ popup is laid out again for landscape.
            if (ptzPopWindow != null && playPtzBtn.isSelected()){
                ptzPopWindow.updateLayout(this, false);
            }
            control.setBackgroundColor(getResources().getColor(R.color.transparent));
            RelativeLayout.LayoutParams
                    containerParams = (RelativeLayout.LayoutParams) playWindowContainer.getLayoutParams();
            containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playWindowContainer.setLayoutParams(containerParams);

            // In playback and cloud modes, the playback bar moves from above the control strip to
            // the bottom of the screen.
            if (playPresenter.getPlayMode() != AppConstant.PLAY_TYPE_PREVIEW) {
                RelativeLayout.LayoutParams
                        barParams = (RelativeLayout.LayoutParams) playBarContainer.getLayoutParams();
                barParams.removeRule(RelativeLayout.ABOVE);
                barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                playBarContainer.setLayoutParams(barParams);
            }
            RelativeLayout.LayoutParams controlParams = (RelativeLayout.LayoutParams) control.getLayoutParams();
            controlParams.removeRule(RelativeLayout.BELOW);
            // The controls sit at the window's bottom edge, 18dp up in preview and 59dp up in the
            // other modes.
            if(playPresenter.getPlayMode() == AppConstant.PLAY_TYPE_PREVIEW)
            {
                controlParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.playwindow_container);
                controlParams.setMargins(0,0,0,ViewUtils.dp2px(this, 18.0f));
            } else {
                controlParams.setMargins(0,0,0,  ViewUtils.dp2px(this, 59.0f));
                controlParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.playwindow_container);
            }

            control.setLayoutParams(controlParams);

            RelativeLayout.LayoutParams
                    listParams = (RelativeLayout.LayoutParams) playListContainer.getLayoutParams();
            listParams.removeRule(RelativeLayout.BELOW);
            listParams.removeRule(RelativeLayout.ABOVE);
            // Cloud mode keeps the list along the bottom; the other modes dock it at the right.
            if(playPresenter.getPlayMode() == AppConstant.PLAY_TYPE_CLOUD) {
                listParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                listParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            playListContainer.setLayoutParams(listParams);

            // Playback shows the bar and hides the list; the other modes show the list.
            if (playPresenter.getPlayMode() == AppConstant.PLAY_TYPE_PLAYBACK) {
                playBarContainer.setVisibility(View.VISIBLE);
                playListContainer.setVisibility(View.GONE);
            } else {
                playListContainer.setVisibility(View.VISIBLE);
            }
            // Preview hides the list and both right buttons and keeps snapshot and record;
            // playback and cloud do the reverse.
            if (playPresenter.getPlayMode() != AppConstant.PLAY_TYPE_CLOUD && playPresenter.getPlayMode() != AppConstant.PLAY_TYPE_PLAYBACK) {
                ViewUtils.setVisibility(View.GONE, playListContainer, rightBtn2, rightBtn);
                ViewUtils.setVisibility(View.VISIBLE, playSnapshotBtn, playRecordBtn);
            } else {
                ViewUtils.setVisibility(View.VISIBLE, playListContainer, rightBtn2, rightBtn);
                ViewUtils.setVisibility(View.GONE, playSnapshotBtn, playRecordBtn);
            }

        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewUtils.setVisibility(View.VISIBLE, playSnapshotBtn, playRecordBtn);
            topBar.setVisibility(View.GONE);
            control.setVisibility(View.VISIBLE);
            landControl.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            cloudDateTab.setVisibility(View.VISIBLE);
            // Back in portrait, outside preview, the preview button shows only for an online
            // device whose current channel is online; single-channel devices count as online.
            if (playPresenter.getPlayMode() != AppConstant.PLAY_TYPE_PREVIEW && CommonHelper.isOnline(playManager.getDevice())) {
                if (CommonHelper.isMultiChannel(playManager.getDevice()) && !CommonHelper.isChannelOnline(playManager.getDevice(), playManager.getChannel().getNum()))
                    previewModeBtn.setVisibility(View.GONE);
                else
                    previewModeBtn.setVisibility(View.VISIBLE);
            }
            // The playback tab comes back only if the month calendar found recordings for this
            // serial plus channel; a missing entry counts as none. An offline device hides the
            // tab.
            if (CommonHelper.isOnline(playManager.getDevice())) {
                String key = playManager.getDevice().getSN() + playManager.getChannel().getNum();
                Boolean state = this.recordStateMap.get(key);
                if (state != null && state) {
                    setPlaybackTabVisible(true);
                } else {
                    setPlaybackTabVisible(false);
                }

            } else
                playbackModeBtn.setVisibility(View.GONE);
            // The PTZ popup is laid out again for portrait on a later pass, after the layout
            // changes below have been applied.
            if (ptzPopWindow != null && playPtzBtn.isSelected()){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ptzPopWindow.updateLayout(PlayActivity.this, true);
                    }
                });
            }
            control.setBackgroundColor(getResources().getColor(R.color.colour_date_gray_n));
            RelativeLayout.LayoutParams
                    containerParams = (RelativeLayout.LayoutParams) playWindowContainer.getLayoutParams();
            containerParams.height = (int) getResources().getDimensionPixelSize(R.dimen.preview_playwindow_height);
            playWindowContainer.setLayoutParams(containerParams);

            // Outside preview, the bar goes back above the control strip and the second maximize
            // button shows. In preview, the first maximize button returns and the live and PTZ
            // buttons are re-evaluated.
            if (playPresenter.getPlayMode() != AppConstant.PLAY_TYPE_PREVIEW) {
                RelativeLayout.LayoutParams
                        barParams = (RelativeLayout.LayoutParams) playBarContainer.getLayoutParams();
                barParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                barParams.addRule(RelativeLayout.ABOVE, R.id.play_control);
                playBarContainer.setLayoutParams(barParams);
                playMaxBtn2.setVisibility(View.VISIBLE);
                setLiveButtonsVisible(false);
                setPtzVisible(false);
            } else {
                playMaxBtn.setVisibility(View.VISIBLE);
                refreshDeviceState();
            }

            // Undoes the landscape rules: the controls go below the window, with no bottom
            // alignment and no margins.
            RelativeLayout.LayoutParams controlParams = (RelativeLayout.LayoutParams) control.getLayoutParams();
            controlParams.addRule(RelativeLayout.BELOW, R.id.playwindow_container);
            controlParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
            controlParams.setMargins(0, 0, 0, 0);
            control.setLayoutParams(controlParams);


            // The list goes between the date tab and the bottom container, and the landscape
            // docking rule for the current mode is removed.
            RelativeLayout.LayoutParams
                    listParams = (RelativeLayout.LayoutParams) playListContainer.getLayoutParams();
            listParams.addRule(RelativeLayout.ABOVE, R.id.bottom_container);
            listParams.addRule(RelativeLayout.BELOW, R.id.play_cloud_date);
            if(playPresenter.getPlayMode() == AppConstant.PLAY_TYPE_CLOUD) {
                listParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                listParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                setBottomVisible(true);
            }
            playListContainer.setLayoutParams(listParams);
            playListContainer.setVisibility(View.VISIBLE);
            if (playPresenter.getPlayMode() != AppConstant.PLAY_TYPE_PLAYBACK)
            playBarContainer.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Hides the spinner and restores the list: visible in portrait, invisible in landscape so it
     * keeps its layout space. Any other orientation value leaves the list as it is.
     */
    public void hideLoading() {
        loadingProgress.setVisibility(View.GONE);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            playListContainer.setVisibility(View.VISIBLE);
        } else if (isLandscape()) {
            playListContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The list is made invisible rather than gone, so it keeps its layout space while loading.
     */
    public void showLoading() {
        loadingProgress.setVisibility(View.VISIBLE);
        playListContainer.setVisibility(View.INVISIBLE);
    }

    public void cancelAutoHide() {
        this.handler.removeCallbacks(this.hideControlsRunnable);
    }

    /**
     * A tap in landscape pushes the auto-hide deadline back; portrait taps are ignored.
     */
    @Override
    public void onLandscapeTap() {
        if (isLandscape())
            scheduleAutoHide();
    }

    /**
     * Cancelling first keeps at most one hide pending, so repeated taps delay the hide instead of
     * stacking several.
     */
    public void scheduleAutoHide() {
        cancelAutoHide();
        handler.postDelayed(hideControlsRunnable, AppConstant.AUTO_HIDE_DELAY);
    }

    /**
     * In landscape, flips between hiding the top bar and controls and showing them again; in
     * portrait it only toggles the playback bar, and only in playback mode. Paths that hide, or
     * that do nothing, return early. Paths that show fall through to scheduleAutoHide, so shown
     * controls hide again after AUTO_HIDE_DELAY. The bar is shown only when the playback handler
     * has not marked it hidden.
     */
    @Override
    public void toggleControls() {
        if(isLandscape()){
            if(topBar.getVisibility() == View.VISIBLE){
                topBar.setVisibility(View.GONE);
                control.setVisibility(View.GONE);
                landControl.setVisibility(View.GONE);
                // Cloud mode hides its landscape list together with the controls; playback also
                // hides the bar and the list.
                if (playPresenter.getPlayMode() == AppConstant.PLAY_TYPE_CLOUD) {
                    playListContainer.setVisibility(View.GONE);
                }
                if(playPresenter.getPlayMode() != AppConstant.PLAY_TYPE_PLAYBACK){
                    return;
                } else{
                    playBarContainer.setVisibility(View.GONE);
                    playListContainer.setVisibility(View.GONE);
                    return;
                }
            } else {
                topBar.setVisibility(View.VISIBLE);
                // Preview brings back the landscape control set; the other modes bring back the
                // portrait strip and the list.
                if (playPresenter.getPlayMode() == AppConstant.PLAY_TYPE_PREVIEW) {
                    landControl.setVisibility(View.VISIBLE);
                } else {
                    control.setVisibility(View.VISIBLE);
                    landControl.setVisibility(View.GONE);
                    playListContainer.setVisibility(View.VISIBLE);
                }
                if(playPresenter.getPlayMode() == AppConstant.PLAY_TYPE_PLAYBACK && !playPresenter.getPlaybackHandler().isPlaybackBarHidden()){
                    playBarContainer.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if(playPresenter.getPlayMode() != AppConstant.PLAY_TYPE_PLAYBACK){
                return;
            } else{
                if (playBarContainer.getVisibility() == View.VISIBLE) {
                    playBarContainer.setVisibility(View.GONE);
                    return;
                } else {
                    if(!playPresenter.getPlaybackHandler().isPlaybackBarHidden()){
                        playBarContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        scheduleAutoHide();
    }

    @Override
    public void showToast(int resId, boolean longDuration) {
        toast(resId, longDuration);
    }

    @Override
    public void showToast(int resId) {
        toast(resId);
    }

    /**
     * Ignores picks when the calendar popup has no content view. Otherwise it closes the popup and
     * records whether the day really changed; for example, picking the day already shown leaves
     * dateChanged false. It then updates currentDate and the tab title. The timeline gets the new
     * date and either the cached cloud list or a new record query with the spinner shown. The
     * cloud tab goes through loadDate, which sets dateChanged to true again.
     */
    @Override
    public void onDatePicked(Date date) {
        if (calendarPopWindow == null || calendarPopWindow.getContentView() == null) {
            return;
        }
        calendarPopWindow.dismiss();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        dateChanged = !format.format(date).equals(currentDate);
        currentDate = format.format(date);
        setCurrentDate(currentDate);
        cloudDateTab.setTitleText(currentDate);
        if (currentFragment instanceof PlaybackTimelineFragment) {
            PlaybackTimelineView fragment = (PlaybackTimelineView) currentFragment;
            fragment.setDate(date);
            fragment.resetTimeline();
            if (this.playPresenter.getPlayMode() != AppConstant.PLAY_TYPE_PREVIEW) {
                fragment.setPlaybackMode(true);

            }
            ArrayList<CloudVideo> list = getCloudVideos(currentDate);
            if (list != null) {
                fragment.setCloudVideos(list, 20000, 20000);
            } else {
                loadingProgress.setVisibility(View.VISIBLE);
                playPresenter.getPlaybackHandler().queryRecords(currentDate);
            }
            setBottomVisible(true);
        } else if (currentFragment instanceof CloudVideoFragment) {
            loadDate(currentDate);
        }
    }

    @Override
    public void showToast(String message) {
        toast(message);
    }

    /**
     * Expects date as yyyy-MM-dd; a midnight time is appended so the full timestamp format can
     * parse it. A parse failure prints a stack trace and the popup stays hidden, because it is
     * shown only after parsing succeeds. On the timeline tab it also requests that month's record
     * days and sets calendarRequested, so the answer goes to the popup.
     */
    @Override
    public void showCalendarPop(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date d = format.parse(date + " 00:00:00");
            calendarPopWindow.showAtLocation(ViewUtils.getRootView(this), Gravity.CENTER, 0, 0);
            calendarPopWindow.setSelectedDate(d);
            calendarPopWindow.setDisplayDate(d);
            if (currentFragment instanceof PlaybackTimelineFragment) {
                Channel channel = playManager.getChannel();
                if (playManager.getChannel() != null) {
                    calendarRequested = true;
                    format = new SimpleDateFormat("yyyy-MM");
                    playPresenter.getCalendarHandler().queryRecordCalendar(format.format(d), channel.getDeviceSN(), channel.getNum());
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles month answers from both the popup and the startup check. A result of -20000 switches
     * to the cloud tab. Popup answers (calendarRequested) only update the popup and the saved
     * days. A startup answer stores the month's record flag for this serial plus channel and picks
     * a tab: timeline when any day has recordings, cloud when there are none and the device is
     * online. For an offline device with none, it switches to the timeline only when the cloud tab
     * is showing; with no fragment, or the timeline already shown, it returns.
     */
    @Override
    public void onCalendarLoaded(HashMap<String, int[]> calendarList, int result) {
        hideLoading();
        if (result == -20000) {
            switchTab(AppConstant.PLAY_TYPE_CLOUD);
        } else {
            if (calendarRequested) {
                this.calendarDays = calendarList;
                calendarPopWindow.setCalendarDays(calendarList);
                calendarRequested = false;
                return;
            }
            String sn = playManager.getDevice().getSN();
            int num = playManager.getChannel().getNum();
            int mode = -1;
            if (hasRecordForMonth(calendarList)) {
                LogUtils.debug("32752", "calendar video list return true ：" + sn + num);
                recordStateMap.put(sn + num, true);
                mode = AppConstant.PLAY_TYPE_PLAYBACK;
            } else {
                LogUtils.debug("32752", "calendar video list return false：" + sn + num);
                recordStateMap.put(sn + num, false);
                if (CommonHelper.isOnline(playManager.getDevice())) {
                    mode = AppConstant.PLAY_TYPE_CLOUD;
                } else {
                    if (getCurrentFragment() == null||
                            getCurrentFragment() instanceof PlaybackTimelineFragment) {
                        return;
                    } else
                        mode = AppConstant.PLAY_TYPE_PLAYBACK;

                }
            }
            switchTab(mode);
        }
    }


    @Override
    public void showMessage(String message) {

    }

    /**
     * Changes between preview and the two playback modes; asking for the current mode does
     * nothing. Each switch first detaches the preview play listener and resets window 0, turning
     * sound off, clearing the play button and ending talk. Preview restores the preview controls
     * and labels the playback tab after the fragment still held. Playback and cloud stop preview,
     * force a single split on window 0, show the playback bar and make sure a fragment of the
     * matching type is present. The presenter learns the new mode on a later handler pass, after
     * these view changes.
     */
    @Override
    public void switchMode(final int mode) {
        if(this.playPresenter.getPlayMode() == mode) {
            return;
        }
        previewController.getPlayHelper().setPlayListener(null);
        resetWindow(0);
        if (mode == AppConstant.PLAY_TYPE_PREVIEW) {
            playBtn.setImageResource(R.drawable.preview_play_selector);
            playStreamBtn.setVisibility(View.VISIBLE);
            playTalkBtn.setVisibility(View.VISIBLE);
            playMaxBtn.setVisibility(View.VISIBLE);
            playMaxBtn2.setVisibility(View.GONE);
            // Landscape-only devices get no split, PTZ, heatmap or live buttons; other devices
            // keep split, PTZ and live, and heatmap stays hidden either way.
            if(CommonHelper.isLandscapeOnly(playManager.getDevice())) {
                playSplitBtn.setVisibility(View.GONE);
                playSplitLandBtn.setVisibility(View.GONE);
                playPtzBtn.setVisibility(View.GONE);
                playPtzLandBtn.setVisibility(View.GONE);
                playHeatmapBtn.setVisibility(View.GONE);
                playHeatmapLandBtn.setVisibility(View.GONE);
                playLiveBtn.setVisibility(View.GONE);
                playLiveLandBtn.setVisibility(View.GONE);
            } else {
                playSplitBtn.setVisibility(View.VISIBLE);
                playPtzBtn.setVisibility(View.VISIBLE);
                playHeatmapBtn.setVisibility(View.GONE);
                playHeatmapLandBtn.setVisibility(View.GONE);

                playLiveBtn.setVisibility(View.VISIBLE);
                playLiveLandBtn.setVisibility(View.VISIBLE);
            }
            previewModeBtn.setVisibility(View.GONE);
            previewModeBtn.setAnimation(AnimationHelper.hideAnimation());
            if (playBarFragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.d(playBarFragment);
                ft.a();
            }

            // currentFragment is kept while previewing, so the tab label still names the list the
            // user will return to.
            if (currentFragment instanceof CloudVideoFragment) {
                playbackModeBtn.setText(getResources().getString(R.string.playback_tab_cloud_video));
            } else if (currentFragment instanceof PlaybackTimelineFragment) {
                playbackModeBtn.setText(getResources().getString(R.string.playback_tab_time_line));
            }
            setPlayButtonsEnabled(true);

        } else {
            playPresenter.getPreviewHandler().stopPreview();
            playBtn.setImageResource(R.drawable.playback_play_selector);
            playStreamBtn.setVisibility(View.GONE);
            playTalkBtn.setVisibility(View.GONE);
            playSplitBtn.setVisibility(View.GONE);
            playPtzBtn.setVisibility(View.GONE);
            playMaxBtn.setVisibility(View.GONE);
            playMaxBtn2.setVisibility(View.VISIBLE);
            playHeatmapBtn.setVisibility(View.GONE);
            playHeatmapLandBtn.setVisibility(View.GONE);
            playLiveBtn.setVisibility(View.GONE);
            playLiveLandBtn.setVisibility(View.GONE);
            // Runs after the preview-only buttons are hidden, and decides whether the preview
            // button shows while in playback.
            updatePreviewButton();
            playWindow.selectWindow(0);
            // Playback uses a single window, and window 0 is reset again after the selection and
            // split change.
            setSplitMode(1);
            resetWindow(0);
            channelPageContainer.setVisibility(View.GONE);
            if (mode == AppConstant.PLAY_TYPE_PLAYBACK) {
                if (getPlaybackBar() != null) {
                    getPlaybackBar().setCloudMode(false);
                }
                showPlaybackBar();
                // An existing timeline fragment is kept; a cloud fragment, or no fragment, is
                // replaced.
                if (this.currentFragment == null
                        || currentFragment instanceof CloudVideoFragment) {
                    showPlaybackFragment();
                }
                playbackModeBtn.setText(getResources().getString(R.string.playback_tab_time_line));
            } else if (mode == AppConstant.PLAY_TYPE_CLOUD) {
                if (getPlaybackBar() != null) {
                    getPlaybackBar().setCloudMode(true);
                }
                playbackModeBtn.setText(getResources().getString(R.string.playback_tab_cloud_video));
                if (this.currentFragment == null
                        || currentFragment instanceof PlaybackTimelineFragment) {
                    showCloudVideoFragment();
                }
            }
        }
        // The play buttons are re-enabled when the timeline is the current list.
        setBottomVisible(currentFragment instanceof PlaybackTimelineFragment);
        handler.post(new Runnable() {
            @Override
            public void run() {
                playPresenter.onModeSwitched(mode);
                if(mode == AppConstant.PLAY_TYPE_PREVIEW){
                    refreshDeviceState();
                }
            }
        });
    }

    /**
     * Picks the list shown in playback, timeline or cloud; a preview value is ignored. While the
     * manager's play type is not preview, the preview button is refreshed so it shows only for an
     * online device whose channel is online, with single-channel devices counting as online. Each
     * call builds a new fragment even if one of the same type is showing, and the presenter is
     * told on a later handler pass.
     */
    @Override
    public void switchTab(final int tab) {
        if (tab == AppConstant.PLAY_TYPE_PREVIEW) {
            return;
        }
        if (playManager.getPlayType() != AppConstant.PLAY_TYPE_PREVIEW) {
            if (CommonHelper.isOnline(playManager.getDevice())
                    && (!CommonHelper.isMultiChannel(playManager.getDevice())
                    || CommonHelper.isChannelOnline(playManager.getDevice(), playManager.getChannel().getNum()))) {
                previewModeBtn.setVisibility(View.VISIBLE);
                previewModeBtn.setAnimation(AnimationHelper.showAnimation());
            } else {
                previewModeBtn.setVisibility(View.GONE);
            }
        }
        if (tab == AppConstant.PLAY_TYPE_PLAYBACK) {
            showPlaybackFragment();
        } else if (tab == AppConstant.PLAY_TYPE_CLOUD) {
            showCloudVideoFragment();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                playPresenter.onTabSwitched(tab);
            }
        });
    }

    /**
     * Always builds a new timeline fragment for the list container and makes it currentFragment,
     * so state held by the previous fragment is not carried over.
     */
    @Override
    public void showPlaybackFragment() {
        currentFragment = new PlaybackTimelineFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.b(R.id.play_list_container, currentFragment);
        ft.b();
        playbackModeBtn.setText(getResources().getString(R.string.playback_tab_time_line));
    }

    @Override
    public String getCurrentDate() {
        return currentDate;
    }


    /**
     * Changes only the field; callers such as onDatePicked update the date tab title themselves.
     */
    public void setCurrentDate(String date) {
        this.currentDate = date;
    }

    /**
     * Always builds a new cloud video fragment for the list container and makes it
     * currentFragment, then relabels the playback tab.
     */
    @Override
    public void showCloudVideoFragment() {
        currentFragment = new CloudVideoFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.b(R.id.play_list_container, currentFragment);
        ft.b();
        playbackModeBtn.setText(getResources().getString(R.string.playback_tab_cloud_video));
    }


    /**
     * Two-level lookup by date, then by device serial joined with channel number; for example,
     * serial "X" with channel 3 gives the key "X3". Returns null when either level is missing,
     * which callers treat as a cache miss and answer with a record query. The local map shadows
     * the recordStateMap field.
     */
    public ArrayList<CloudVideo> getCloudVideos(String date) {
        String key = playManager.getChannel().getDeviceSN() + playManager.getChannel().getNum();
        Map<String, ArrayList<CloudVideo>> recordStateMap = cloudVideoCache.get(date);
        if (recordStateMap != null && recordStateMap.containsKey(key)) {
            return recordStateMap.get(key);
        } else
            return null;
    }

    /**
     * Stores the list for the current channel under date. The comparison list is the one cached
     * for currentDate; when it exists and already contains every entry of the new list, nothing is
     * stored. The inner map is created on first use and put back into the date cache whenever it
     * changes.
     */
    public void cacheCloudVideos(String date, ArrayList<CloudVideo> list) {
        ArrayList<CloudVideo> oldList = getCloudVideos(getCurrentDate());
        String channelSN = playManager.getChannel().getDeviceSN() + playManager.getChannel().getNum();
        Map<String, ArrayList<CloudVideo>> recordStateMap = cloudVideoCache.get(date);
        if (recordStateMap == null) {
            recordStateMap = new HashMap<String, ArrayList<CloudVideo>>();
        }
        if (null == oldList || !oldList.containsAll(list)) {
            recordStateMap.put(channelSN, list);
            cloudVideoCache.put(date, recordStateMap);
        }
        LogUtils.debug("32752", "cacheCloudlist:" + cloudVideoCache.toString());
    }

    /**
     * Returns the cached state for the current channel on date, using the Channel itself as the
     * key, or null when the date or the channel has no entry.
     */
    public PlaybackDeviceCache getPlaybackDeviceCache(String date) {
        Channel channel = playManager.getChannel();
        Map<Channel, PlaybackDeviceCache> playbackDevice = new HashMap<Channel, PlaybackDeviceCache>();
        playbackDevice = playbackDeviceCacheMap.get(date);
        if (playbackDevice != null && playbackDevice.containsKey(channel))
            return playbackDevice.get(channel);
        else
            return null;
    }

    /**
     * Files the entry under the channel it carries, not the current channel, and creates the
     * date's map on first use; an existing entry for that channel and date is replaced.
     */
    public void cachePlaybackDevice(String date, PlaybackDeviceCache device) {
        Channel channel = device.getChannel();
        Map<Channel, PlaybackDeviceCache> playbackDevice = playbackDeviceCacheMap.get(date);
        if (playbackDevice == null) {
            playbackDevice = new HashMap<Channel, PlaybackDeviceCache>();
        }
        playbackDevice.put(channel, device);
        playbackDeviceCacheMap.put(date, playbackDevice);
        LogUtils.debug("32752", "mCacheDeviceMap:" + playbackDeviceCacheMap.toString());
    }

    @Override
    public void setDateClickable(boolean clickable) {
        cloudDateTab.setClickEnable(clickable);
    }

    /**
     * The date tab's selection and the presenter's onDateUpdate both move the list through
     * loadDate.
     */
    @Override
    public void onDateSelected(String date) {
        loadDate(date);
    }

    /**
     * Called when the popup shows another month. It builds a zero-padded yyyy-MM key; Calendar
     * months start at 0, so index 2 becomes 3 and the key ends in -03, while index 11 gives -12.
     * The saved days are shown at once, and when a channel is set, a popup query starts whose
     * answer onCalendarLoaded sends back to the popup.
     */
    @Override
    public void onCalendarChanged(Calendar date) {
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH) + 1;
        String monthStr = year + "-" + month;
        if (month < 10) {
            monthStr = year + "-0" + month;
        }
        Channel channel = playManager.getChannel();
        calendarPopWindow.setCalendarDays(calendarDays);
        if (channel != null) {
            calendarRequested = true;
            playPresenter.getCalendarHandler().queryRecordCalendar(monthStr, channel.getDeviceSN(), channel.getNum());
        }
    }

    /**
     * In preview, only the selected window updates the buttons, reading its sound state from the
     * preview helper into both sound buttons. Outside preview, the portrait button simply flips,
     * so each call toggles it.
     */
    @Override
    public void updateSoundButton(int windowId) {
        if(playPresenter.getPlayMode() == AppConstant.PLAY_TYPE_PREVIEW){
            if (windowId != playWindow.getSelectedWindowIndex())
                return;
            boolean sound = previewController.getPlayHelper().isSoundOn(windowId);
            playSoundBtn.setSelected(sound);
            playSoundLandBtn.setSelected(sound);
        } else {
            playSoundBtn.setSelected(!playSoundBtn.isSelected());
        }

    }

    /**
     * Ignores winId and reports the portrait sound button's selection.
     */
    @Override
    public boolean isSoundOn(int winId) {
        return playSoundBtn.isSelected();
    }

    /**
     * Multi-channel devices show the stored channel name for this serial and channel instead of
     * msg; the landscape top bar always shows the channel's own name.
     */
    @Override
    public void setTitleText(String msg) {
        if(CommonHelper.isMultiChannel(playManager.getDevice())){
            title.setTitleText(ChannelManager.getInstance().getChannelName(playManager.getDevice().getSN(), playManager.getChannel().getNum()));
        } else {
            title.setTitleText(msg);
        }
        topbarTitle.setText(playManager.getChannel().getName());
    }

    /**
     * Creates a new PTZ popup for the current orientation and flips the button; if the button was
     * already selected, setPtzSelected dismisses this newest popup, so a second press closes it.
     */
    @Override
    public void showPtzPop() {
        boolean portrait = !isLandscape();
        ptzPopWindow = (PtzPopWindow) popWindowFactory.create(this, portrait, AppConstant.PopWindowType.PTZPop, null);
        ptzPopWindow.setPreviewHandler(playPresenter.getPreviewHandler());
        setPtzSelected(!playPtzBtn.isSelected());
    }

    @Override
    public void setPtzSelected(boolean selected) {
        // The dismiss depends on the state before the change, so any call made while the button is
        // selected closes the open popup.
        if (playPtzBtn.isSelected()) {
            if (ptzPopWindow != null) {
                ptzPopWindow.dismiss();
            }
        }
        playPtzBtn.setSelected(selected);
        playPtzLandBtn.setSelected(selected);
    }

    @Override
    public void refreshPreview() {
        playPresenter.getPreviewHandler().refresh();
    }


    @Override
    public void showToast(int resId, int duration) {
        toast(resId, duration);
    }

    /**
     * Re-reads the per-channel preferences. Live buttons follow isMtsEnabled but never show in
     * landscape. PTZ follows isPtzEnabled only when the device platform value is 2, and is
     * otherwise offered. Both setters then apply their own mode and device limits.
     */
    @Override
    public void refreshDeviceState() {
        setLiveButtonsVisible(isLandscape()? false:AppPreferences.isMtsEnabled(playManager.getDevice().getSN(), playManager.getChannel().getNum()));
        setPtzVisible(playManager.getDevice().getDevPlatform() == 2
                 ? AppPreferences.isPtzEnabled(playManager.getDevice().getSN(), playManager.getChannel().getNum()) : true);
    }

    @Override
    public void setBlankVisible(boolean visible) {
        int visibility = visible?View.VISIBLE:View.GONE;
        blankContainer.setVisibility(visibility);
    }

    /**
     * Only the selected window drives the stream buttons. When the helper reports a video type,
     * the type maps to an icon: -1 picks HD or SD by the stream, 0 and 1 each have their own icon,
     * and any other value gives SD. Otherwise the selector icon is used and selection means an HD
     * stream; for landscape-only devices, selection instead means the preview handler's stream
     * type is 0.
     */
    @Override
    public void updateStreamIcon(int winId) {
        if (winId != playWindow.getSelectedWindowIndex())
            return;
        int resId;
        boolean selected;
        if (previewController.getPlayHelper().supportsVideoType(winId)) {
            int videoType = previewController.getPlayHelper().getVideoType(winId);
            switch (videoType) {
                case -1:
                    resId = previewController.getPlayHelper().isHdStream(winId) ? R.drawable.device_body_preview_hd_n : R.drawable.device_body_preview_sd_n;
                    break;
                case 0:
                    resId = R.drawable.gateway_body_list_selfadapting_n;
                    break;
                case 1:
                    resId = R.drawable.gateway_body_list_clear_n;
                    break;
                default:
                    resId = R.drawable.device_body_preview_sd_n;
                    break;
            }
            this.playStreamBtn.setImageResource(resId);
            this.playStreamLandBtn.setImageResource(resId);
        } else {
            selected = previewController.getPlayHelper().isHdStream(winId);
            if (CommonHelper.isLandscapeOnly(playManager.getDevice())) {
                selected = playPresenter.getPreviewHandler().getStreamInfo().getStreamType() == 0;
            }
            this.playStreamBtn.setImageResource(R.drawable.preview_stream_selector);
            this.playStreamLandBtn.setImageResource(R.drawable.preview_stream_selector);
            this.playStreamBtn.setSelected(selected);
            this.playStreamLandBtn.setSelected(selected);

        }
    }

    /**
     * Posted, so it runs after pending UI work; the selected-window check happens when the post
     * runs, so a selection change in the meantime drops the update.
     */
    @Override
    public void updateWindowSelected(final int winId, final boolean isSelected) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (winId != playWindow.getSelectedWindowIndex())
                    return;
                playBtn.setSelected(isSelected);
                playLandBtn.setSelected(isSelected);
            }
        });

    }

    /**
     * Cancels each registered task with cancel(false); the set itself is not cleared here.
     */
    public void cancelPendingTasks() {
        if (pendingTasks != null) {
            for (AsyncLoadTask t : pendingTasks) {
                t.cancel(false);
            }
        }
    }



    @Override
    public Fragment getCurrentFragment() {
        return currentFragment;
    }


    /**
     * Startup form of the month query: the same zero-padded yyyy-MM key as onCalendarChanged, but
     * for today's month. calendarRequested stays unset, so onCalendarLoaded uses the answer to
     * choose the tab.
     */
    @Override
    public void queryCalendarForMonth() {
        Calendar date = Calendar.getInstance();
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH) + 1;
        String monthStr = year + "-" + month;
        if (month < 10) {
            monthStr = year + "-0" + month;
        }
        Channel channel = playManager.getChannel();
        calendarPopWindow.setCalendarDays(calendarDays);
        if (channel != null) {
            playPresenter.getCalendarHandler().queryRecordCalendar(monthStr, channel.getDeviceSN(), channel.getNum());
        }
    }

    /**
     * A new factory carries the share end time and link into the copy-link popup it creates.
     */
    @Override
    public void showCopyLinkPop(long endTime, String url) {
        PopWindowFactory popWindowFactory = new PopWindowFactory();
        popWindowFactory.setShareInfo(endTime, url);
        CopySharePopWindow copySharePopWindow = (CopySharePopWindow ) popWindowFactory.create(this, true, AppConstant.PopWindowType.CopyShareLinkPop, null);
    }

    /**
     * A true argument also re-enables the play buttons through setPlayButtonsEnabled.
     */
    public void setBottomVisible(boolean visible) {
        bottomContainer.setVisibility(View.GONE);
        if (visible) {
            this.setPlayButtonsEnabled(true);
        }
    }

    /**
     * Keeps the strip at its right end only if it was already there; posting defers the scroll to
     * the view's message queue.
     */
    @Override
    public void scrollToEnd() {
        if (scrolledToEnd) {
            controlScrollView.post(new Runnable() {
                @Override
                public void run() {
                    controlScrollView.fullScroll(View.FOCUS_RIGHT);
                }
            });
        }
    }

    public void setCloudDateVisible(boolean visible) {
        cloudDateTab.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    /**
     * Switches the window's split and picks the matching icon for 1, 4, 9 or 16 panes; any other
     * count keeps the four-split icon. The page indicator is refreshed afterwards, since it reads
     * the page count from the window after the switch.
     */
    @Override
    public void setSplitMode(int split) {
        this.playWindow.switchSplit(split);
        int resId = R.drawable.device_body_preview_foursplit_n;
        switch (split) {
            case 1:
                resId = R.drawable.device_body_preview_onesplit_n;
                break;
            case 4:
                resId = R.drawable.device_body_preview_foursplit_n;
                break;
            case 9:
                resId = R.drawable.device_body_preview_ninesplit_n;
                break;
            case 16:
                resId = R.drawable.device_body_preview_sixteensplit_n;
        }
        playSplitBtn.setImageResource(resId);
        playSplitLandBtn.setImageResource(resId);
        updatePageIndicator();
    }

    /**
     * A new factory gives the current channel to the share-time popup it creates.
     */
    @Override
    public void showSharePopWindow() {
        PopWindowFactory popWindowFactory = new PopWindowFactory();
        Channel CurrentChannel = playManager.getChannel();
        popWindowFactory.setChannel(CurrentChannel);
        SetSharePopWindow setSharePopWindow = (SetSharePopWindow) popWindowFactory.create(this, true, AppConstant.PopWindowType.SetShareTimePop, null);
    }

    @Override
    public void showCloseSharePop(){
        CloseSharePopWindow closeSharePopWindow = (CloseSharePopWindow ) new PopWindowFactory().create(this, true, AppConstant.PopWindowType.CloseSharePop, null);
    }

    @Override
    public void showResetShareTimePop(long endTime, String url) {
        PopWindowFactory popWindowFactory = new PopWindowFactory();
        popWindowFactory.setShareInfo(endTime, url);
        ResetSharePopWindow resetSharePopWindow = (ResetSharePopWindow) popWindowFactory.create(this, true, AppConstant.PopWindowType.ResetShareTimePop, null);
    }

    @Override
    public void closeActivity() {
        finish();
    }

    /**
     * The value 2 equals Configuration.ORIENTATION_LANDSCAPE.
     */
    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == 2;
    }

    @Override
    public void onDateUpdate(String currentTime) {
        loadDate(currentTime);
    }

    @Override
    public void stopTalk() {
        closeTalk();
    }

    public void setControlsEnabled(boolean enabled) {
        ViewUtils.setEnabled(enabled,playBtn, playSoundBtn, playSnapshotBtn, playRecordBtn, playMaxBtn2);
    }

    /**
     * Returns window winId to idle. When the portrait sound button is selected, updateSoundButton
     * updates the button and the manager turns sound off; then the play button and the talk state
     * are cleared.
     */
    public void resetWindow(int winId) {
        if (isSoundOn(winId)) {
            updateSoundButton(winId);
            this.playManager.setSoundOn(false);
        }
        updateWindowSelected(winId, false);
        setTalkState(false);
    }

    /**
     * Only wonderfulDayBtn is affected: enabled makes it fully opaque and attaches the presenter
     * as its listener, while disabled dims it to half alpha and removes the listener, so taps do
     * nothing.
     */
    @Override
    public void setPlayButtonsEnabled(boolean enabled) {
        if (enabled) {
            wonderfulDayBtn.setAlpha(1.0f);
            wonderfulDayBtn.setOnClickListener(playPresenter);
        } else  {
            wonderfulDayBtn.setAlpha(0.5f);
            wonderfulDayBtn.setOnClickListener(null);
        }
    }

    /**
     * PTZ buttons show only when asked, only in preview, and only for devices that are not
     * landscape-only.
     */
    @Override
    public void setPtzVisible(boolean visible) {
        int visibility = (!CommonHelper.isLandscapeOnly(playManager.getDevice())
                && visible && playPresenter.getPlayMode() == AppConstant.PLAY_TYPE_PREVIEW
                 ) ? View.VISIBLE : View.GONE;
        playPtzBtn.setVisibility(visibility);
        playPtzLandBtn.setVisibility(visibility);
    }

    /**
     * The playback tab is also kept hidden in landscape and for offline devices.
     */
    @Override
    public void setPlaybackTabVisible(boolean visible) {
        int visibility = visible?View.VISIBLE:View.GONE;
        visibility = !!isLandscape() ?  View.GONE : visibility;
        visibility = (CommonHelper.isOnline(playManager.getDevice())) ? visibility : View.GONE;
        playbackModeBtn.setVisibility(visibility);
    }

    @Override
    public void setTalkButtonsEnabled(boolean isEnable){
        ViewUtils.setEnabled(isEnable, playTalkLandBtn);
        ViewUtils.setEnabled(isEnable,  playTalkBtn);
    }


    /**
     * Null until showPlaybackBar first runs; switchMode checks for that before setting cloud mode.
     */
    @Override
    public PlaybackBarCallback getPlaybackBar() {
        return playBarFragment;
    }

    /**
     * Most recent playback bar fragment; replaced each time playback or cloud mode is entered.
     */
    PlaybackBarFragment playBarFragment;

    /**
     * Builds a new bar fragment for the bar container on every call, so the previous bar's state
     * does not carry over.
     */
    public void showPlaybackBar() {
        playBarFragment = new PlaybackBarFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.b(R.id.play_bar_container, playBarFragment);
        fragmentTransaction.a();
    }
}
