/*
 * Runs a single-window live video player with an editable motion-detection grid laid over it. The
 * player presenter, a ChannelPlayPresenter, drives playback. imagePresenter, a
 * MotionRegionPresenter, restores the device and channel from the arguments, supplies the grid
 * through setImageBytes and takes it back through getImageBytes. showContent hides the grid editor
 * and its buttons, and they appear only when grid data arrives while window 0 is playing. The grid
 * is also stored on the video window under "motionRegion", so an edited grid survives a pause and
 * a replay. Standby-capable channels are woken through the device provider before play is retried.
 */
package com.mm.android.playmodule.previewsetting.p_motionarea;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorreno.videoview.ChannelSource;
import com.lorreno.videoview.ItemAdapter;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.command.Encryptable;
import com.lorreno.videoview.command.RecordSource;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.playmodule.j.PlaybackView;
import com.mm.android.playmodule.j.VideoHost;
import com.mm.android.playmodule.coverview.LivePreviewWindowController;
import com.mm.android.playmodule.coverview.VideoGridAdapter;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.fragment.MediaPlayBaseFragment;
import com.mm.android.playmodule.play.BasePlayPresenter;
import com.mm.android.playmodule.play.ChannelPlayPresenter;
import com.mm.android.playmodule.previewsetting.contract.PreviewImageContract;
import com.mm.android.playmodule.previewsetting.presenter.MotionRegionPresenter;
import com.mm.android.ralbera.share.views.motionareaview.MotionAreaView;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.MediaPlayUtils;
import app.api.config.ServiceProviders;

public class MotionAreaSettingFragment<T extends PreviewImageContract.ImagePresenter> extends MediaPlayBaseFragment implements PreviewImageContract.ImageView2, View.OnClickListener, VideoEncryptInputDialog.PasswordCallback, VideoHost, MotionAreaView.MotionAreaChangedListener {
    /**
     * Assigned only in initPresenter. initViews, onRecordStarted, the click handlers and others
     * dereference it, so they rely on initData having already run.
     */
    T imagePresenter;

    /**
     * The four editor buttons are shown and hidden as one group by setImageBytes and showContent.
     * undoButton is also enabled or disabled to show whether there are changes to save.
     */
    protected TextView undoButton;
    protected TextView clearButton;
    protected TextView resetButton;
    protected TextView modeButton;

    protected MotionAreaView motionAreaView;
    /**
     * Gate for onClick: while it is false, every click is ignored. setRefreshing writes its
     * argument straight into it, so setRefreshing(false) blocks all the controls.
     */
    protected boolean touchEnabled = true;

    private TextView guideTip;
    private RelativeLayout guideLayout;

    @Override
    public void cancel() {
        MediaPlayUtils.dismissEncryptDialog(getActivity());
    }

    @Override
    public void cancelProgressDialog() {
        dissmissProgressDialog();
    }

    @Override
    protected CommonTitle createCommonTitle(View rootView) {
        // No CommonTitle is built. Back navigation comes from the motion_area_back view wired in
        // bindViews.
        return null;
    }

    @Override
    protected LCVideoView createVideoView(View rootView) {
        return (LCVideoView) rootView.findViewById(R.id.motion_area_video_view);
    }

    @Override
    protected VideoGridAdapter createCoverView(LCVideoView videoView) {
        // The casts of coverView to LivePreviewWindowController throughout this class depend on
        // the cover being built as that type here.
        return new LivePreviewWindowController(videoView, this, this);
    }

    @Override
    protected BasePlayPresenter createPresenter() {
        // getPresenter() is cast to PlaybackView everywhere, so the presenter created here must
        // implement that interface.
        return new ChannelPlayPresenter(this);
    }

    @Override
    public void onAuthLockClick(int windowId) {
        // Opens the same password dialog as onLockClick, but with the final flag set to true. This
        // fragment is passed as the dialog's callback.
        super.onAuthLockClick(windowId);
        ((PlaybackView)getPresenter()).showPasswordDialog(this, windowId, true);
    }

    @Override
    protected void setupPlayer(LCVideoView videoView) {
        videoView.setNeedRefreshAllCellWindowLayout(false);
        ((PlaybackView)getPresenter()).applyVideoState(videoView, this, true, true);
    }

