/*
 * Shows a channel's live video full screen in landscape, with a ChooseAreaFrameLayout on top where
 * the user draws, adds, deletes, undoes and clears detection regions. The settings presenter
 * (mPresenter) loads the device's Region and calls showRegion, which picks one motion type's point
 * string and region limit, parses it into point lists scaled from 0..8191 to frame pixels plus a
 * margin, and caches them in mPointLists. Areas are drawn only while the window is PLAYING;
 * hideControls wipes the drawn areas on loading or status changes, and onRecordStarted redraws
 * them from the cache. Playback work goes through the separate play presenter from getPresenter(),
 * cast to PlaybackView. initData must create mPresenter before initViews, because bindViews and
 * loadSettings both use it.
 */
package com.mm.android.playmodule.previewsetting.p_motionarea;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.ItemAdapter;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.command.RecordSource;
import com.lorreno.videoview.command.Encryptable;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.Region;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.MediaFileUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.ChooseAreaFrameLayout;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.ChoosePoint;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.coverview.LivePreviewWindowController;
import com.mm.android.playmodule.coverview.VideoGridAdapter;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.fragment.MediaPlayBaseFragment;
import com.mm.android.playmodule.j.PlaybackView;
import com.mm.android.playmodule.j.VideoHost;
import com.mm.android.playmodule.play.BasePlayPresenter;
import com.mm.android.playmodule.play.ChannelPlayPresenter;
import com.mm.android.playmodule.previewsetting.contract.PreviewSettingContract;
import com.mm.android.playmodule.previewsetting.presenter.AiDetectionPresenter;
import com.mm.android.playmodule.utils.MediaPlayUtils;

import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Two presenters coexist: mPresenter (type T, built as AiDetectionPresenter in initPresenter) owns
 * settings and channel data, while getPresenter() returns the ChannelPlayPresenter from
 * createPresenter and drives the player.
 */
public class AIMotionAreaSettingFragment<T extends PreviewSettingContract.PreviewPresenter> extends MediaPlayBaseFragment implements PreviewSettingContract.PreviewView, View.OnClickListener, VideoEncryptInputDialog.PasswordCallback, VideoHost, ChooseAreaFrameLayout.FrameAreaSelectedListener {

    private static final int AUTO_HIDE_DELAY_MS = 5000;
    /**
     * When mMaxRegionCount equals this value, showRegion parses the config as one flat point
     * array, showControlButtons hides add/delete, and isSettingEnabled returns true.
     */
    private static final int SINGLE_MODE = 1;

    /**
     * Written only by setRefreshing; while false, onClick ignores every button.
     */
    protected boolean mClickEnabled = true;
    protected TextView mBackButton;
    protected TextView mStatusText;
    protected TextView mUndoButton;
    protected TextView mClearButton;
    protected TextView mAddButton;
    protected TextView mDeleteButton;

    private RelativeLayout mRootLayout;
    private ChooseAreaFrameLayout mAreaFrame;
    private RelativeLayout mHintLayout;
    private RelativeLayout mGuideTipLayout;
    private TextView mGuideTipClose;

    /**
     * Regions parsed by the last showRegion call; kept apart from the frame so onRecordStarted can
     * redraw them after hideControls has removed the drawn areas.
     */
    List<List<ChoosePoint>> mPointLists;
    /**
     * Settings presenter; distinct from the play presenter that getPresenter() returns.
     */
    T mPresenter;
    /**
     * Whitespace-free copy of the last multi-region config; only parseMultiRegionConfig writes it.
     */
    private String mRawConfig = null;
    /**
     * 25 dp in pixels, set in initData; added to every scaled coordinate, so points are offset
     * from the frame's top-left by this margin.
     */
    private int mMarginPx;
    // 最大区域 默认为 1
    private int mMaxRegionCount = 1;
    private Runnable mHideHintRunnable;
    /**
     * Stays false until showLoading2, so touches and selections before then do not show the hint
     * layout.
     */
    private boolean mControlsEnabled = false;
    /**
     * -1 means no area selected; set by onAreaSelected and reset after a delete.
     */
    private int mSelectedIndex = -1;

