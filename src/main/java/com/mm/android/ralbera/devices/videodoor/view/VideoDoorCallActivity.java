/*
 * Runs the full-screen screen for an incoming door-station video call, from ringing through
 * talking to hang-up. initControllers builds a PlayManager on the play window, a DeviceManager
 * that listens to it, and a presenter that takes every button click, window event and handler
 * message through a BaseWindowListener. handleIntent then passes the intent's "previewData" bundle
 * to the presenter and starts preview. The screen switches from an answer panel to a talking panel
 * whose controls hide themselves after a delay. The lifecycle methods keep a "visibleState" flag
 * in a cache store and the global LCConfiguration.isVideoDoorCalling flag current, stop preview on
 * pause and release the presenter when the screen is finishing.
 */
package com.mm.android.ralbera.devices.videodoor.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.data.cache.CacheConfig;
import lib.data.cache.CacheFactory;
import lib.data.cache.CacheStore;
import lib.ui.core.base.utils.ViewUtils;
import app.ui.inject.BindView;
import lib.ui.core.play.PlayManager;

import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.baseclass.BaseWindowListener;
import com.mm.android.common.baseclass.MessageEvent;
import com.mm.android.ralbera.devices.doorcall.model.DeviceManager;
import com.mm.android.ralbera.devices.doorcall.presenter.VideoDoorCallPresenter;
import com.mm.android.ralbera.devices.doorcall.view.VideoDoorCallView;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.views.CustomTouchRelativeLayout;
import com.mm.android.logic.db.Channel;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.uc.PlayWindow;

import java.util.List;

public class VideoDoorCallActivity extends BaseFragmentActivity implements VideoDoorCallView, CustomTouchRelativeLayout.TouchListener {