    @Override
    public ItemAdapter getPlayerConfig() {
        // The cover view doubles as the player's item adapter.
        return getCoverView();
    }

    @Override
    public void onStatusChanged(int winId, String statusCode, int message) {
        MediaPlayUtils.dismissEncryptDialogById(getActivity(), winId);
        // Any status change first closes that window's password dialog. For these two codes, the
        // cell is also hidden and its background set to the channel's background image URL, or to
        // null when the window stores no channelInfo. Any local recording on the window is then
        // stopped.
        if(TextUtils.equals(statusCode, "16390") || TextUtils.equals(statusCode, "12")){
            UniChannelInfo uniChannelInfo = (UniChannelInfo) videoView.getWindowSerializable(winId, "channelInfo");
            coverView.hideCell(winId);
            coverView.setCellUrl(winId, uniChannelInfo == null?null : uniChannelInfo.getBackgroudImgURL());
            ((LivePreviewWindowController)coverView).stopLocalRecord(winId);
        }
    }

    /** The channel's camera is in the window (LCVideoView reports ADD_CAMERA_SUCCESS here). */
    @Override
    public void onBufferStart(int windowId) {
        // Binds only when imagePresenter already holds both device and channel info; otherwise the
        // call does nothing.
        refreshMotionRegion();
    }

    @Override
    public void onAudioToggled(int winId, boolean enable) {
        // The toggled flag is written to this window property, and that window's password dialog
        // title is updated to match.
        videoView.setWindowBoolProperty(winId, "lc.player.property.RTSP_AUTH_FAILED", enable);
        MediaPlayUtils.updateEncryptDialogTitle(getActivity(), winId, enable);
    }