    /**
     * Converts one point string such as "[4096,2048]" into a list holding one ChoosePoint, or an
     * empty list when the text does not split into exactly two values. replace removes every
     * bracket, not just the outer ones. A non-numeric value makes Float.valueOf throw
     * NumberFormatException, which the callers' JSONException handlers do not catch.
     */
    private List<ChoosePoint> parseRegionPoints(String regionText) {
        List<ChoosePoint> points = new ArrayList<>();
        if (regionText.endsWith("]")) {
            regionText = regionText.replace("]", "");
        }
        if (regionText.startsWith("[")) {
            regionText = regionText.replace("[", "");
        }
        String[] coords = regionText.split(",");
        if (coords.length == 2) {
            // coordinates are normalized to 0..8191 and clamped to the area size
            float x = (Float.valueOf(coords[0]).floatValue() / 8191.0f) * ((float) this.mAreaFrame.getAreaWidth()) > ((float) this.mAreaFrame.getAreaWidth()) ? ((float) this.mAreaFrame.getAreaWidth()) + ((float) this.mMarginPx) : (Float.valueOf(coords[0]).floatValue() / 8191.0f) * ((float) this.mAreaFrame.getAreaWidth()) + ((float) this.mMarginPx);
            // Same scaling on the vertical axis using the area height; the margin is added on both
            // branches, so y ranges from margin to height + margin.
            float y = (Float.valueOf(coords[1]).floatValue() / 8191.0f) * ((float) this.mAreaFrame.getAreaHeight()) > ((float) this.mAreaFrame.getAreaHeight()) ? ((float) this.mAreaFrame.getAreaHeight()) + ((float) this.mMarginPx) : ((float) this.mMarginPx) + ((Float.valueOf(coords[1]).floatValue() / 8191.0f) * ((float) this.mAreaFrame.getAreaHeight()));
            // Rounding happens after the margin is added, so the stored value is the final pixel
            // position.
            x = MediaFileUtils.roundToTwoDecimals(x);
            y = MediaFileUtils.roundToTwoDecimals(y);
            LogUtils.debug("32752 parseRegionInfo", "x->" + x + " y->" + y);
            points.add(new ChoosePoint(x, y));
        }
        return points;
    }

