package com.mm.android.playmodule.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import app.api.config.ServiceProviders;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.ZoomType;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.ChannelSource;
import com.lorreno.videoview.command.DevRecordCamera;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.lorreno.videoview.command.Encryptable;
import com.lorreno.videoview.command.RecordSource;
import com.mm.android.messagemodule.ui.activity.PreviewMsgPlaybackVM;
import com.mm.android.messagemodule.ui.activity.PreviewMsgPlaybackHelper;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ToastUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.liveplaybackmix.LiveShareController;
import com.mm.android.playmodule.liveplaybackmix.LiveSoundCameraController;
import com.mm.android.playmodule.liveplaybackmix.PanoramaViewFragment;
import com.mm.android.playmodule.coverview.LivePreviewWindowController;
import com.mm.android.playmodule.j.PlayerPageView;
import com.mm.android.playmodule.j.TalkController;
import com.mm.android.playmodule.popupwindow.ChannelPopupWindow;
import com.mm.android.playmodule.popupwindow.RingtonePopupWindow;
import com.mm.android.playmodule.ui.ChoicesRecyclerView;
import com.mm.android.playmodule.ui.HorizontalToolBar;
import com.mm.android.playmodule.ui.RecordProgressBar;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.ui.ToolBarClickListener;
import com.mm.android.playmodule.ui.VerticalToolBar;
import com.mm.android.playmodule.utils.MediaPlayUtils;

/**
 * Window callbacks here mostly change shared controls only when they concern the selected window.
 * Delayed UI work comes back through handleMessage2.
 */
public class MediaLivePreviewFragment extends MediaPlayBaseFragment implements ToolBarClickListener, ChannelPopupWindow.ChannelSelectListener, PanoramaViewFragment.ModeChangeListener, ThumbImageView.OnThumbClickListener, VideoEncryptInputDialog.PasswordCallback, TalkController.TalkCallback, View.OnClickListener, PlayerPageView, ChoicesRecyclerView.ChoiceListener, PreviewMsgPlaybackHelper.PlaybackListener, RecordProgressBar.RecordProgressBarListener {

    /**
     * handleMessage2 switches on these codes, so they must stay distinct from each other.
     */
    private static final int MSG_PTZ_AUTO_HIDE = 8192;
    private static final int MSG_HIDE_THUMB = 8193;
    private static final int MSG_UPDATE_LIVE_MIX = 517;
    private static final int MSG_SHOW_SOUND = 519;
    private static final int MSG_LIVE_DIMEN = 521;
    private static final int MSG_SHOW_PROGRESS = 9527;
    private static final int MSG_DISMISS_PROGRESS = 2046;

    private ConstraintLayout rootLayout;
    private TextView hintText;
    private ThumbImageView thumbView;
    private TextView titleText;
    private TextView timeText;
    private View alarmButton;
    private LinearLayout toolbarLayout;
    private TextView talkButton;
    private VerticalToolBar verticalToolBar;
    private HorizontalToolBar horizontalToolBar;
    private TextView audioText2;

    private LinearLayout bottomBar2;
    private TextView pageIndexTextView;
    private ImageView audioIcon;

    private ImageView splitModeIcon;

    private PreviewMsgPlaybackHelper playbackViewModel;
    private RingtonePopupWindow popupWindow;
    private com.mm.android.mobilecommon.base.handler.HandlerProvider ringtoneCallback, replyCallback;

    private LiveShareController liveMixHelper;
    private LiveSoundCameraController liveControl;

    private UniDeviceInfo currentDeviceInfo;
    private UniChannelInfo currentChannelInfo;

    private boolean isInitialized = false;
    private int closedWindowId = -1;

    @Override
    public void onTalkVolume(int windowId, int volume) {
    }