    @Override
    public void onRefreshClick(int winId) {
        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(winId, "channelInfo");
        // Standby-capable channels first have play blocked (CAN_PLAY false) and the wake-up flag
        // set, then the cell is re-laid out and openChannel restarts play after the device
        // answers. Other channels are replayed at once.
        if (MediaPlayFuncSupportUtils.hasStandbyAbility(channelInfo))
        {
            videoView.setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", false);
            videoView.setWindowBoolProperty(winId, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", true);
            ((LivePreviewWindowController)coverView).hideCell(winId);
            ((LivePreviewWindowController)coverView).layoutCell(videoView.getSelectedWinID(), false, true, false);

            openChannel(channelInfo, winId);
        }
        else
        {
            onStartPlayClick(winId);
        }
        // Runs in both branches, without waiting for the wake-up reply on the standby path.
        dissmissProgressDialog();
    }

    @Override
    public void onSmartLocateClick(int winId) {
        // With no camera attached to the window there is nothing to relocate.
        if (!videoView.isCameraExist(winId)) {
            return;
        }

        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(winId, "channelInfo");
        // Same wake-up path as onRefreshClick, but only reached once a camera exists in the
        // window.
        if (MediaPlayFuncSupportUtils.hasStandbyAbility(channelInfo))
        {
            videoView.setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", false);
            videoView.setWindowBoolProperty(winId, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", true);
            ((LivePreviewWindowController)coverView).hideCell(winId);
            ((LivePreviewWindowController)coverView).layoutCell(videoView.getSelectedWinID(), false, true, false);
            openChannel(channelInfo, winId);
        }
        else
        {
            ((LivePreviewWindowController)coverView).hideCell(winId);
            ((LivePreviewWindowController)coverView).updateCell(winId);

            // Devices with the "Dormant" ability get their channel source marked loaded (dormant) before
            // play. onRecordStarted clears the flag once recording starts.
            if(imagePresenter.getDeviceInfo().hasAbility("Dormant") && videoView.getWindowSource(winId) instanceof ChannelSource){
                ((ChannelSource)videoView.getWindowSource(winId)).setLoaded(true);
            }
            onStartPlayClick(winId);
        }
    }

    // Wakes the standby channel, then allows playback again and starts it
    private void openChannel(UniChannelInfo channelInfo, final int winId)
    {
        // Runs once the wake-up request answers. The wake-up flag is cleared and CAN_PLAY
        // re-enabled before onStartPlayClick, since CAN_PLAY stays false from the caller until then.
        MessageCallback callBack = new MessageCallback()
        {
            // msg itself is not read, so any reply from the provider continues to play.
            @Override
            public void onMessage(Message msg)
            {
                videoView.setWindowBoolProperty(winId, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", false);
                videoView.setWindowSerializable(videoView.getSelectedWinID(), "channelInfo", channelInfo);
                videoView.setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", true);
                ((LivePreviewWindowController)coverView).updateCell(winId);
                onStartPlayClick(winId);
            }
        };

        // The channel index is sent as a decimal string, e.g. index 3 becomes "3". Until the
        // callback fires, the window keeps CAN_PLAY false.
        ServiceProviders.getDeviceProvider().wakeUpDevice(channelInfo.getDeviceSnCode(), String.valueOf(channelInfo.getIndex()), callBack);
    }

    @Override
    public void onStartPlayClick(int windowId) {
        ((PlaybackView)getPresenter()).setVideoControls(videoView, true, true);
    }

    @Override
    public void onRecordStarted(int winId) {
        PlayerSource src = this.videoView.getWindowSource(winId);
        // The source is cast to both RecordSource and Encryptable, so any non-null source reaching
        // here must implement both. Its password is stored against the device for later use.
        if (src != null )
        {
            ServiceProviders.getDeviceProvider().saveDevicePassword(((RecordSource) src).getDeviceId2(), ((Encryptable) src).getPassword());
        }

        // Re-enables play on the window, undoing the CAN_PLAY false set on the wake-up paths.
        videoView.setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", true);

        if(imagePresenter.getDeviceInfo().hasAbility("Dormant") && videoView.getWindowSource(winId) instanceof ChannelSource){
            ((ChannelSource)videoView.getWindowSource(winId)).setLoaded(false);
        }
        MediaPlayUtils.dismissEncryptDialogById(getActivity(), winId);

        // A region saved under "motionRegion" (by setImageBytes or onPause) is restored when
        // playback starts. Without one, the editor stays hidden and imagePresenter.saveImages() is
        // asked for the grid.
        byte[][] motionRegion = (byte[][]) videoView.getWindowSerializable(winId, "motionRegion");
        if (motionRegion != null)
            setImageBytes(motionRegion);
        else
        {
            showContent();
            imagePresenter.saveImages();
        }
    }

    @Override
    public void onLockClick(int windowId) {
        ((PlaybackView)getPresenter()).showPasswordDialog(this, windowId, false);
    }

    @Override
    public void onCloseClick(int winId, String password) {
        ((PlaybackView)getPresenter()).startLivePlay(videoView, winId, getHandler(), imagePresenter.getChannelInfo(), password);
    }

    @Override
    public void onConfirm(int winId, String password) {
        ((PlaybackView)getPresenter()).startRecordPlayback(videoView, winId, imagePresenter.getDeviceInfo(), imagePresenter.getChannelInfo(), password);
    }

    @Override
    protected void initViews(View rootView) {
        bindViews(rootView);
        // The grid request answers through setImageBytes. The grid is shown only if window 0 is
        // already playing; otherwise it waits until onRecordStarted restores it.
        imagePresenter.saveImages();
    }

    @Override
    protected void initData() {
        // initPresenter must come first, because restoreState is called on the presenter it
        // creates. The Bundle is the one built by newInstance.
        initPresenter();
        imagePresenter.restoreState(getArguments());
    }

    @Override
    public void initPresenter() {
        // The cast to T is unchecked. Whatever T is declared as, the instance is always a
        // MotionRegionPresenter.
        imagePresenter = (T) new MotionRegionPresenter(this);
    }

    public int getWinId() {
        // Fixed at window 0. setImageBytes and onPause use it to address the single player window.
        return 0;
    }

    @Override
    public Context getContextInfo() {
        return getContext();
    }

    @Override
    public void showToastInfo(int tipRes) {
        toast(tipRes);
    }

    @Override
    public void showToastInfo(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog(R.layout.common_progress_loading);
    }

    @Override
    public void viewFinish() {
        if (getActivity()!=null)
            getActivity().finish();
    }

    @Override
    public void finish() {

    }

    @Override
    public boolean isViewActive() {
        // True only while attached to an activity and added, so presenter replies can check this
        // before touching views.
        return (getActivity() != null && isAdded());
    }

    @Override
    public void setImageBytes(byte[][] bytes) {
        // A null grid is ignored and leaves the editor unchanged.
        if (bytes == null)
            return;

        // Stored on the window first, so onRecordStarted can restore this grid after playback
        // restarts.
        videoView.setWindowSerializable(getWinId(), "motionRegion", bytes);

        // The grid size comes from the array. An array of 18 rows of 22 bytes gives
        // setGridSize(18, 22). bytes[0] requires at least one row.
        motionAreaView.setGridSize(bytes.length, bytes[0].length);
        motionAreaView.setAreas(bytes);
        // The editor and buttons appear only while window 0 is PLAYING. In any other state they
        // are hidden, and the stored grid is applied again when recording starts.
        if(videoView.getPlayState(getWinId()) == PlayState.PLAYING)
        {
            motionAreaView.setVisibility(View.VISIBLE);
            ViewUtils2.setAllViewsVisibility(View.VISIBLE, new View[]{this.undoButton, this.clearButton, this.resetButton, this.modeButton});
        }
        else
        {
            showContent();
        }
    }

    @Override
    public byte[][] getImageBytes() {
        // Returns whatever the editor currently holds, including unsaved edits.
        return motionAreaView.getAreas();
    }

    @Override
    public void onMotionAreaChanged(boolean hasChanged) {
        // undoButton's enabled state follows hasChanged, so undoing every edit can disable it
        // again.
        ViewUtils2.setViewsEnabledWithAnimation(hasChanged, this.undoButton);
    }

    @Override
    public void onLoading(int winId) {
        // The grid is hidden while the window is loading, because it is only valid over a playing
        // picture.
        showContent();
    }

    @Override
    public void unInit() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Layout, full screen and orientation are set up first. The player is then released and
        // reattached with the channel and device that initData restored.
        refreshLayout();
        ScreenUtils.setFullScreen(getActivity());
        requestOrientation(0, true);

        ((PlaybackView)getPresenter()).releaseVideo();
        ((PlaybackView)getPresenter()).attachVideoView(imagePresenter.getChannelInfo(), imagePresenter.getDeviceInfo(), videoView);
    }

    @Override
    public boolean onBackPressed() {
        // handleBackPress consumes the press when it closes the password dialog or shows the exit
        // prompt. Only otherwise does the base class handle it.
        return handleBackPress() || super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The password dialog is closed before the base teardown, so it does not outlive the
        // fragment.
        MediaPlayUtils.dismissEncryptDialog(getActivity());
        super.onDestroy();
    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_motion_area_setting, null);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        this.touchEnabled = isRefreshing;
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        // Only the camera-close action registered in createBroadCast is acted on, and a broadcast
        // without extras is dropped. The close flag and serial number are passed on to
        // startLivePreview.
        if("DEVICE_CAMERA_CLOSE_STATE_CHANGE".equals(intent.getAction())) {
            if (intent.getExtras() == null) {
                return;
            }
            final boolean isCameraClose = intent.getExtras().getBoolean("CAMERA_CLOSE_STATE");
            final String deviceSN = intent.getStringExtra("sncode");

            ((PlaybackView)getPresenter()).startLivePreview(videoView, getHandler(), imagePresenter.getChannelInfo(), deviceSN, isCameraClose);
        }
    }

    @Override
    protected void onNetworkDisconnected(String networkTypeName) {
        ((PlaybackView)getPresenter()).setVideoSource(videoView, networkTypeName);
    }

    @Override
    protected void onNetworkConnected(String networkTypeName, String type) {
        ((PlaybackView)getPresenter()).setVideoControls(videoView, false, false);
    }

    @Override
    protected IntentFilter createBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        // The single action that onReceive handles.
        intentFilter.addAction("DEVICE_CAMERA_CLOSE_STATE_CHANGE");
        return intentFilter;
    }

