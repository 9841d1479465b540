package com.mm.android.playmodule.fragment;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import app.api.config.ServiceProviders;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.ChannelSource;
import com.lorreno.videoview.command.DevRecordCamera;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.lorreno.videoview.command.RecordSource;
import com.mm.android.messagemodule.ui.activity.MessageEventBridge;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.CalendarEvent;
import com.mm.android.mobilecommon.eventbus.event.ShareEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.ResourceIds;
import com.mm.android.playmodule.coverview.LivePreviewWindowController;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.j.PlaybackView;
import com.mm.android.playmodule.j.PlayerPageView;
import com.mm.android.playmodule.j.TalkController;
import com.mm.android.playmodule.liveplaybackmix.DateSeekBar;
import com.mm.android.playmodule.liveplaybackmix.LiveShareController;
import com.mm.android.playmodule.liveplaybackmix.LiveSoundCameraController;
import com.mm.android.playmodule.liveplaybackmix.PanoramaViewFragment;
import com.mm.android.playmodule.liveplaybackmix.PlayBackManager;
import com.mm.android.playmodule.popupwindow.ChannelPopupWindow;
import com.mm.android.playmodule.popupwindow.PreviewPopupWindow;
import com.mm.android.playmodule.ui.ChoicesRecyclerView;
import com.mm.android.playmodule.ui.HorizontalToolBar;
import com.mm.android.playmodule.ui.ProgressTimeView;
import com.mm.android.playmodule.ui.RecordProgressBar;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.ui.ToolBarClickListener;
import com.mm.android.playmodule.ui.VerticalToolBar;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.MediaPlayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaLivePreviewFragment extends MediaPlayBaseFragment
        implements ToolBarClickListener, ChannelPopupWindow.ChannelSelectListener, PanoramaViewFragment.ModeChangeListener,
        ThumbImageView.OnThumbClickListener, VideoEncryptInputDialog.PasswordCallback,
        TalkController.TalkCallback, View.OnClickListener, PlayerPageView,
        ChoicesRecyclerView.ChoiceListener, MessageEventBridge.Listener, RecordProgressBar.RecordProgressBarListener {
    private UniChannelInfo currentChannelInfo;
    private PreviewPopupWindow popupWindow;
    private VerticalToolBar verticalToolBar;
    private HorizontalToolBar horizontalToolBar;
    private ViewGroup mContainerView;
    private TextView timeText;
    private PlayBackManager mPlaybackController;
    private TextView dateTextView;
    private boolean isInitialized = false;

    private LiveShareController liveMixHelper;

    private ConstraintLayout rootLayout;

    private long lastPlayTime = 0;

    private Calendar calendar = Calendar.getInstance();

    private final LinearLayout.LayoutParams fullLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private LiveSoundCameraController liveControl;

    private LinearLayout bottomBar;
    private boolean isPlaybackBlocked = false;
    private RelativeLayout mediaControllerLayout;

    private DateSeekBar dateSeekBar;


    private LinearLayout toolbarLayout;
    private TextView mCloudTipView;

    private List<String> cachedStrings;

    private String currentSnCode;

    private HandlerProvider basePresenter;

    private HandlerProvider deviceUpgradeCallback;

    private int closedWindowId = -1;

    private class TransitionHandler implements LayoutTransition.TransitionListener {

        @Override
        public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            LogUtils.debug("TransitionListener", "startTransition: transition == " + transition + " container  == "
                    + container.getId() + " view == " + view.getId() + " transitionType = " + transitionType);
            // The bottom panel container is hidden while its content animates and shown again in
            // endTransition.
            if (container.getId() == ResourceIds.Ids.bottom_panel_layout) {
                if (view.getId() == ResourceIds.Ids.bottom_panel_content) {
                    mContainerView.setVisibility(View.GONE);
                }
            } else if (container.getId() == ResourceIds.Ids.toolbar_option_layout) {
                if (view.getId() == ResourceIds.Ids.toolbar_option_item) {
                    // The media controller is shown again only for a selected window whose
                    // MEDIA_CONTROLLER_STATE property is 1; any other value leaves its visibility
                    // unchanged.
                    if (1 == videoView.getWindowIntByKey(videoView.getSelectedWinID(), "MEDIA_CONTROLLER_STATE")) {
                        mediaControllerLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // 记录最后一次状态,在动画结束后在恢复
        private int saved0;
        private int saved1;
        private int saved2;

        /**
         * The icons are applied at once and also saved, so endTransition can apply them again
         * after the layout animation has run.
         */
        private void storeAndNotify(int s0, int s1, int s2) {
            saved0 = s0;
            saved1 = s1;
            saved2 = s2;
            setOptionIcons(s0, s1, s2);
        }

        @Override
        public void endTransition(LayoutTransition transition, final ViewGroup container,
                                  final View view, int transitionType) {
            LogUtils.debug("TransitionListener", "endTransition: transition == " + transition + " container  == "
                    + container.getId() + " view == " + view.getId() + " transitionType = " + transitionType);
            // No UI work is posted once the fragment is inactive or detached from its activity.
            if (!isFragmentActive()) return;
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (container.getId() == ResourceIds.Ids.toolbar_option_layout) {
                        if (view.getId() == ResourceIds.Ids.toolbar_option_item) {
                            setOptionIcons(saved0, saved1, saved2);
                        }
                    } else if (container.getId() == ResourceIds.Ids.bottom_panel_layout) {
                        if (view.getId() == ResourceIds.Ids.bottom_panel_content) {
                            mContainerView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Hides every given view when run. Null entries are skipped, so views that may not exist can
     * be passed.
     */
    static final class HideViewsTask implements Runnable {
        final List<View> views = new ArrayList<>();

        HideViewsTask(View... views) {
            Collections.addAll(this.views, views);
        }

        @Override
        public void run() {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onPlayerTime(int windowID, long curTime) {
        super.onPlayerTime(windowID, curTime);
        verticalToolBar.setCurrentTime(curTime);
        horizontalToolBar.setCurrentTime(curTime);
        if (null == mPlaybackController) {
            return;
        }
        if (dateSeekBar == null) {
            return;
        }
        // Position updates are dropped while the user holds the seek bar, so playback does not
        // pull the thumb away during a drag.
        if (dateSeekBar.isPressed()) {
            return;
        }
        if (windowID == videoView.getSelectedWinID()) {
            // Live channel windows have no timeline, so they never move the seek bar.
            if (videoView.getPlayerSource(windowID) instanceof ChannelSource) {
                return;
            }
            if (videoView.getPlayState(windowID) == PlayState.PLAYING
                    && mPlaybackController.isPlaybackWindow(windowID, videoView)) {
                // curTime is in seconds and the start date in milliseconds, so the progress is the
                // seconds elapsed since the bar's start. For example, a start of 3,600,000 ms and
                // curTime 3,690 give 90.
                dateSeekBar.setProgress(curTime - dateSeekBar.getStartDate().getTime() / 1000);
                if (null != dateTextView) {
                    if (null != mPlaybackController) {
                        // formatTime is passed milliseconds, so the seconds are scaled back up.
                        dateTextView.setText(mPlaybackController.formatTime(curTime * 1000));
                    }
                }
                // While playback is blocked, lastPlayTime keeps the last position reached before
                // the block.
                if (!isPlaybackBlocked) {
                    lastPlayTime = curTime;
                }
                PlayerSource source = videoView.getPlayerSource(windowID);
                if (source instanceof DevRecordCamera) {
                    DevRecordCamera devRecordCamera = (DevRecordCamera) source;
                    if (!TextUtils.isEmpty(devRecordCamera.getFilePath())) {
                        long timeTmp;
                        long curTimeTmp = dateSeekBar.getCurTime();
                        int curSeconds = 0;
                        // A seek bar time of 0 leaves the file offset at 0 seconds.
                        if (0 != curTimeTmp) {
                            // The offset is in seconds from the file start. For example, a bar
                            // time of 5,000 s and a file start of 4,000,000 ms give 1,000.
                            timeTmp = curTimeTmp - devRecordCamera.getStartTime() / 1000;
                            curSeconds = (int) timeTmp;
                        }
                        devRecordCamera.setPlayOffset(curSeconds);
                    } else {
                        // Records without a file path are positioned by absolute time in
                        // milliseconds.
                        devRecordCamera.setPlayTime(dateSeekBar.getCurTime() * 1000);
                    }
                }
            }
        }
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        LogUtils.debug("LorreNo.MediaLivePreviewFragment", "!!********onReceive" + intent.getAction());
        if ("DEVICE_LIST_CHANGED".equals(intent.getAction())) {
            if (null == intent.getExtras()) {
                return;
            }
            String type = intent.getExtras().getString("msg_type");
            if (UniAlarmMessageType.offline.name().equalsIgnoreCase(type) || UniAlarmMessageType.offlineNotify.name().equalsIgnoreCase(type)) {
                String deviceId = intent.getStringExtra("sncode");
                // Cloud record sources are skipped. Every other non-null source is treated as a
                // RecordSource.
                for (int wndid = 0; wndid < videoView.getCurPageCellCount(); wndid++) {
                    PlayerSource playerSource = videoView.getPlayerSource(wndid);
                    if (playerSource != null && !(playerSource instanceof CloudRecordCamera)) {
                        // Only windows that are playing a record source of the offline device are
                        // stopped. Their cells are then reset.
                        if (((RecordSource) playerSource).getDeviceId2().equals(deviceId)) {
                            if (videoView.getPlayState(wndid) == PlayState.PLAYING) {
                                videoView.stopWindow2(wndid);
                                coverView.updateCellState(wndid, null, 0);
                            }
                        }
                    }
                }
            }
        } else if ("DEVICE_CAMERA_CLOSE_STATE_CHANGE".equals(intent.getAction())) {
            if (null == intent.getExtras()) {
                return;
            }
            boolean closeState = intent.getExtras().getBoolean("CAMERA_CLOSE_STATE");
            String deviceSn = intent.getStringExtra("sncode");
            int channelNum = intent.getIntExtra("channel_index", 0);
            UniChannelInfo selectInfo = (UniChannelInfo) videoView.getWindowSerializable(
                    videoView.getSelectedWinID(), "channelInfo");

            // This loop runs up to and including getCurPageCellCount(), one step further than the
            // offline loop above.
            for (int windowId = 0; windowId <= videoView.getCurPageCellCount(); windowId++) {
                UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(
                        windowId, "channelInfo");
                // Each window gets one tag: "-2" for the window recorded in closedWindowId when
                // its channel has standby ability, the serial number for the channel that matches
                // this broadcast, and "-1" for all others.
                if (closedWindowId == windowId && MediaPlayFuncSupportUtils.hasStandbyAbility(channelInfo)) {
                    videoView.setWindowDualString(windowId, "DEVICE_CAMERA_CLOSE_STATE_CHANNEL", "-2");
                } else if (channelInfo != null && TextUtils.equals(channelInfo.getDeviceSnCode(), deviceSn)
                        && channelNum == channelInfo.getIndex()) {
                    videoView.setWindowDualString(windowId, "DEVICE_CAMERA_CLOSE_STATE_CHANNEL", deviceSn);
                } else {
                    videoView.setWindowDualString(windowId, "DEVICE_CAMERA_CLOSE_STATE_CHANNEL", "-1");
                }
            }

            ((PlaybackView) getPresenter()).showCoverOverlay((LivePreviewWindowController) coverView,
                    "DEVICE_CAMERA_CLOSE_STATE_CHANGE", deviceSn, channelNum, closeState);
            // Recording, capture and channel state are refreshed only when the selected window
            // holds a channel.
            if (null != selectInfo) {
                updateRecordAndCaptureEnabled(false);
                refreshChannelState(videoView.getSelectedWinID(), selectInfo);
                bindChannelInfo(videoView.getSelectedWinID(), selectInfo);
            }
            // closedWindowId is cleared after every close-state broadcast, so a recorded window
            // gets the "-2" tag only once.
            closedWindowId = -1;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvSoundCameraEvent(MessageEvent messageEvent) {

        // Only messages whose text is "SoundCameraMessageCenter" are handled here.
        if (null == messageEvent || TextUtils.isEmpty(messageEvent.getText()) || !"SoundCameraMessageCenter"
                .equals(messageEvent.getText())) {
            return;
        }
        Bundle bundle = messageEvent.getExtras();
        if (liveControl != null) {
            // 处理推送消息
            liveControl.handleSoundCameraPush(bundle.getString("msgType"),
                    bundle.getString("deviceId"),
                    bundle.getString("cid"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveCloudRecordCache(CalendarEvent calendarEvent) {
        // The playback manager singleton is fetched lazily, because this event can arrive before
        // it is set.
        if (null == mPlaybackController) {
            mPlaybackController = PlayBackManager.getInstance();
        }
        UniChannelInfo channelInfo = ((UniChannelInfo) videoView.getWindowSerializable(videoView.getSelectedWinID(),
                "channelInfo"));
        String cacheDate = mPlaybackController.formatDate(calendarEvent.calendar);
        // With no channel in the selected window, the cache is removed under an empty id.
        mPlaybackController.removeCache(null == channelInfo ? "" : channelInfo.getUuid(), cacheDate);
    }

    @Override
    public void onResume() {
        // With a delay of 0, refreshOnResume runs in a later message on the view's queue, after
        // super.onResume() has returned.
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshOnResume();
            }
        }, 0);

        Activity activity = getActivity();
        // The host activity is given this fragment as its current fragment before the base class
        // resumes.
        if (activity instanceof MediaPlayActivity) {
            ((MediaPlayActivity) activity).currentFragment = this;
        }
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareFunc(ShareEvent event) {
        if ("share_live".equals(event.shareType)) {
            if (liveMixHelper != null) {
                liveMixHelper.onShareClick();
            }
        } else if ("share_device".equals(event.shareType)) {
            shareDevice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSplitClick(BaseEvent event) {
        if ("play_split_window".equalsIgnoreCase(event.getText())) {
            switchSplitMode();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (cachedStrings != null) {
            cachedStrings.clear();
        }

        // After release each handler is set to null, so a second onStop skips it.
        if (null != deviceUpgradeCallback) {
            deviceUpgradeCallback.removeCallbacks(null);
            deviceUpgradeCallback.release();
            deviceUpgradeCallback = null;
        }

        if (null != basePresenter) {
            basePresenter.removeCallbacks(null);
            basePresenter.release();
            basePresenter = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwapWindowEvent(ActionEvent event) {
        if (event == null || !"swap_live_window".equalsIgnoreCase(event.getText())) {
            return;
        }

        Bundle bundle = event.getBundle();
        if (bundle == null) {
            return;
        }

        PrefsStore prefs = PrefsStore.getInstance(getContext());
        long loginId = ServiceProviders.getUserProvider().getUserId();
        if (TextUtils.isEmpty(currentSnCode)) {
            return;
        }

        // The channel order is stored per user and device, under the user id followed by the
        // serial number.
        List<UniChannelInfo> targetList = prefs.getList(
                loginId + currentSnCode, new ArrayList<UniChannelInfo>());
        if (targetList == null) {
            return;
        }

        List<UniChannelInfo> sourceList = new ArrayList<>();
        boolean allChannel = false;

        // When the bundle has "channelNum", the whole device is being swapped, so the stored list
        // is written back without any index change.
        boolean needSwapAllChannel = bundle.containsKey("channelNum");
        if (needSwapAllChannel) {
            allChannel = true;
        } else {
            if (bundle.containsKey("CHANNEL_INFO")) {
                sourceList = (List<UniChannelInfo>) bundle.getSerializable("CHANNEL_INFO");
                if (sourceList == null) {
                    return;
                }
                // Only channels of the device shown here (case-insensitive serial match) take part
                // in the swap.
                Iterator<UniChannelInfo> iterator2 = sourceList.iterator();
                while (iterator2.hasNext()) {
                    if (!currentSnCode.equalsIgnoreCase(iterator2.next().getDeviceSnCode())) {
                        iterator2.remove();
                    }
                }
            }
        }
        if (!allChannel) {
            List<Integer> channelNumList = new ArrayList<>();
            for (UniChannelInfo channelInfo : sourceList) {
                channelNumList.add(channelInfo.getIndex());
            }

            // 找到第一个被切换通道的位置，找不到时从头开始
            int startIndex = 0;
            Iterator<UniChannelInfo> iterator = targetList.iterator();
            while (iterator.hasNext()) {
                UniChannelInfo channelInfo = iterator.next();

                if (channelNumList.contains(channelInfo.getIndex())) {
                    startIndex = targetList.indexOf(channelInfo);
                    break;
                }
            }

            // Starting at startIndex, target entries take the source indices in order. For
            // example, target indices [1,2,3,4] and source [4,3] give startIndex 2 and the result
            // [1,2,4,3]. Source entries past the end of the target list are ignored.
            for (int i = 0; i < targetList.size(); i++) {
                if (i >= startIndex && i < (startIndex + sourceList.size())) {
                    targetList.get(i).setIndex(sourceList.get(i - startIndex).getIndex());
                }
            }
        }

        // The list is written back even when no index changed.
        prefs.putList(loginId + currentSnCode, targetList);

        for (UniChannelInfo info : targetList) {
            LogUtils.debug("330840", " 切换后的列表通道号= " + info.getIndex());
        }
    }

    @Override
    public void onRefreshClick(int windowID) {
        if (!videoView.isCameraExist(windowID)) {
            return;
        }

        // A standby-capable channel is woken and replayed, with normal playing turned off for the
        // window first. Other channels go through playByType.
        if (MediaPlayFuncSupportUtils.hasStandbyAbility(currentChannelInfo)) {
            LogUtils.debug("LorreNo.MediaLivePreviewFragment", "onReplayClick:::");
            videoView.setWindowBoolProperty(windowID, "lc.player.property.CAN_PLAY", false);
            videoView.setWindowBoolProperty(windowID, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", true);
            coverView.hideCell(windowID);
            coverView.layoutCell(videoView.getSelectedWinID(), false, true, false);
            playChannel(windowID, currentChannelInfo);
        } else {
            playByType(259, windowID);
        }
    }

    @Override
    public void onConfirm(int windowIndex, String pwd) {
        ServiceProviders.getStatisticsProvider().trackEvent(this.getActivity(), "common_input_password_unlock_video",
                "common_input_password_unlock_video");

        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(
                windowIndex, "channelInfo");
        UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(
                windowIndex, "deviceInfo");
        // Record playback with the password starts only when the window stores both channel and
        // device info.
        if (channelInfo != null && deviceInfo != null) {
            ((PlaybackView) getPresenter()).startRecordPlayback(videoView, windowIndex, deviceInfo, channelInfo, pwd);
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void setPageSelection(int window, int pageSel, boolean select) {
        // Lock buttons and the encryption dialog are left untouched while the fragment is
        // inactive.
        if (!isFragmentActive()) {
            return;
        }

        if (select) {
            coverView.showLockButton(window);
        } else {
            coverView.updateLockButton(window);
        }

        MediaPlayUtils.showEncryptDialogAt(getActivity(), MediaLivePreviewFragment.this,
                window, select, pageSel);
    }

    @Override
    public void onEndTimeChanged(ProgressTimeView v, String timeStr) {

    }

    @Override
    protected LCVideoView createVideoView(View rootView) {
        return (LCVideoView) rootView.findViewById(ResourceIds.Ids.live_video_view);
    }

    @Override
    public void onWindowFocused(int windowID) {
        // Focusing a window briefly shows its controller and always hides the option toolbar.
        showControllerTemporarily();

        toolbarLayout.setVisibility(View.GONE);
    }
}