    @Override
    public void onZoomTypeChanged(int winId, ZoomType type) {
        int selectedWinID = winId;
        // Zoom gestures are acted on only for the selected window and only while it is PLAYING.
        if (selectedWinID == videoView.getSelectedWinID() && videoView.getPlayState(selectedWinID) == PlayState.PLAYING) {
            ServiceProviders.getStatisticsProvider().trackEvent(getActivity().getApplicationContext(), "A04_realPlay_PTZ", "A04_realPlay_PTZ");

            PtzReqParams ptzReqParams = new PtzReqParams(PtzReqParams.Operation.Move, type == ZoomType.ZOOM_IN ? PtzReqParams.Direction.ZoomIn : PtzReqParams.Direction.ZoomOut);
            ptzReqParams.setDurationType(PtzReqParams.Duration.Short);
            if (currentChannelInfo != null) {
                // Devices with ZoomFocus get a zoomCamera step of 0.1, with "small" for zoom in
                // and "large" for zoom out. All others get the short PTZ move built above. Both
                // paths need currentChannelInfo, which onBufferStart clears.
                if (currentDeviceInfo != null && currentDeviceInfo.hasAbility(UniDeviceInfo.Abilitys.ZoomFocus)) {
                    ServiceProviders.getChannelProvider().zoomCamera(currentChannelInfo.getUuid(), type == ZoomType.ZOOM_IN ? "small" : "large", 0.1, getPanoramaHandler());
                } else {
                    ServiceProviders.getChannelProvider().sendPtzCommand(currentChannelInfo.getUuid(), ptzReqParams, null);
                }
            }
        }
    }

    @Override
    public void onAudioToggled(int winID, boolean isAudioRunning) {
        PlayerSource source = videoView.getWindowSource(winID);
        boolean isChannelSource = source instanceof ChannelSource;
        String password = null;
        if (isChannelSource) {
            // This cast assumes every ChannelSource also implements Encryptable; any other
            // ChannelSource would throw here. The stored password is cleared only when
            // isAudioRunning is false.
            if (!isAudioRunning) {
                ((Encryptable) source).setPassword("");
            }
            UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(winID, "channelInfo");
            coverView.setCoverUrl(winID, channelInfo == null ? null : channelInfo.getBackgroudImgURL());
        } else {
            coverView.setCoverUrl(winID, null);
        }
        // The two failure flags are always set opposite to each other, so the window reports
        // exactly one cause. CAN_PLAY is cleared in either case.
        videoView.setWindowBoolProperty(winID, "lc.player.property.CAN_PLAY", false);
        videoView.setWindowBoolProperty(winID, "lc.player.property.RTSP_AUTH_FAILED", isAudioRunning);
        videoView.setWindowBoolProperty(winID, "lc.player.property.VIDEO_KEY_ERROR", !isAudioRunning);

        VideoEncryptInputDialog source2 = MediaPlayUtils.findEncryptInputDialog(getActivity());
        // If the password dialog is already showing for this same window, only its title changes,
        // and the stored-password lookup below is skipped.
        if (source2 != null && source2.isVisible() && winID == source2.getCallbackId()) {
            MediaPlayUtils.updateEncryptDialogTitle(getActivity(), winID, isAudioRunning);
        } else if (source != null && !isChannelSource) {
            // Recordings use the password stored for their device or cloud account
            if (source instanceof DevRecordCamera) {
                password = ServiceProviders.getDeviceProvider().getDevicePassword(((RecordSource) source).getDeviceId2());
            } else if (source instanceof CloudRecordCamera) {
                password = ServiceProviders.getDeviceProvider().getCloudPassword(((RecordSource) source).getDeviceId2());
            }
            // TextUtils.isEmpty also covers null, so a source that is neither DevRecordCamera nor
            // CloudRecordCamera falls into the setWindowSound branch.
            if (TextUtils.isEmpty(password)) {
                setWindowSound(winID, false);
            } else {
                setPageSelection(winID, R.string.mobile_lorreno_36, false);
            }
        }
    }