    @BindView(R.id.answer_btn)
    Button answerButton;
    @BindView(R.id.hangup_btn)
    Button hangupButton;
    @BindView(R.id.slience_btn)
    Button silenceButton;
    @BindView(R.id.answer_content)
    LinearLayout answerContent;
    @BindView(R.id.hangup_content)
    LinearLayout hangupContent;
    @BindView(R.id.slience_content)
    LinearLayout silenceContent;
    @BindView(R.id.play_land_btn)
    ImageButton playLandButton;
    @BindView(R.id.play_sound_land_btn)
    ImageButton playSoundLandButton;
    @BindView(R.id.play_talk_land_btn)
    ImageButton playTalkLandButton;
    @BindView(R.id.play_stream_land_btn)
    ImageButton playStreamLandButton;
    @BindView(R.id.play_snapshot_land_btn)
    ImageButton playSnapshotLandButton;
    @BindView(R.id.play_record_land_btn)
    ImageButton playRecordLandButton;
    @BindView(R.id.play_split_land_btn)
    ImageButton playSplitLandButton;
    @BindView(R.id.play_ptz_land_btn)
    ImageButton playPtzLandButton;
    @BindView(R.id.play_heatmap_land_btn)
    ImageButton playHeatmapLandButton;
    @BindView(R.id.play_live_land_btn)
    ImageButton playLiveLandButton;
    @BindView(R.id.play_land_control)
    CustomTouchRelativeLayout playLandControl;
    @BindView(R.id.topbar_layout)
    CustomTouchRelativeLayout topbarLayout;
    @BindView(R.id.topbar_title)
    TextView topbarTitle;
    @BindView(R.id.left_btn)
    ImageButton leftButton;
    /**
     * Created in initControllers, so any method that uses it is only reachable after onCreate has
     * run initControllers.
     */
    VideoDoorCallPresenter presenter;
    /**
     * Holds the BaseWindowListener that wraps the presenter; UI posts, the hide task and the
     * call-timeout message all go through this one queue.
     */
    Handler handler;
    PlayManager videoPlayer;
    private CacheStore cacheStore;
    @BindView(R.id.video_door_playwindow)
    PlayWindow playWindow;
    private DeviceManager deviceManager;
    /**
     * Taken from the "channels" entry of previewData; onResume uses it to restart playback after
     * the screen comes back.
     */
    List<Channel> channelList;
    /**
     * onCreate already starts preview through handleIntent, so the first onResume skips replaying
     * channels and preview does not start twice.
     */
    private boolean firstResume = true;
    /**
     * A single instance is kept so that cancelHide can remove it by reference; while the controls
     * are visible, toggleControls hides them.
     */
    Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            VideoDoorCallActivity.this.toggleControls();
        }
    };
    /**
     * True only between onResume and onPause; onMessageEvent reads it to turn talking off while
     * the screen is in the background.
     */
    private boolean resumed = false;

    /**
     * Construction order matters: DeviceManager is built with the player, the presenter with both,
     * and BaseWindowListener with the presenter, so these steps cannot be swapped. The cache is
     * opened last, and onPause, onResume and onDestroy all write to it.
     */
    private void initControllers() {
        this.playWindow.onWindowEvent(16, 1, 0);
        PlayManager playManager = new PlayManager(this, this.playWindow);
        this.videoPlayer = playManager;
        DeviceManager manager = new DeviceManager(playManager, this);
        this.deviceManager = manager;
        this.videoPlayer.setListeners(manager, null);
        VideoDoorCallPresenter callPresenter = new VideoDoorCallPresenter(this, this.videoPlayer, this.deviceManager, this);
        this.presenter = callPresenter;
        BaseWindowListener baseWindowListener = new BaseWindowListener(callPresenter);
        this.handler = baseWindowListener;
        this.videoPlayer.setHandler(baseWindowListener);
        this.playWindow.setWindowListener(this.presenter);
        this.videoPlayer.init();
        this.answerButton.setOnClickListener(this.presenter);
        this.hangupButton.setOnClickListener(this.presenter);
        this.silenceButton.setOnClickListener(this.presenter);
        this.playLandButton.setOnClickListener(this.presenter);
        this.playTalkLandButton.setOnClickListener(this.presenter);
        this.playStreamLandButton.setOnClickListener(this.presenter);
        this.playSnapshotLandButton.setOnClickListener(this.presenter);
        this.playRecordLandButton.setOnClickListener(this.presenter);
        this.topbarLayout.setVisibility(View.GONE);
        this.leftButton.setOnClickListener(this.presenter);
        showAnswerPanel();
        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.setEncrypted(false);
        this.cacheStore = CacheFactory.open("videoDoorCallCache", cacheConfig);
    }

    /**
     * The silence button is reset for each call. A missing previewData bundle leaves channelList
     * untouched, but startPreview is still called. The touch listeners let any touch on the top
     * bar or controls restart the hide delay.
     */
    private void handleIntent(Intent intent) {
        setSilenced(false);
        Bundle bundleExtra = intent.getBundleExtra("previewData");
        if (bundleExtra != null) {
            this.presenter.setPreviewData(bundleExtra);
            this.channelList = (List) bundleExtra.getSerializable("channels");
        }
        this.presenter.startPreview();
        this.topbarLayout.setOnMyTouchLister(this);
        this.playLandControl.setOnMyTouchLister(this);
    }

    public void showAnswerPanel() {
        // 0 is View.VISIBLE and 8 is View.GONE. While ringing, only the answer, hang-up and
        // silence groups are shown.
        ViewUtils.setVisibility(0, this.answerContent, this.hangupContent, this.silenceContent);
        ViewUtils.setVisibility(8, this.topbarLayout, this.playLandControl);
    }

    public void showTalkingPanel() {
        ViewUtils.setVisibility(8, this.answerContent, this.hangupContent, this.silenceContent);
        ViewUtils.setVisibility(0, this.topbarLayout, this.playLandControl);
        // Hides sound, split, PTZ, heatmap and live. Only play, talk, stream, snapshot and record
        // stay, which are the buttons given click listeners.
        ViewUtils.setVisibility(8, this.playSoundLandButton, this.playSplitLandButton, this.playPtzLandButton, this.playHeatmapLandButton, this.playLiveLandButton);
        scheduleHide();
    }

    /**
     * Cancelling first means repeated touches restart the delay rather than queue several toggles;
     * a second queued toggle would show the controls again.
     */
    public void scheduleHide() {
        cancelHide();
        this.handler.postDelayed(this.hideControlsTask, AppConstant.HIDE_CONTROLS_DELAY);
    }

    public void cancelHide() {
        this.handler.removeCallbacks(this.hideControlsTask);
    }

    /**
     * When talking starts, the call counts as answered, the timeout and ring are stopped, and the
     * panel switches on the UI thread. The talk button state is updated for both true and false.
     */
    @Override
    public void onTalkStateChanged(final boolean talking) {
        if (talking) {
            this.presenter.onAnswered();
            stopTalking();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VideoDoorCallActivity.this.showTalkingPanel();
                }
            });
        }
        this.presenter.setTalking(talking);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                VideoDoorCallActivity.this.playTalkLandButton.setSelected(talking);
            }
        });
    }

    @Override
    public void onControlTouched() {
        scheduleHide();
    }

    @Override
    public void startCallTimeout() {
        // 1001 is the call timeout message handled by the handler
        Message obtainMessage = this.handler.obtainMessage();
        obtainMessage.what = 1001;
        this.handler.sendMessageDelayed(obtainMessage, AppConstant.CALL_TIMEOUT_DELAY);
    }

    @Override
    public void cancelCallTimeout() {
        // Removing the pending message means a call that was answered or ended is not closed later
        // by the timeout.
        this.handler.removeMessages(1001);
        this.presenter.stopRing();
    }

    @Override
    public void toggleControls() {
        // While the answer panel shows, this does nothing, so a stray hide task or tap during
        // ringing leaves the layout unchanged.
        if (this.answerContent.getVisibility() == View.VISIBLE) {
            return;
        }
        // Hiding does not reschedule anything; showing starts a new hide delay.
        if (this.topbarLayout.getVisibility() == View.VISIBLE) {
            this.topbarLayout.setVisibility(View.GONE);
            this.playLandControl.setVisibility(View.GONE);
            return;
        }
        this.topbarLayout.setVisibility(View.VISIBLE);
        this.playLandControl.setVisibility(View.VISIBLE);
        scheduleHide();
    }

    @Override
    public void showMessage(int resId) {
        showToast(resId);
    }

    @Override
    public void showMessage(int resId, int value) {
        showToast(resId, value);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void updatePlayButton(final int windowIndex, final boolean selected) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // The selected window is read when the post runs, and updates for any other window
                // are dropped.
                if (windowIndex != VideoDoorCallActivity.this.playWindow.getSelectedWindowIndex()) {
                    return;
                }
                VideoDoorCallActivity.this.playLandButton.setSelected(selected);
            }
        });
    }

    @Override
    public void onCallTimeout() {
        LogUtils.debug("32752", "VideoDoorCallActivity timeout exit");
        cancelCallTimeout();
        finish();
    }

    @Override
    public void showMessage(int resId, boolean state) {
        showToast(resId, state);
    }

    public void setSilenced(boolean silenced) {
        this.silenceButton.setSelected(silenced);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setTalkVisible(boolean visible) {
        // Changes enabled state, not visibility; the button stays on screen but greyed out.
        ViewUtils.setEnabled(visible, new View[]{this.playTalkLandButton});
    }

    @Override
    public void updateStreamIcon(int windowIndex) {
        // Only the selected window drives the shared stream button.
        if (windowIndex != this.playWindow.getSelectedWindowIndex()) {
            return;
        }
        // With mode support: mode 0 shows the self-adapting icon and mode 1 the clear icon. Mode
        // -1 shows the HD icon if the window is on the high stream and the SD icon if not. Any
        // other mode keeps the SD default. Without mode support, a selector icon is used and its
        // selected state marks the high stream.
        if (this.deviceManager.getStreamState().supportsStreamMode(windowIndex)) {
            int streamMode = this.deviceManager.getStreamState().getStreamMode(windowIndex);
            int iconRes = R.drawable.device_body_preview_sd_n;
            if (streamMode != -1) {
                if (streamMode != 0) {
                    if (streamMode == 1) {
                        iconRes = R.drawable.gateway_body_list_clear_n;
                    }
                } else {
                    iconRes = R.drawable.gateway_body_list_selfadapting_n;
                }
            } else if (this.deviceManager.getStreamState().isHighStream(windowIndex)) {
                iconRes = R.drawable.device_body_preview_hd_n;
            }
            this.playStreamLandButton.setImageResource(iconRes);
            return;
        }
        boolean highStream = this.deviceManager.getStreamState().isHighStream(windowIndex);
        this.playStreamLandButton.setImageResource(R.drawable.preview_stream_selector);
        this.playStreamLandButton.setSelected(highStream);
    }

    @Override
    public void setTitleText(String title) {
        this.topbarTitle.setText(title);
    }

    @Override
    public void updateSoundButton() {
        // The index and sound state are read on the calling thread; only the button change is
        // posted.
        final int selectedWindowIndex = this.playWindow.getSelectedWindowIndex();
        final boolean soundOpen = this.deviceManager.getStreamState().isSoundOpen(selectedWindowIndex);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                VideoDoorCallActivity.this.playLandButton.setSelected(soundOpen);
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setContentView(R.layout.video_door_call_activity);
        super.onCreate(bundle);
        // Full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // initControllers must run before handleIntent, which uses the presenter and the touch
        // layouts.
        initControllers();
        handleIntent(getIntent());
        LCConfiguration.isVideoDoorCalling = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug("32752", "VideoDoorCallActivity ondestory");
        this.cacheStore.putBoolean("visibleState", false);
        // Playback is stopped only if the player still reports playing windows.
        if (CommonHelper.isNotEmpty(this.videoPlayer.getPlayingWindows()) && this.presenter != null) {
            this.presenter.stopPlay();
        }
        // Cleared so the rest of the app no longer sees a door call in progress.
        LCConfiguration.isVideoDoorCalling = false;
    }

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        if (AppConstant.EVENT_FINISH_VIDEO_DOOR.equals(messageEvent.getCode())) {
            finish();
        }
        // A talk event that arrives while the screen is not resumed closes the loading dialog and
        // switches talking off, so the microphone link does not stay open in the background.
        if ("isTalking".equals(messageEvent.getCode()) && !this.resumed) {
            LogUtils.debug("32752", "videodoor call activity InVisible -> stopTalk");
            hideLoading();
            this.deviceManager.getTalkHelper().setTalking(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundleExtra = intent.getBundleExtra("previewData");
        if (bundleExtra != null) {
            this.presenter.setPreviewData(bundleExtra);
        }
        // An intent for a new call reuses this screen; the current ring is stopped before
        // handleIntent restarts preview with the new data.
        this.presenter.stopRing();
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.debug("32752", "VideoDoorCallActivity onPause->stopPreview");
        this.resumed = false;
        this.cacheStore.putBoolean("visibleState", false);
        this.presenter.stopPreview();
        // When finishing, the presenter is released and the timeout cancelled. Otherwise the call
        // is only silenced: the silence button is marked, the ring stops, and the timeout message
        // stays queued.
        if (isFinishing()) {
            LogUtils.debug("32752", "VideoDoorCallActivity onPause-> uninit & shutdown");
            this.presenter.release();
            cancelCallTimeout();
            return;
        }
        this.silenceButton.setSelected(true);
        this.presenter.stopRing();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;
        this.cacheStore.putBoolean("visibleState", true);
        // The talk button is disabled on every resume until something enables it again.
        setTalkVisible(false);
        if (this.firstResume) {
            this.firstResume = false;
            return;
        }
        // Preview was stopped in onPause, so later resumes replay the saved channels. A null or
        // empty list leaves the window idle.
        if (this.channelList != null && this.channelList.size() > 0) {
            this.presenter.playChannels(this.channelList);
        }
    }

    /**
     * Only cancels the call timeout, which also stops the ring.
     */
    public void stopTalking() {
        cancelCallTimeout();
    }
}