    @Override
    protected void handlePlayMessage(Message message) {
        // arg1 carries the window. Video is always stopped. The refresh path runs again only when
        // the window is still playable and obj is not "RECEIVE_CAMERA_OPEN_NOTIFY".
        if (message.what == 12291)
        {
            int windowId = message.arg1;
            // Replay unless the message reports the camera was just opened
            boolean isRetry = videoView.isWindowPlayable(windowId) && !"RECEIVE_CAMERA_OPEN_NOTIFY".equals((String)message.obj);
            ((PlaybackView)getPresenter()).stopVideo(videoView);

            if(isRetry)
            {
                onRefreshClick(windowId);
            }
        }
        else if (message.what == 12292)
        {
            // This message hides the editor and its buttons.
            showContent();
        }
    }

    @Override
    public void onPause() {
        // The player is stopped, then the editor's current areas, unsaved changes included, are
        // stored on the window before the base pause runs.
        videoView.stopPlayer(getWinId());
        videoView.setWindowSerializable(getWinId(), "motionRegion", motionAreaView.getAreas());
        super.onPause();
    }

    @Override
    public void onResume() {
        ((PlaybackView)getPresenter()).setVideoControls(videoView, false, true);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (!touchEnabled)
            return;

        int id = v.getId();
        if(id == R.id.motion_area_back)
        {
            // While the channel is online, leaving requires confirmation; offline, the activity
            // finishes at once.
            if (imagePresenter.isChannelOnline()) {
                showExitDialog();
            } else {
                viewFinish();
            }
        }
        else if(id == R.id.motion_area_undo)
        {
            // The save button: the presenter's loadImages sends the areas to the device.
            imagePresenter.loadImages();
        }
        else if(id == R.id.motion_area_clear)
        {
            // Clear asks for confirmation first, while reset below acts immediately.
            showClearDialog();
        }
        else if(id == R.id.motion_area_reset)
        {
            motionAreaView.resetAreas();
            // A reset or clear is a change to save, so save is enabled.
            ViewUtils2.setViewsEnabledWithAnimation(true, this.undoButton);
        }
        else if(id == R.id.motion_area_mode)
        {
            // Selection flips on each tap. Selected means mode 1 with the selected icon;
            // unselected means mode 0 with the normal icon. On the first tap, false becomes true
            // and the mode becomes 1.
            v.setSelected(!v.isSelected());
            int resId = v.isSelected() ? R.drawable.motion_area_mode_selected : R.drawable.motion_area_mode_normal;
            modeButton.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);

            int mode = v.isSelected() ? 1: 0;
            motionAreaView.setMode(mode);
        }
        else if(id == R.id.motion_area_guide_tip)
        {
            // Marks the guide as seen for the current user. Only a tap on the tip text hides it:
            // taps on guideLayout reach onClick but match no branch.
            markTipShown("MOTION_AREA_GUIDE_TIP_FLAG");
            guideLayout.setVisibility(View.GONE);
        }
    }

    public boolean hasShownTip(String prefsStringKey) {
        // The key is the prefix followed by the user id, e.g. "MOTION_AREA_GUIDE_TIP_FLAG" plus
        // "42", so each user keeps a separate flag. The result stays false when no store instance
        // is returned.
        PrefsStore prefsStore = PrefsStore.getInstance(ServiceProviders.getAppProvider().getAppContext());
        boolean result = false;
        if (prefsStore != null) {
            result = prefsStore.getBoolean(prefsStringKey + ServiceProviders.getUserProvider().getUserId());
        }
        return result;
    }

    public void markTipShown(String prefsStringKey) {
        // Writes true under the same per-user key that hasShownTip reads.
        PrefsStore prefsStore= PrefsStore.getInstance(ServiceProviders.getAppProvider().getAppContext());
        prefsStore.putBoolean(prefsStringKey + ServiceProviders.getUserProvider().getUserId(), true);
    }


    private void showExitDialog() {
        // Cancel only closes the dialog; Exit finishes the activity through viewFinish.
        new LCAlertDialog.Builder(getActivity()).setTitle(getString(R.string.motion_area_exit_confirm)).setLeftButton(R.string.common_cancel, null).setRightButton(getString(R.string.common_exit), new LCAlertDialog.ButtonClickListener() {
            public void onButtonClick(LCAlertDialog dialog, int which, boolean isCheck) {
                MotionAreaSettingFragment.this.viewFinish();
            }
        }).build().show(getChildFragmentManager(), null);
    }

    private void showClearDialog() {
        // On confirm, every area is removed and undoButton is enabled, because clearing counts as
        // a change to save.
        new LCAlertDialog.Builder(getActivity()).setTitle(getString(R.string.motion_area_clear_confirm)).setLeftButton(R.string.common_cancel, null).setRightButton(getString(R.string.common_confirm), new LCAlertDialog.ButtonClickListener() {
            public void onButtonClick(LCAlertDialog dialog, int which, boolean isCheck) {
                motionAreaView.clearAllAreas();
                ViewUtils2.setViewsEnabledWithAnimation(true, undoButton);
            }
        }).build().show(getChildFragmentManager(), null);
    }

    public boolean handleBackPress() {
        // Checked in order: an open password dialog is closed first. Otherwise the exit prompt is
        // shown only when the editor is visible and the channel is online. False lets the caller
        // fall back to the default back handling.
        if (MediaPlayUtils.isEncryptDialogVisible(getActivity()))
        {
            MediaPlayUtils.dismissEncryptDialog(getActivity());
            return true;
        }

        if((motionAreaView.getVisibility() == View.VISIBLE) && imagePresenter.isChannelOnline())
        {
            showExitDialog();
            return true;
        }
        return false;
    }

    private void bindViews(View rootView) {
        motionAreaView = (MotionAreaView) rootView.findViewById(R.id.motion_area_view);
        motionAreaView.setDraggingAnimation(false);
        // Edits in the grid report back through onMotionAreaChanged, which drives undoButton.
        motionAreaView.setMotionAreaChangedListener(this);
        rootView.findViewById(R.id.motion_area_back).setOnClickListener(this);
        undoButton = (TextView) rootView.findViewById(R.id.motion_area_undo);
        undoButton.setOnClickListener(this);
        // Save starts disabled and is enabled only by an edit, reset or clear.
        ViewUtils2.setViewsEnabledWithAnimation(false, undoButton);
        clearButton = (TextView) rootView.findViewById(R.id.motion_area_clear);
        clearButton.setOnClickListener(this);
        resetButton = (TextView) rootView.findViewById(R.id.motion_area_reset);
        resetButton.setOnClickListener(this);
        modeButton = (TextView) rootView.findViewById(R.id.motion_area_mode);
        modeButton.setOnClickListener(this);
        guideLayout = (RelativeLayout) rootView.findViewById(R.id.motion_area_guide_layout);
        guideTip = (TextView) rootView.findViewById(R.id.motion_area_guide_tip);
        // Both the guide layout and its tip text send clicks to onClick.
        guideLayout.setOnClickListener(this);
        guideTip.setOnClickListener(this);

        // The editor starts hidden and is shown only once grid data arrives during playback.
        showContent();
    }

    @Override
    public void showContent() {
        // Hides the grid editor and all four buttons together; nothing here makes them visible
        // again.
        motionAreaView.setVisibility(View.GONE);
        ViewUtils2.setAllViewsVisibility(View.GONE, this.undoButton, this.clearButton, this.resetButton, this.modeButton);
    }

    private void refreshMotionRegion() {
        // Requires both infos, which imagePresenter fills from the arguments in restoreState.
        if (imagePresenter.getDeviceInfo() != null && imagePresenter.getChannelInfo() != null) {
            ((PlaybackView) getPresenter()).bindChannelView(imagePresenter.getChannelInfo(), imagePresenter.getDeviceInfo(), videoView);
        }
    }

    public static MotionAreaSettingFragment newInstance(String deviceSnCode, String channelId) {
        MotionAreaSettingFragment fragment = new MotionAreaSettingFragment<>();
        Bundle args = new Bundle();
        // These keys form the Bundle that initData passes to imagePresenter.restoreState.
        args.putString("channel_id", channelId);
        args.putString("device_id", deviceSnCode);
        fragment.setArguments(args);
        return fragment;
    }
}