    @Override
    public void stopCurrentWindow() {
        int winId = videoView.getSelectedWinID();
        videoView.stopWindow2(winId);

        setControlsEnabled(false, false);
        applyToolBarState(false, false);
        coverView.setCoverBackground(winId, R.drawable.mobile_pub_shape_bg_play_bottom);

        // The cell is hidden and cleared before updateCell, so the refresh runs on the emptied
        // cell.
        coverView.hideCell(winId);
        coverView.clearCell(winId);
        coverView.updateCell(winId);

    }

    @Override
    public void handleMessage2(Message message) {
        LiveShareController liveShareController;
        switch (message.what) {
            case MSG_UPDATE_LIVE_MIX:
                // Messages that arrive after liveMixHelper or videoView is gone are dropped. arg1
                // is passed through unchanged.
                if ((liveShareController = this.liveMixHelper) != null && videoView != null) {
                    liveShareController.refreshShareState(message.arg1);
                    return;
                }
                return;
            case MSG_PTZ_AUTO_HIDE:
                hideControls3();
                return;
            case MSG_HIDE_THUMB:
                // A hide request for a thumbnail that is already hidden is ignored.
                if (thumbView != null && thumbView.isVisible()) {
                    thumbView.hide();
                    return;
                }
                return;
            case MSG_SHOW_SOUND:
                setWindowSound(message.arg1, true);
                return;
            case MSG_LIVE_DIMEN:
                updateBottomBarVisibility(false);
                return;
            case MSG_SHOW_PROGRESS:
                showProgressDialog(R.layout.media_play_waiting);
                return;
            case MSG_DISMISS_PROGRESS:
                dissmissProgressDialog();
                return;
            default:
                return;
        }
    }