    /**
     * Expects an array of regions, each an array of points, such as
     * [[[0,0],[8191,0],[8191,8191]],[...]]. Regions with no valid point are dropped. On a
     * JSONException the regions parsed so far are returned, so an empty or malformed string yields
     * an empty list.
     */
    private List<List<ChoosePoint>> parseMultiRegionConfig(String config) {
        List<List<ChoosePoint>> regions = new ArrayList<>();
        this.mRawConfig = config.replace("\n", "").replace(" ", "");
        try {
            JSONArray regionArray = new JSONArray(this.mRawConfig);
            for(int i = 0; i < regionArray.length(); i++) {
                // getString on a nested array returns that array's JSON text, which is parsed
                // again here as the point list.
                JSONArray pointArray = new JSONArray(regionArray.getString(i));
                List<ChoosePoint> points = new ArrayList<>();
                for(int j = 0; j < pointArray.length(); j++) {
                    points.addAll(this.parseRegionPoints(pointArray.getString(j)));
                }

                if(points.size() != 0) {
                    regions.add(points);
                }
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }

        return regions;
    }

    /**
     * Expects a single flat array of points such as [[0,0],[8191,0],[8191,8191]] and wraps them as
     * one region. showRegion passes "" when the type has no config; new JSONArray("") throws, so
     * the result is an empty list.
     */
    private List<List<ChoosePoint>> parseSingleRegionConfig(String config) {
        List<List<ChoosePoint>> regions = new ArrayList<>();
        List<ChoosePoint> points = new ArrayList<>();
        String trimmed = config.replace("\n", "").replace(" ", "");
        try {
            JSONArray pointArray = new JSONArray(trimmed);
            for(int i = 0; i < pointArray.length(); ++i) {
                points.addAll(this.parseRegionPoints(pointArray.getString(i)));
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }

        if(points.size() != 0) {
            regions.add(points);
        }

        return regions;
    }

    /**
     * Any limit other than exactly 1 shows add and delete as well.
     */
    private void showControlButtons() {
        if(this.mMaxRegionCount == 1) {
            ViewUtils2.setAllViewsVisibility(View.VISIBLE, this.mUndoButton, this.mClearButton);
        }
        else {
            ViewUtils2.setAllViewsVisibility(View.VISIBLE, this.mUndoButton, this.mClearButton, this.mAddButton, this.mDeleteButton);
        }
    }

    /**
     * Does nothing until showLoading2 has been called. Cancelling the pending hide first
     * restarts the 5 s timer, so each touch keeps the hint visible for another 5 s.
     */
    private void showControlsTemporarily() {
        if(!this.mControlsEnabled) {
            return;
        }

        this.mHintLayout.removeCallbacks(this.mHideHintRunnable);
        ViewUtils2.setAllViewsVisibility(View.VISIBLE, this.mHintLayout);
        // Edit buttons are offered only while the window is playing; otherwise only the hint
        // layout is shown.
        if(this.videoView.getPlayState(this.getWindowIndex()) == PlayState.PLAYING) {
            this.showControlButtons();
        }
        else {
            ViewUtils2.setAllViewsVisibility(View.GONE, this.mUndoButton, this.mClearButton, this.mAddButton, this.mDeleteButton);
        }

        this.mHintLayout.postDelayed(this.mHideHintRunnable, 5000L);
    }

    /**
     * Reached from btn_clear through showError; confirming removes every drawn area but leaves
     * mPointLists intact.
     */
    private void showClearAllDialog() {
        LCAlertDialog dialog = new LCAlertDialog.Builder(this.getActivity()).setTitle(this.getString(R.string.mobile_ui_private_mobility_detection_location_read_fail)).setLeftButton(R.string.ib_cancel, null).setRightButton(this.getString(R.string.mobile_ui_private_mobility_detection_location_read_retry), new LCAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(LCAlertDialog alertDialog, int which, boolean checked) {
                AIMotionAreaSettingFragment.this.clearAllAreas();
            }
        }).build();
        dialog.show(this.getChildFragmentManager(), null);
    }

    /**
     * Confirming closes the activity through viewFinish; the left button only dismisses.
     */
    private void showExitDialog() {
        LCAlertDialog dialog = new LCAlertDialog.Builder(this.getActivity()).setTitle(this.getString(R.string.mobile_ui_private_traffic_detection_lane_save)).setLeftButton(R.string.ib_cancel, null).setRightButton(this.getString(R.string.mobile_ui_private_desktop_share_exit), new LCAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(LCAlertDialog alertDialog, int which, boolean checked) {
                AIMotionAreaSettingFragment.this.viewFinish();
            }
        }).build();
        dialog.show(this.getChildFragmentManager(), null);
    }

