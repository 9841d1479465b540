package com.mm.android.playmodule.fragment;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.lorreno.videoview.Direction;
import com.lorreno.videoview.SpliteMode;
import com.mm.android.messagemodule.ui.activity.MessagePanel;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.FlowerPopupView;
import com.mm.android.mobilecommon.widget.WidgetExtensionKt;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.j.PlayerPageView;
import com.mm.android.playmodule.j.TalkController;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.liveplaybackmix.LiveShareController;
import com.mm.android.playmodule.liveplaybackmix.PanoramaViewFragment;
import com.mm.android.playmodule.popupwindow.ChannelPopupWindow;
import com.mm.android.playmodule.popupwindow.RingPopupWindow;
import com.mm.android.playmodule.ui.ChoicesRecyclerView;
import com.mm.android.playmodule.ui.HorizontalToolBar;
import com.mm.android.playmodule.ui.RecordProgressBar;
import com.mm.android.playmodule.ui.Rudder;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.ui.ToolBarClickListener;
import com.mm.android.playmodule.ui.VerticalToolBar;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.MediaPlayUtils;
import com.mm.android.playmodule.vm.MediaLivePreviewVM;
import com.mm.android.playmodule.vm.MediaPlayVM;

import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaLivePreviewFragment extends MediaPlayBaseFragment implements ToolBarClickListener,
        ChannelPopupWindow.ChannelSelectListener, PanoramaViewFragment.ModeChangeListener,
        ThumbImageView.OnThumbClickListener, VideoEncryptInputDialog.PasswordCallback, TalkController.TalkCallback,
        View.OnClickListener, PlayerPageView, ChoicesRecyclerView.ChoiceListener, MessagePanel.MessagePanelListener,
        RecordProgressBar.OnRecordProgressBarListener {

    private TextView recordText;
    private ImageView fullScreenButton2;
    private ImageView splitModeIcon;
    private ImageView cloudRecordButton;
    private ImageView mMuteView;
    private ImageView fullScreenButton;
    private ImageView audioButton;
    private TextView mSpeedView;
    private TextView captureButton;
    private LinearLayout controlBarLayout;
    private TextView talkButton;
    private VerticalToolBar verticalToolBar;
    private HorizontalToolBar horizontalToolBar;
    private ThumbImageView thumbView;
    private ConstraintLayout rootLayout;
    private TextView leftOptionText;
    private TextView audioText;
    private ImageView audioIcon;
    private TextView timeText;
    private LinearLayout bottomBar;
    private TextView alarmText;
    private TextView mCloudTipView;
    private LinearLayout bottomBar2;
    private RelativeLayout bottomLayout2;
    private RelativeLayout bottomLayout;
    private RelativeLayout mediaControllerLayout;
    private RecyclerView thumbRecyclerView;
    private ChoicesRecyclerView speedChoices;
    private FrameLayout overlayFrame;
    private TextView dateTextView;
    private View alarmButton;
    private TextView titleText;
    private TextView pageIndexTextView;
    private LinearLayout toolbarLayout;
    private TextView hintText;
    /**
     * -1 is MATCH_PARENT for both width and height.
     */
    private final LinearLayout.LayoutParams fullLayoutParams = new LinearLayout.LayoutParams(-1, -1);
    private RelativeLayout mDeviceLayout;
    private ViewGroup mContainerView;
    private ImageView lockIcon;
    private RelativeLayout leftActionLayout;
    /**
     * Null while the rudder is idle; it holds the direction last sent as a Long move.
     */
    private Direction lastDirection;
    private TextView flowerAnchorView;
    private TextView audioText2;
    private LiveShareController liveMixHelper;
    private ImageView ptzIconFive;
    private MediaLivePreviewVM playViewModel;
    private RecordInfo recordInfo;
    private ViewGroup flowerParentView;
    private FlowerPopupView flowerPopup;
    private Rudder rudder;
    private List<String> channelKeys;
    private Runnable hideViewsTask;
    private RingPopupWindow popupWindow;
    private UniChannelInfo currentChannelInfo;
    private UniDeviceInfo currentDeviceInfo;

    /**
     * Holds its own list of the views given at construction. Null entries are skipped. GONE
     * releases the views' layout space, unlike INVISIBLE.
     */
    static final class HideViewsTask implements Runnable {
        final List<View> views = new ArrayList<>();

        HideViewsTask(View... views) {
            Collections.addAll(this.views, views);
        }

        @Override
        public void run() {
            for (View v : views) {
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
            }
        }
    }

    private void bindViews(View root) {
        bottomBar2 = root.findViewById(R.id.bottom_bar2);
        bottomLayout2 = root.findViewById(R.id.bottom_layout2);
        bottomLayout = root.findViewById(R.id.bottom_layout);
        cloudRecordButton = root.findViewById(R.id.cloud_record_button);
        splitModeIcon = root.findViewById(R.id.split_mode_icon);
        fullScreenButton = root.findViewById(R.id.full_screen_button);
        fullScreenButton2 = root.findViewById(R.id.full_screen_button2);
        audioButton = root.findViewById(R.id.audio_button);
        mSpeedView = root.findViewById(R.id.speed_view);
        mMuteView = root.findViewById(R.id.mute_view);
        ptzIconFive = root.findViewById(R.id.ptz_icon);

        // bindViews needs playViewModel, channelKeys and videoView set beforehand, since it
        // observes and reads them directly.
        playViewModel.getSlideEnterSpeedChoices().observe(this, new Observer<Boolean>() {

            @Override
            public void onChanged(Boolean aBoolean) {
                // Only an explicit false closes the choices; null and true are ignored.
                if (aBoolean != null && !aBoolean) {
                    onSpeedChoicesClosed();
                }
            }

        });
        speedChoices = root.findViewById(R.id.speed_choices);
        final List<String> speeds = new ArrayList<>();
        // Doubling from 0.25 gives 0.25, 0.5, 1, 2, 4 and 8, six entries. The loop ends when v
        // reaches 16. Powers of two stay exact in float, so 8 is never missed by rounding.
        float v = 0.25f;
        while (v <= 8) {
            speeds.add(MediaPlaybackBaseFragment.Companion.formatSpeed(v));
            v *= 2;
        }
        speedChoices.setTextList(speeds);
        // Index 2 is the 1x entry in the list built above; changing the start value or the factor
        // moves it.
        speedChoices.setSelectedText(speeds.get(2));
        speedChoices.setItemClickListener(this);
        // Reset-speed has two observers, this one and the flower-popup one below. Both run on each
        // change.
        playViewModel.getResetSpeedLive().observe(this, aBoolean -> {
            speedChoices.setVisibility(View.GONE);
            playViewModel.getRecordVideoEnable().q(Boolean.FALSE);
        });
        playViewModel.getRecordVideoEnable().observe(this, aBoolean -> {
            if (aBoolean) {
                WidgetExtensionKt.slidEnter(speedChoices);
            } else {
                WidgetExtensionKt.slidExit(speedChoices);
            }
        });
        // This runs after the observer above is registered, so that observer sees it.
        playViewModel.getRecordVideoEnable().q(Boolean.FALSE);
        playViewModel.getSpeedHolder().getLiveData().observe(this, new Observer<Float>() {
            @Override
            public void onChanged(Float speed) {
                LogUtils.debug("SpeedNotChange", " vm.getSelectedWindow().getPlaySpeed()#onChanged,speed:" + speed);
                StackTraceElement[] stackTraceElement = Thread.currentThread().getStackTrace();
                for (StackTraceElement testStr : stackTraceElement) {
                    LogUtils.debug("SpeedNotChange", "speedChanged stackTrace:--" + testStr);
                }

                String formatSpeed = MediaPlaybackBaseFragment.Companion.formatSpeed(speed);
                speedChoices.setSelectedText(formatSpeed);
                speedChoices.refresh();
                verticalToolBar.setHintText(formatSpeed);
                horizontalToolBar.setLabelText(formatSpeed);
            }
        });
        playViewModel.getSpeedHolder().getLiveData().q(MediaPlayBaseFragment.DEFAULT_SPEED);

        playViewModel.getSpeedIndex().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                // A null index is ignored. Otherwise the window's current player speed goes
                // through correctSpeed and is applied to that same window.
                if (index == null) return;
                float speed = videoView.getFloatProperty(index, "lc.player.property.PLAY_SPEED");
                videoView.changePlaySpeed(index, MediaPlayVM.correctSpeed(speed));
            }
        });

        playViewModel.getShowSpeedControl().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean showControl) {
                verticalToolBar.setSoundEnabled(showControl);
                horizontalToolBar.setSoundEnabled(showControl);
            }
        });
        playViewModel.getShowHorizontalToolbar().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean toolbar) {
                // The ability check runs even when toolbar is false, because & does not
                // short-circuit. Tool 13 is shown only when both the view model and the
                // channel/device ability allow it.
                toolbar = toolbar & MediaPlayFuncSupportUtils.hasLrrfAbility(currentChannelInfo, currentDeviceInfo);
                verticalToolBar.getToolView(13).setVisibility(toolbar ? View.VISIBLE : View.GONE);
                horizontalToolBar.getLabelView(13).setVisibility(toolbar ? View.VISIBLE : View.GONE);
            }
        });

        playViewModel.getLrrfButtonEnabled().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                verticalToolBar.getToolView(13).setEnabled(b);
                horizontalToolBar.getLabelView(13).setEnabled(b);
            }
        });

        playViewModel.getEnableSpeedControl().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                // The default speed is pushed only on true; the record-video flag is pushed as
                // false either way.
                if (b) playViewModel.getSpeedHolder().getLiveData().q(MediaPlayBaseFragment.DEFAULT_SPEED);
                playViewModel.getRecordVideoEnable().q(Boolean.FALSE);
            }
        });
        playViewModel.getEnableSpeedControl().q(Boolean.TRUE);

        playViewModel.getSpeedValue().observe(this, aBoolean -> {
            recordText.setEnabled(aBoolean);
            horizontalToolBar.setRecordEnabled(aBoolean);
        });
        playViewModel.getResetSpeedLive().observe(this, aBoolean -> {
            if (flowerPopup != null)
                flowerPopup.dismiss();
        });
        pageIndexTextView = root.findViewById(R.id.page_index_text);
        rudder = root.findViewById(R.id.rudder);
        hintText = root.findViewById(R.id.hint_text);
        titleText = root.findViewById(R.id.title_text);
        toolbarLayout = root.findViewById(R.id.toolbar_layout);
        verticalToolBar = root.findViewById(R.id.vertical_tool_bar);
        horizontalToolBar = root.findViewById(R.id.horizontal_tool_bar);
        flowerParentView = root.findViewById(R.id.flower_parent_view);
        mContainerView = root.findViewById(R.id.container_view);
        leftOptionText = root.findViewById(R.id.left_option_text);
        talkButton = root.findViewById(R.id.talk_button);
        recordText = root.findViewById(R.id.record_text);
        thumbView = root.findViewById(R.id.thumb_view);
        final ImageView bitstreamLabelView = root.findViewById(R.id.bitstream_label);
        final ImageView deviceInfoLabelView = root.findViewById(R.id.device_info_label);
        leftActionLayout = root.findViewById(R.id.left_action_layout);
        mDeviceLayout = root.findViewById(R.id.device_layout);
        audioIcon = root.findViewById(R.id.audio_icon);
        overlayFrame = root.findViewById(R.id.overlay_frame);
        rootLayout = root.findViewById(R.id.root_layout);
        timeText = root.findViewById(R.id.time_text);
        mediaControllerLayout = root.findViewById(R.id.media_controller_layout);
        audioText = root.findViewById(R.id.audio_text);
        dateTextView = root.findViewById(R.id.date_text);
        controlBarLayout = root.findViewById(R.id.control_bar_layout);
        lockIcon = root.findViewById(R.id.lock_icon);
        thumbRecyclerView = root.findViewById(R.id.thumb_recycler_view);
        final ImageView alarmLabelView = root.findViewById(R.id.alarm_label);
        final ImageView setLabelView = root.findViewById(R.id.set_label);
        bottomBar = root.findViewById(R.id.bottom_bar);
        alarmText = root.findViewById(R.id.alarm_text);
        mCloudTipView = root.findViewById(R.id.cloud_tip_view);
        flowerAnchorView = root.findViewById(R.id.flower_anchor_view);
        audioText2 = root.findViewById(R.id.audio_text2);
        captureButton = root.findViewById(R.id.capture_button);
        alarmButton = root.findViewById(R.id.alarm_button);
        setOnClickListeners(talkButton, leftOptionText, recordText, alarmLabelView, fullScreenButton2,
                audioButton, mMuteView, splitModeIcon, cloudRecordButton,
                fullScreenButton, ptzIconFive, captureButton,
                audioIcon, audioText, timeText, bitstreamLabelView, leftActionLayout,
                mDeviceLayout, setLabelView, lockIcon, deviceInfoLabelView,
                alarmText, flowerAnchorView, audioText2, alarmButton);
        horizontalToolBar.setToolBarControl(this);
        horizontalToolBar.setOnRecordProgressBarListener(this);
        // Both record progress bars start untouchable. The two toolbars name this setter
        // differently.
        horizontalToolBar.setRecordProgressBarTouchable(false);
        verticalToolBar.setToolBarListener(this);
        verticalToolBar.setOnRecordProgressBarListener(this);
        verticalToolBar.setProgressBarTouchAble(false);

        setRecordButtonsEnabled(false, false, false);
        thumbView.hide();
        thumbView.setThumbImageOnClickListener(this);

        // Any channel count other than exactly one, including zero, selects the nine-window layout
        // and icon.
        verticalToolBar.setFourSplit((channelKeys.size() != 1 ? SpliteMode.NINE_WINDOW : SpliteMode.ONE_WINDOW).getCount());
        splitModeIcon.setImageResource(channelKeys.size() != 1 ? R.drawable.ic_split_nine : R.drawable.ic_split_one);

        // Page count: once videoView is ready it is one page per channel, otherwise nine channels
        // per page, rounded up. Ten channels give (10-1)/9+1 = 2, so "1/2"; nine give "1/1". An
        // empty list also yields "1/1", because Java integer division truncates -1/9 to 0.
        String page = "1/" + (videoView.isReady() ? channelKeys.size() : ((channelKeys.size()-1) / 9 + 1));
        pageIndexTextView.setText(page);
        hintText.setText(page);

        // Only the page index and hint text are hidden by this task.
        hideViewsTask = new HideViewsTask(pageIndexTextView, hintText);

        showControllerTemporarily();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.getContext().getApplicationContext());
        ((LinearLayoutManager) layoutManager).f3(LinearLayoutManager.HORIZONTAL);
        thumbRecyclerView.setLayoutManager(layoutManager);
        DisplayMetrics dm = thumbRecyclerView.getResources().getDisplayMetrics();
        // The height is set on the strip's parent, not on the RecyclerView itself. On a 1080 px
        // wide screen: 1080*2/5 = 432, then 432*9/16 = 243 px, all in integer division.
        ViewGroup.LayoutParams params = ((ViewGroup) thumbRecyclerView.getParent()).getLayoutParams();
        // Thumbnail strip: 16:9 items, each two fifths of the screen width
        params.height = dm.widthPixels * 2 / 5 * 9 / 16;
        ((ViewGroup) thumbRecyclerView.getParent()).setLayoutParams(params);
        liveMixHelper = new LiveShareController(this, videoView, getCommonTitle(), getCoverView(), getHandler());
        // INVISIBLE keeps the label's space in the layout when the feature is off.
        deviceInfoLabelView.setVisibility(ServiceProviders.getInstance().isFeatureEnabled() ? View.VISIBLE : View.INVISIBLE);
        rudder.setRudderListener(new Rudder.RudderListener() {

            @Override
            public void onDirectionSelected(Direction d) {
                sendPtzMove(d, PtzReqParams.Duration.Short, false);
            }

            @Override
            public void onRudderReleased() {
                hideControls();
                MediaPlayUtils.postSecondaryMessage(getHandler(), true);
            }

            @Override
            public void onDirectionChanged(Direction d) {
                // A null direction after a held one resends that last direction as Short with
                // true, then clears it. A repeated identical direction sends nothing. Null while
                // already idle also sends nothing.
                if (d == null && lastDirection != null) {
                    sendPtzMove(lastDirection, PtzReqParams.Duration.Short, true);
                    lastDirection = null;
                } else if (d != lastDirection) {
                    lastDirection = d;
                    // Each new direction while dragging is sent as Long; onDirectionSelected
                    // always sends Short with false.
                    sendPtzMove(lastDirection, PtzReqParams.Duration.Long, false);
                }
            }

            @Override
            public void onRudderPressed() {
                // Pressing the rudder passes false and releasing passes true. Releasing also hides
                // the controls.
                MediaPlayUtils.postSecondaryMessage(getHandler(), false);
                refreshLayout();
            }
        });
    }

    /**
     * The first flag sets record-play enabled and the second sets record-play state, on both
     * toolbars alike. Missing flags leave that state unchanged, and extra flags are ignored.
     */
    private void applyToolBarState(boolean... args) {
        if (args.length > 0) {
            verticalToolBar.setRecordPlayEnabled(args[0]);
            horizontalToolBar.setRecordPlayEnabled(args[0]);
        }
        if (args.length > 1) {
            verticalToolBar.setRecordPlay(args[1]);
            horizontalToolBar.setRecordPlay(args[1]);
        }
    }

    /**
     * Returns false unless the window plays panorama. The flag is stored per device serial and
     * channel index. A missing pref never matches "true", so it also reads as false.
     */
    private boolean isChannelAutoDefinition(int window) {
        if (!isWindowPlayingPanorama(window)) return false;
        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(window, "channelInfo");
        String autoDefinition = MediaPlayUtils.getScopedStringPref(
                "CHANNEL_AUTO_DEFINITION",
                channelInfo.getDeviceSnCode(), String.valueOf(channelInfo.getIndex()));
        return "true".equalsIgnoreCase(autoDefinition);
    }

    /**
     * The vertical and horizontal toolbars expose this same setting under different method names.
     */
    private void setProgressBarTouchable(boolean b) {
        verticalToolBar.setProgressBarTouchAble(b);
        horizontalToolBar.setRecordProgressBarTouchable(b);
    }

    @Override
    public void setRecordingActive(boolean active) {
    }

    /**
     * Returns false when videoView is null, rather than throwing.
     */
    boolean isSelectedWindowPlaying() {
        return videoView != null && videoView.isCameraExist(videoView.getSelectedWinID());
    }

    @Override
    public void onDragStart(int position, float startX, float startY) {
        doSelectedAction(position, true);
    }

    @Override
    public void onAlarmClick() {
        openAlarmPanel();
    }

    /**
     * <p>setEnabled, setSelected, setRecord</p>
     */
    void setRecordControls(int window, boolean enabled, boolean select, int recording) {
        // Updates for windows other than the selected one are dropped. Only recordText and the
        // horizontal toolbar are touched here.
        if (window == videoView.getSelectedWinID()) {
            recordText.setEnabled(enabled);
            recordText.setSelected(select);
            horizontalToolBar.setRecord(recording);
        }
    }

}