    public void selectRingtone() {
        // A ringtone cannot be picked while talk is open on the current page.
        if (videoView.isCurPageTalkOpened()) {
            ToastUtils.showToast(R.string.mobile_lorreno_15);
            return;
        }

        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(videoView.getSelectedWinID(), "channelInfo");
        final UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(videoView.getSelectedWinID(), "deviceInfo");
        // Without both the channel and the device info stored on the selected window, nothing
        // happens and no feedback is shown.
        if (channelInfo != null && deviceInfo != null) {
            final DHChannel findDhChannel = ServiceProviders.getDeviceCacheManager().findDhChannel(deviceInfo.getSnCode(), String.valueOf(channelInfo.getIndex()));

            showProgressDialog(R.layout.media_play_waiting);
            ringtoneCallback = null;
            ringtoneCallback = new com.mm.android.mobilecommon.base.handler.HandlerProvider() {
                @Override
                public void handleMessage(Message msg) {
                    dissmissProgressDialog();
                    // A what of 1 means success, with a RingstoneConfig in obj. Any other value
                    // shows the error message looked up from arg1.
                    if (msg.what == 1) {
                        RingstoneConfig params = (RingstoneConfig) msg.obj;
                        MediaLivePreviewFragment.this.popupWindow = new RingtonePopupWindow(getContext(), -1, -2);
                        MediaLivePreviewFragment.this.popupWindow.setRingList(params.getList());
                        MediaLivePreviewFragment.this.popupWindow.setRingSelectListener(new RingtonePopupWindow.RingSelectListener() {
                            @Override
                            public void onRingSelected(RingstoneConfig.RingBean ringBean) {
                                // A null selection is ignored and the popup stays open.
                                if (ringBean == null) {
                                    return;
                                }
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }
                                // Cancelling the earlier reply callback means only the latest
                                // request dismisses the progress dialog and shows a result toast.
                                if (replyCallback != null) {
                                    replyCallback.cancel();
                                    replyCallback = null;
                                }
                                showProgressDialog(R.layout.media_play_waiting);
                                replyCallback = new com.mm.android.mobilecommon.base.handler.HandlerProvider() {
                                    @Override
                                    public void handleMessage(Message message) {
                                        // Results that arrive after the fragment is inactive are
                                        // dropped, including the progress dismissal.
                                        if (!isFragmentActive()) {
                                            return;
                                        }
                                        dissmissProgressDialog();
                                        if (message.what == 1) {
                                            toast(R.string.mobile_lorreno_60);
                                        } else {
                                            toast(R.string.mobile_lorreno_61);
                                        }
                                    }
                                };
                                // Channels with the "CCRPS" ability get quickReply, all others get
                                // reply.
                                DHDevice.RelateType type = findDhChannel.hasAbility("CCRPS") ? DHDevice.RelateType.quickReply : DHDevice.RelateType.reply;
                                ServiceProviders.getDeviceProvider().sendReply(deviceInfo.getSnCode(), findDhChannel.getChannelId(), ringBean.getIndex(), type, replyCallback.getHandler());
                            }
                        });

                        popupWindow.showAtLocation(getRootView(), Gravity.START | Gravity.BOTTOM, 0, 0);

                    } else {
                        toast(ErrorMessageUtils.getMessage(msg.arg1));
                    }
                }
            };
            ServiceProviders.getDeviceProvider().queryRingtoneConfig(channelInfo.getDeviceSnCode(), String.valueOf(channelInfo.getIndex()), ringtoneCallback.getHandler());
        }
    }

    @Override
    public void onBufferStart(int winId) {
        if (winId == videoView.getSelectedWinID()) {
            // Clearing these disables zoom handling for this window until they are set again.
            currentChannelInfo = null;
            currentDeviceInfo = null;
            resetTitleBar();

            PlayState playState = videoView.getPlayState(winId);
            // Only the LOADING state leaves the controls enabled while buffering.
            if (playState == PlayState.LOADING) {
                setControlsEnabled(true, true);
            } else {
                setControlsEnabled(false, false);
            }
            // Both toolbars get the same mode value so they stay in the same state. The same
            // applies to 259 in onLoading.
            verticalToolBar.setToolBarMode(257);
            horizontalToolBar.resetState(257);
            hideBottomBars();
            setRecordButtonsEnabled(false, false, false);
            talkButton.setVisibility(View.GONE);


            ViewUtils2.setViewsEnabledWithAnimation(false, timeText);
            ViewUtils2.setViewsEnabledWithAnimation(false, alarmButton);


            rootLayout.setEnabled(false);
            horizontalToolBar.setLivePlayEnabled(false);
            clearWindowRecord(winId);

            updatePtzState(winId, false);

            bottomBar2.setVisibility(View.GONE);
            audioIcon.setVisibility(View.INVISIBLE);
            bottomBar2.setBackgroundResource(0);
            ((LivePreviewWindowController) getCoverView()).hideOverlay(winId);

            if (liveControl != null) {
                liveControl.hideSoundCameraView();
            }

            bindChannelInfo(winId, null);
            setRecordVisible(false);
            setCaptureVisible(false);
        }
    }

    public void openPtzControl() {
        int selectedWinId = videoView.getSelectedWinID();

        // A paused window, or one without auto definition, acts right away. Otherwise the user
        // confirms in a dialog first. Both paths cast the selected window's source to
        // RecordSource.
        if (videoView.isWindowPaused(selectedWinId) || !isChannelAutoDefinition(selectedWinId)) {
            setProgressBarTouchable(videoView.isWindowPaused(videoView.getSelectedWinID()));
            toggleRecording(((RecordSource) videoView.getWindowSource(videoView.getSelectedWinID())).getDeviceId2());
            return;
        }
        new LCAlertDialog.Builder(getContext()).setTitleRes(R.string.mobile_lorreno_535).setMessageRes(R.string.mobile_lorreno_520).setLeftButton(R.string.mobile_pub_qa_cancel, null).setRightButton(R.string.mobile_pub_dm_set_text, new LCAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int i, boolean z) {
                // The selected window is read again at click time, so the action applies to
                // whichever window is selected when the button is pressed.
                setProgressBarTouchable(videoView.isWindowPaused(videoView.getSelectedWinID()));
                toggleRecording(((RecordSource) videoView.getWindowSource(videoView.getSelectedWinID())).getDeviceId2());
            }
        }).build().show(getParentFragmentManager(), null);
    }

    @Override
    public void onBufferEnd(int winId) {
        // Unlike onBufferStart, this runs for any window, not only the selected one.
        pageIndexTextView.setVisibility(View.GONE);
        hideControls3();
        hideBottomBars();
        hintText.setVisibility(View.GONE);
        toolbarLayout.setVisibility(View.VISIBLE);
    }

    public void openAlarmPanel() {
        // The event is tracked before the double-click check, so ignored taps are counted as well.
        ServiceProviders.getStatisticsProvider().trackEvent(getActivity().getApplicationContext(), "A06_realPlay_snapshot", "A06_realPlay_snapshot");
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        // This assumes the selected window's source is a RecordSource.
        takeSnapshot(((RecordSource) videoView.getWindowSource(videoView.getSelectedWinID())).getDeviceId2());
    }

    @Override
    public void onPlayError(int winID, String s, int i) {
        // Any play error closes the password dialog opened for this window.
        MediaPlayUtils.dismissEncryptDialogById(getActivity(), winID);
        LogUtils.debug("LorreNo.MediaLivePreviewFragment", "onPlayError::" + s + " type:::" + i);
        // Playback state goes to ERROR for any error code, before the code filter below.
        if (isPlaybackWindow(winID) && playbackViewModel != null) {
            playbackViewModel.getViewModel().getPlayState().setState(PreviewMsgPlaybackVM.PlayState.ERROR);
            applyToolBarState(true);
        }

        // Only these two codes go on to reset the cover and stop local recording; every other code
        // returns after logging and the playback state update.
        if (!TextUtils.equals(s, "16390") && !TextUtils.equals(s, "12")) {
            return;
        }
        coverView.hideCell(winID);

        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(winID, "channelInfo");
        coverView.setCoverUrl(winID, channelInfo == null ? null : channelInfo.getBackgroudImgURL());

        ((LivePreviewWindowController) coverView).stopLocalRecord(winID);
        // Shared controls change only when the failing window is the selected one.
        if (winID == videoView.getSelectedWinID()) {
            if (channelInfo != null) {
                updateChannelControls(winID, channelInfo, true);
            }
            audioText2.setEnabled(false);
            updateRecordAndCaptureEnabled(false);
        }
    }

    @Override
    public void onLoading(int winId) {
        dissmissProgressDialog();
        // The window's WAIT_PREVIEW flag is cleared on every loading callback.
        videoView.setWindowBoolProperty(winId, "WAIT_PREVIEW", false);
        if (videoView.isWindowPaused(winId)) {
            videoView.stopWindow( winId);
        }
        // If talk is open on this window, it is closed with a tip and sound is resumed.
        if (videoView.isWindowOpen(winId)) {
            videoView.closeTalk(winId);
            toastWithImg(getString(R.string.mobile_lorreno_334), R.drawable.mobile_pub_icon_dialog_tips_talk);
            videoView.resumeSound();
        }

        if (winId == videoView.getSelectedWinID()) {
            boolean isPlaybackMode = isPlaybackWindow(winId) && playbackViewModel != null;

            setControlsEnabled(true, false);
            // In playback mode the toolbar stays disabled.
            applyToolBarState(!isPlaybackMode, false);
            setRecordButtonsEnabled(false, false, false);

            verticalToolBar.setToolBarMode(259);
            horizontalToolBar.resetState(259);
            hidePlayingOverlays();
            getRudder().setControlEnabled(false);
            if (isPlaybackMode) {
                playbackViewModel.getViewModel().getPlayState().setState(PreviewMsgPlaybackVM.PlayState.STOPPED);
            }
            setProgressBarTouchable(true);
        }
    }

    @Override
    public void initViews(View view) {
        bindViews(view);
    }

}