    /**
     * Confirming calls resetAreas on the frame; what that restores is decided by
     * ChooseAreaFrameLayout.
     */
    private void showUndoDialog() {
        LCAlertDialog dialog = new LCAlertDialog.Builder(this.getActivity()).setTitle(this.getString(R.string.mobile_ui_private_mobility_detection_location_read_cancel)).setLeftButton(R.string.ib_cancel, null).setRightButton(this.getString(R.string.mobile_ui_private_mobility_detection_location_read_continue), new LCAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(LCAlertDialog alertDialog, int which, boolean checked) {
                AIMotionAreaSettingFragment.this.mAreaFrame.resetAreas();
            }
        }).build();
        dialog.show(this.getChildFragmentManager(), null);
    }

    private void clearAllAreas() {
        this.mAreaFrame.removeAllAreas();
    }

    /**
     * The limit is checked against the areas currently shown. Example: limit 3 with 3 shown shows
     * a toast naming 3; with 2 shown a new area is added.
     */
    private void addRegion() {
        if(this.mAreaFrame.getShowingViewSize() >= this.mMaxRegionCount) {
            this.toastInCenter(this.getString(R.string.mobile_ui_private_kit_monitor_max_info, new Object[]{Integer.valueOf(this.mMaxRegionCount)}));
            return;
        }

        this.mAreaFrame.addArea(null);
    }

    /**
     * A selection must come from onAreaSelected first; the reset afterwards means a second delete
     * shows the hint toast instead of removing a shifted index.
     */
    private void deleteSelectedRegion() {
        if(this.mSelectedIndex == -1) {
            this.toast(R.string.mobile_ui_private_mobility_detection_smooth_restart_delete_hint);
            return;
        }

        this.mAreaFrame.removeArea(this.mSelectedIndex);
        this.mSelectedIndex = -1;
    }

    /**
     * Binds the channel and device to the video view through the play presenter, and does nothing
     * until the settings presenter holds both. It is run from onBufferStart.
     */
    private void saveRegionConfig() {
        if(this.mPresenter.getDeviceInfo() == null ||
                this.mPresenter.getChannelInfo() == null) {
            return;
        }

        ((PlaybackView)this.getPresenter()).bindChannelView(this.mPresenter.getChannelInfo(), this.mPresenter.getDeviceInfo(), this.videoView);
    }

    /**
     * Must run before anything calls showControlsTemporarily or hideControls, since it creates
     * mHideHintRunnable and looks up the views. It leaves the hint visible with all edit buttons
     * hidden, and enables the start button only when the channel is online.
     */
    private void bindViews(View rootView) {
        this.mBackButton = rootView.findViewById(R.id.btn_back);
        this.mBackButton.setOnClickListener(this);
        this.mRootLayout = rootView.findViewById(R.id.fl_surface_container);
        this.mAreaFrame = rootView.findViewById(R.id.chooseArea);
        this.mAreaFrame.setSelectedListener(this);
        this.mHintLayout = rootView.findViewById(R.id.control_layout);
        this.mStatusText = rootView.findViewById(R.id.btn_start);
        this.mStatusText.setOnClickListener(this);
        this.mUndoButton = rootView.findViewById(R.id.btn_undo);
        this.mUndoButton.setOnClickListener(this);
        this.mClearButton = rootView.findViewById(R.id.btn_clear);
        this.mClearButton.setOnClickListener(this);
        this.mAddButton = rootView.findViewById(R.id.btn_add);
        this.mAddButton.setOnClickListener(this);
        this.mDeleteButton = rootView.findViewById(R.id.btn_delete);
        this.mDeleteButton.setOnClickListener(this);
        this.mGuideTipLayout = rootView.findViewById(R.id.ll_guide_tip);
        this.mGuideTipClose = rootView.findViewById(R.id.tv_close_tv);
        this.mGuideTipLayout.setOnClickListener(this);
        this.mGuideTipClose.setOnClickListener(this);
        this.mHideHintRunnable = new Runnable() {
            @Override
            public void run() {
                AIMotionAreaSettingFragment.this.mHintLayout.setVisibility(View.GONE);
            }
        };
        ViewUtils2.setAllViewsVisibility(View.VISIBLE, this.mHintLayout);
        ViewUtils2.setAllViewsVisibility(View.GONE, this.mUndoButton, this.mClearButton, this.mAddButton, this.mDeleteButton);
        ViewUtils2.setViewsEnabled(this.mPresenter.isChannelOnline(), this.mStatusText);
    }

    /**
     * Returns the frame's changed-points flag; back and btn_back use it to decide whether leaving
     * needs confirmation.
     */
    private boolean hasRegions() {
        return this.mAreaFrame.isPointsChanged();
    }

    /**
     * The flag is stored per user by appending the user id to the key; it reads false when no
     * prefs store is available.
     */
    public boolean isGuideShown(String key) {
        PrefsStore prefs = PrefsStore.getInstance(ServiceProviders.getAppProvider().getAppContext());
        if(prefs != null) {
            return prefs.getBoolean(key +
                    ServiceProviders.getUserProvider().getUserId());
        }

        return false;
    }

    /**
     * The three argument keys are read back by mPresenter.restoreState in initData.
     */
    public static AIMotionAreaSettingFragment newInstance(String deviceId, String channelId, String remindPlayType) {
        AIMotionAreaSettingFragment fragment = new AIMotionAreaSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channel_id", channelId);
        bundle.putString("device_id", deviceId);
        bundle.putString("remindRegionPlayType", remindPlayType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Order matters: an open password dialog is closed first, then unsaved area changes ask for
     * confirmation; returning true consumes the back press.
     */
    public boolean handleBackPressed() {
        if(MediaPlayUtils.isEncryptDialogVisible(this.getActivity())) {
            MediaPlayUtils.dismissEncryptDialog(this.getActivity());
            return true;
        }
        else if(this.hasRegions()) {
            this.showExitDialog();
            return true;
        }

        return false;
    }

    /**
     * Dragging on the video counts as a touch, restarting the hint's auto-hide timer.
     */
    @Override
    public void onDragStart(int windowIndex, float x, float y) {
        this.showControlsTemporarily();
    }

    @Override
    public void showLoading2() {
        this.mControlsEnabled = true;
    }

    /** The channel's camera is in the window (LCVideoView reports ADD_CAMERA_SUCCESS here). */
    @Override
    public void onBufferStart(int windowIndex) {
        this.saveRegionConfig();
    }

    @Override
    public void onStartPlayClick(int windowIndex) {
        ((PlaybackView)this.getPresenter()).setVideoControls(this.videoView, true, true);
    }

    /**
     * Used as the clear-all confirmation entry point; btn_clear calls it directly.
     */
    @Override
    public void showError() {
        this.showClearAllDialog();
    }

    @Override
    public void onCloseClick(int windowIndex, final String error) {
        ((PlaybackView)this.getPresenter()).startLivePlay(this.videoView, windowIndex, this.getHandler(), this.mPresenter.getChannelInfo(), error);
    }

    /**
     * Chooses the region string and limit for motionType, compared case-insensitively. An empty
     * count means 1; a count is parsed with Integer.valueOf, so a non-numeric value throws. An
     * unknown type keeps the current limit and an empty config. Example: "Human" with humanCount
     * "4" sets the limit to 4 and uses the multi-region parser.
     */
    @Override
    public void showRegion(String motionType, Region region) {
        LogUtils.debug("32752 AIMotionAreaSettingFragment", " getAIMotionAreaAsync updateSectionByType");
        String regionConfig = "";
        int maxCount = this.mMaxRegionCount;
        if("car".equalsIgnoreCase(motionType)) {
            maxCount = TextUtils.isEmpty(region.getCarCount()) ? 1 : Integer.valueOf(region.getCarCount());
            if(!TextUtils.isEmpty(region.getCar())) {
                regionConfig = region.getCar();
            }
        }
        else if("human".equalsIgnoreCase(motionType)) {
            maxCount = TextUtils.isEmpty(region.getHumanCount()) ? 1 : Integer.valueOf(region.getHumanCount());
            if(!TextUtils.isEmpty(region.getHuman())) {
                regionConfig = region.getHuman();
            }
        }
        else if("animal".equalsIgnoreCase(motionType)) {
            maxCount = TextUtils.isEmpty(region.getAnimalCount()) ? 1 : Integer.valueOf(region.getAnimalCount());
            if(!TextUtils.isEmpty(region.getAnimal())) {
                regionConfig = region.getAnimal();
            }
        }
        else if("leave".equalsIgnoreCase(motionType)) {
            maxCount = TextUtils.isEmpty(region.getLeaveCount()) ? 1 : Integer.valueOf(region.getLeaveCount());
            if(!TextUtils.isEmpty(region.getLeave())) {
                regionConfig = region.getLeave();
            }
        }
        else if("lose".equalsIgnoreCase(motionType)) {
            maxCount = TextUtils.isEmpty(region.getLoseCount()) ? 1 : Integer.valueOf(region.getLoseCount());
            if(!TextUtils.isEmpty(region.getLose())) {
                regionConfig = region.getLose();
            }
        }
        else if("objectPlacement".equalsIgnoreCase(motionType)) {
            maxCount = TextUtils.isEmpty(region.getObjectPlacementCount()) ? 1 : Integer.valueOf(region.getObjectPlacementCount());
            if(!TextUtils.isEmpty(region.getObjectPlacement())) {
                regionConfig = region.getObjectPlacement();
            }
        }
        else if("objectRemoval".equalsIgnoreCase(motionType)) {
            maxCount = TextUtils.isEmpty(region.getObjectRemovalCount()) ? 1 : Integer.valueOf(region.getObjectRemovalCount());
            if(!TextUtils.isEmpty(region.getObjectRemoval())) {
                regionConfig = region.getObjectRemoval();
            }
        }

        // The limit is stored before parsing because it selects the parser on the next line.
        this.mMaxRegionCount = maxCount;
        this.mPointLists = new ArrayList<List<ChoosePoint>>();
        List<List<ChoosePoint>> parsed = this.mMaxRegionCount == SINGLE_MODE ? this.parseSingleRegionConfig(regionConfig) : this.parseMultiRegionConfig(regionConfig);
        if(parsed != null && parsed.size() != 0) {
            this.mPointLists.addAll(parsed);
        }

        // Areas are drawn only while playing; otherwise the hint is hidden and the parsed regions
        // wait in mPointLists for onRecordStarted.
        if(this.videoView.getPlayState(this.getWindowIndex()) == PlayState.PLAYING) {
            for(int i = 0; i < this.mPointLists.size(); ++i) {
                this.mAreaFrame.addArea(this.mPointLists.get(i));
            }

            ViewUtils2.setAllViewsVisibility(View.VISIBLE, this.mHintLayout);
            ViewUtils2.setViewsEnabledWithAnimation(true, this.mUndoButton, this.mClearButton);
        }
        else {
            ViewUtils2.setAllViewsVisibility(View.GONE, this.mHintLayout);
        }
    }


    /**
     * Saves the entered password for the device and marks the window playable. The window source
     * is cast to both RecordSource and Encryptable, so it must implement both.
     */
    @Override
    public void onRecordStarted(int windowIndex) {
        PlayerSource source = videoView.getWindowSource(windowIndex);
        if (source != null) {
            ServiceProviders.getDeviceProvider().saveDevicePassword(((RecordSource) source).getDeviceId2(), ((Encryptable)source).getPassword());
        }
        videoView.setWindowBoolProperty(windowIndex, "lc.player.property.CAN_PLAY", true);
        MediaPlayUtils.dismissEncryptDialogById(getActivity(), windowIndex);

        // 设置当前页面缓存的区域
        if(null != mPointLists) {
            // Clearing first keeps areas already drawn by showRegion from being added twice.
            mAreaFrame.removeAllAreas();
            for(int i = 0; i < mPointLists.size(); i++) {
                mAreaFrame.addArea(mPointLists.get(i));
            }
            ViewUtils2.setAllViewsVisibility(View.VISIBLE, mHintLayout);
            ViewUtils2.setViewsEnabledWithAnimation(true, mUndoButton, mClearButton);
        }

    }

    /**
     * Writes the per-user flag that isGuideShown reads.
     */
    public void setGuideShown(String key) {
        PrefsStore prefs = PrefsStore.getInstance(ServiceProviders.getAppProvider().getAppContext());
        prefs.putBoolean(key +
                ServiceProviders.getUserProvider().getUserId(), true);
    }

    @Override
    public void onWindowOpened(int windowIndex) {
    }

    @Override
    protected void setupPlayer(LCVideoView videoView) {
        // Turns off the full cell layout refresh before the play presenter applies its video state
        // with this fragment as listener.
        videoView.setNeedRefreshAllCellWindowLayout(false);
        ((PlaybackView)this.getPresenter()).applyVideoState(videoView, this, true, true);
    }

    @Override
    public ItemAdapter getPlayerConfig() {
        return this.getCoverView();
    }

    @Override
    public void onAuthLockClick(int windowIndex) {
        ((PlaybackView)this.getPresenter()).showPasswordDialog(this, windowIndex, false);
    }

    /**
     * Stores pEnabled as the window's RTSP_AUTH_FAILED property and passes the same flag to the
     * password dialog's title.
     */
    @Override
    public void onAudioToggled(int windowIndex, boolean pEnabled) {
        this.videoView.setWindowBoolProperty(windowIndex, "lc.player.property.RTSP_AUTH_FAILED", pEnabled);
        MediaPlayUtils.updateEncryptDialogTitle(this.getActivity(), windowIndex, pEnabled);
    }

    /**
     * For what 12291 the video is stopped, then replayed through onRefreshClick only if the window
     * was playable and obj is not the RECEIVE_CAMERA_OPEN_NOTIFY string; what 12292 hides the
     * areas and hint.
     */
    @Override
    protected void handlePlayMessage(Message message) {
        if(message.what == 12291) {
            int mWindowIndex = message.arg1;
            boolean mIgnoreReplay = "RECEIVE_CAMERA_OPEN_NOTIFY".equals(message.obj);
            boolean needReplay = videoView.isWindowPlayable(mWindowIndex) && !mIgnoreReplay;
            ((PlaybackView)this.getPresenter()).stopVideo(this.videoView);
            if(needReplay) {
                this.onRefreshClick(mWindowIndex);
            }
        }
        else if(message.what == 12292) {
            this.hideControls();
        }
    }

    /**
     * Removes only the drawn areas, not mPointLists, so a later onRecordStarted can restore them.
     */
    @Override
    public void hideControls() {
        this.clearAllAreas();
        ViewUtils2.setAllViewsVisibility(View.GONE, this.mHintLayout);
    }

    /**
     * Returns the points currently on the frame, not the cached mPointLists.
     */
    @Override
    public List<List<ChoosePoint>> getChannelGroups() {
        return this.mAreaFrame.getConfigPointList();
    }

    /**
     * Any status change closes the window's password dialog and hides areas and hint.
     */
    @Override
    public void onStatusChanged(int windowIndex, String statusMsg, int resId) {
        MediaPlayUtils.dismissEncryptDialogById(this.getActivity(), windowIndex);
        this.hideControls();
    }

    @Override
    public void onLoading(int windowIndex) {
        this.hideControls();
    }

    /**
     * Views are bound before loadSettings so a showRegion callback finds mAreaFrame already set.
     */
    @Override
    protected void initViews(View v) {
        this.bindViews(v);
        this.mPresenter.loadSettings();
    }

    /**
     * Selecting an area both records it for btn_delete and restarts the hint timer.
     */
    @Override
    public void onAreaSelected(int index) {
        this.mSelectedIndex = index;
        this.showControlsTemporarily();
    }

    @Override
    protected void onNetworkDisconnected(String mCurChannelId) {
        ((PlaybackView)this.getPresenter()).setVideoSource(this.videoView, mCurChannelId);
    }

    @Override
    public void cancel() {
        MediaPlayUtils.dismissEncryptDialog(this.getActivity());
    }

    @Override
    public void cancelProgressDialog() {
        this.dissmissProgressDialog();
    }

    @Override
    protected void onNetworkConnected(String prevChannelId, String newChannelId) {
        ((PlaybackView)this.getPresenter()).setVideoControls(this.videoView, false, false);
    }

    /**
     * This is the only action onReceive acts on.
     */
    @Override
    protected IntentFilter createBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("DEVICE_CAMERA_CLOSE_STATE_CHANGE");
        return filter;
    }

    @Override
    protected VideoGridAdapter createCoverView(LCVideoView videoView) {
        return new LivePreviewWindowController(videoView, this, this);
    }

    /**
     * Looks up the platform's navigation bar dimension by name; if the id is not found,
     * getIdentifier returns 0 and getDimensionPixelSize throws Resources.NotFoundException.
     */
    public int getNavigationBarHeight() {
        Resources resources = this.getActivity().getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
    }

    @Override
    public void onLockClick(int windowIndex) {
        ((PlaybackView)this.getPresenter()).showPasswordDialog(this, windowIndex, true);
    }

    /**
     * Refresh reuses the start-play path, enabling the video controls again.
     */
    @Override
    public void onRefreshClick(int windowIndex) {
        this.onStartPlayClick(windowIndex);
    }

    @Override
    public void onSmartLocateClick(int windowIndex) {
        // The cover's wake-up button plays the window the same way as its play button.
        this.onStartPlayClick(windowIndex);
    }

    @Override
    public void finish() {
    }

    @Override
    protected BasePlayPresenter createPresenter() {
        return new ChannelPlayPresenter(this);
    }

    /**
     * Only one player window is used, so every window-level call here targets index 0.
     */
    public int getWindowIndex() {
        return 0;
    }

    @Override
    public Context getContextInfo() {
        return this.getContext();
    }

    /**
     * Creates the settings presenter and computes the margin before restoreState reads the
     * arguments built by newInstance.
     */
    @Override
    protected void initData() {
        this.initPresenter();
        Resources resources = this.getActivity().getResources();
        this.mMarginPx = ScreenUtils.dp2px(this.getActivity(), 25f);
        resources.getDisplayMetrics();
        this.mPresenter.restoreState(this.getArguments());
    }

    @Override
    public void initPresenter() {
        // Unchecked cast: T must be a type AiDetectionPresenter satisfies.
        this.mPresenter = (T) new AiDetectionPresenter<>(this);
    }

    @Override
    public boolean isViewActive() {
        return this.getActivity() != null && this.isAdded();
    }

    @Override
    protected CommonTitle createCommonTitle(View view) {
        return null;
    }

    /**
     * Forces landscape full screen, then releases any previous video before attaching the channel
     * and device to this view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.refreshLayout();
        ScreenUtils.setFullScreen(this.getActivity());
        this.requestOrientation(0, true);
        ((PlaybackView)this.getPresenter()).releaseVideo();
        ((PlaybackView)this.getPresenter()).attachVideoView(this.mPresenter.getChannelInfo(), this.mPresenter.getDeviceInfo(), this.videoView);
    }

    @Override
    public boolean onBackPressed() {
        return this.handleBackPressed() ?  true  : super.onBackPressed();
    }

    /**
     * btn_back has no return, but its id matches none of the later checks.
     */
    @Override
    public void onClick(View v) {
        if(!this.mClickEnabled) {
            return;
        }

        int id = v.getId();
        if(id == R.id.btn_back) {
            if(this.hasRegions()) {
                this.showExitDialog();
            }
            else {
                this.viewFinish();
            }
        }

        if(id == R.id.btn_start) {
            this.mPresenter.onStart();
            return;
        }

        // After clear or undo, the start button's enabled state is re-evaluated from the channel's
        // online status.
        if(id == R.id.btn_clear) {
            this.showError();
            ViewUtils2.setViewsEnabled(this.mPresenter.isChannelOnline(), this.mStatusText);
            return;
        }

        if(id == R.id.btn_undo) {
            this.onUndoClick();
            ViewUtils2.setViewsEnabled(this.mPresenter.isChannelOnline(), this.mStatusText);
            return;
        }

        if(id == R.id.btn_add) {
            this.addRegion();
            return;
        }

        if(id == R.id.btn_delete) {
            this.deleteSelectedRegion();
            return;
        }

        // Records the guide as seen for this user before hiding it.
        if(id == R.id.tv_close_tv) {
            this.setGuideShown("MOTION_AREA_GUIDE_TIP_FLAG");
            this.mGuideTipLayout.setVisibility(View.GONE);
            return;
        }
    }

    @Override
    public void onDestroy() {
        MediaPlayUtils.dismissEncryptDialog(this.getActivity());
        super.onDestroy();
    }

    @Override
    protected View onInflateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.i_motion_area_setting_layout, null);
    }

    @Override
    public void onPause() {
        // The player window is stopped before the base class pauses.
        this.videoView.stopPlayer(this.getWindowIndex());
        super.onPause();
    }

    /**
     * Broadcasts without extras are ignored; otherwise the close state and sncode are handed to
     * the play presenter to start live preview.
     */
    @Override
    protected void onReceive(Context context, Intent intent) {
        if("DEVICE_CAMERA_CLOSE_STATE_CHANGE".equals(intent.getAction())) {
            if(intent.getExtras() == null) {
                return;
            }

            boolean isMotion = intent.getExtras().getBoolean("CAMERA_CLOSE_STATE");
            String sncode = intent.getStringExtra("sncode");
            ((PlaybackView)this.getPresenter()).startLivePreview(this.videoView, this.getHandler(), this.mPresenter.getChannelInfo(), sncode, isMotion);
        }
    }

    @Override
    public void onResume() {
        ((PlaybackView)this.getPresenter()).setVideoControls(this.videoView, false, true);
        super.onResume();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The refreshing flag becomes the click gate, so buttons respond only while it is true.
        this.mClickEnabled = refreshing;
    }

    /**
     * Starts playback with the password entered in the dialog, using the device and channel held
     * by the settings presenter.
     */
    @Override
    public void onConfirm(int windowIndex, String password) {
        ((PlaybackView)this.getPresenter()).startRecordPlayback(this.videoView, windowIndex, this.mPresenter.getDeviceInfo(), this.mPresenter.getChannelInfo(), password);
    }

    @Override
    public void showProgressDialog() {
        this.showProgressDialog(R.layout.common_progress_dialog_with_message);
    }

    @Override
    public void showToastInfo(int resId) {
        this.toast(resId);
    }

    @Override
    public void showToastInfo(String msg) {
        this.toast(msg);
    }

    @Override
    public void unInit() {
    }

    @Override
    public void viewFinish() {
        // getActivity() is null once the fragment is detached, in which case nothing happens.
        if(this.getActivity() != null) {
            this.getActivity().finish();
        }
    }

    public void onUndoClick() {
        this.showUndoDialog();
    }

    @Override
    public boolean isSettingEnabled() {
        // True only in single-region mode.
        return this.mMaxRegionCount == SINGLE_MODE;
    }

    @Override
    protected LCVideoView createVideoView(View v) {
        return v.findViewById(R.id.mediaplay_video);
    }
}
