package com.mm.android.playmodule.fragment;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.mm.android.messagemodule.ui.activity.MessagePlayHelper;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.playmodule.ResourceIds;
import com.mm.android.playmodule.coverview.LivePreviewWindowController;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.j.PlayerPageView;
import com.mm.android.playmodule.j.TalkController;
import com.mm.android.playmodule.liveplaybackmix.LiveSoundCameraController;
import com.mm.android.playmodule.liveplaybackmix.PanoramaViewFragment;
import com.mm.android.playmodule.liveplaybackmix.PlayBackManager;
import com.mm.android.playmodule.play.PlayControlPresenterImpl;
import com.mm.android.playmodule.popupwindow.ChannelPopupWindow;
import com.mm.android.playmodule.ui.ChoicesRecyclerView;
import com.mm.android.playmodule.ui.HorizontalToolBar;
import com.mm.android.playmodule.ui.RecordProgressBar;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.ui.ToolBarClickListener;
import com.mm.android.playmodule.ui.VerticalToolBar;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import app.api.config.ServiceProviders;
import java.util.Calendar;
import java.util.List;

public class MediaLivePreviewFragment extends MediaPlayBaseFragment implements View.OnClickListener,
        ToolBarClickListener, ChannelPopupWindow.ChannelSelectListener, PlayerPageView,
        VideoEncryptInputDialog.PasswordCallback, ThumbImageView.OnThumbClickListener,
        PanoramaViewFragment.ModeChangeListener, TalkController.TalkCallback,
        RecordProgressBar.RecordProgressBarListener, ChoicesRecyclerView.ChoiceListener,
        MessagePlayHelper.PlayCallback {
    public static final String INVALID_ID = "-2";
    public static final int REQUEST_CODE = 0x205;
    private Calendar calendar = Calendar.getInstance();

    private final LinearLayout.LayoutParams fullLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private ViewGroup mContainerView;

    private TextView titleText;
    private boolean isInitialized = false;
    //功能按钮区
    private VerticalToolBar verticalToolBar;
    private HorizontalToolBar horizontalToolBar;

    private ImageView splitModeIcon, audioButton, mMuteView, fullScreenButton2;
    private TextView talkButton;
    private TextView audioText2;
    private TextView flowerAnchorView;

    private LinearLayout bottomBar;
    private ImageView lockIcon;
    private TextView leftOptionText;
    private TextView recordText;
    private RelativeLayout leftActionLayout;
    private RelativeLayout mDeviceLayout;
    private ImageView cloudRecordButton;
    private TextView audioText;
    private TextView alarmText;
    private TextView mCloudTipView;

    private List<String> channelKeys;
    private ChannelPopupWindow moreMenuPopup;
    private TextView mSpeedView;

    private PlayBackManager mPlaybackController;

    /**
     * -1 until a standby channel is reopened through requestCloseCamera.
     */
    private int closedWindowId = -1;
    private LiveSoundCameraController liveControl;

    private UniDeviceInfo currentDeviceInfo;
    private UniDeviceInfo selectedDeviceInfo;

    /**
     * Resets the sound and light controller, sets the window status to 0 and removes the panorama
     * fragment. The fragment is only removed while visible, and its callback is cleared after
     * that.
     */
    private void clearWindowRecord(int windowId) {
        if (liveControl != null) {
            liveControl.reset();
        }
        updateWindowStatus(0, windowId);
        PanoramaViewFragment fragment = (PanoramaViewFragment) getFragmentManager().findFragmentById(ResourceIds.Ids.panorama_fragment_container);
        if (fragment != null && fragment.isVisible()) {
            getFragmentManager().r().y(fragment);
            fragment.setCallback(null);
        }
    }

    private void setHorizontalToolBarState(boolean talk, boolean sound, boolean record) {
        horizontalToolBar.setSnapshotEnabled(talk);
        horizontalToolBar.setTalkEnabled(sound);
        horizontalToolBar.setRecordEnabled(record);
    }

    private void dismissPopupMenu() {
        if (null != moreMenuPopup && moreMenuPopup.isShowing()) {
            moreMenuPopup.dismiss();
        }
    }

    /**
     * Positional flags: the first is live-play enabled, the second live-play state, both applied
     * to both toolbars. With no arguments nothing changes, and extra values are ignored.
     */
    private void setControlsEnabled(boolean... enable) {
        if (enable.length > 0) {
            verticalToolBar.setLivePlayEnabled(enable[0]);
            horizontalToolBar.setLivePlayEnabled(enable[0]);
        }

        if (enable.length > 1) {
            verticalToolBar.setLivePlay(enable[1]);
            horizontalToolBar.setLivePlay(enable[1]);
        }
    }

    /**
     * One handler is shared by all groups. A null or empty argument does nothing, and groups
     * without a LayoutTransition are skipped.
     */
    private void addTransitionListeners(ViewGroup... viewGroup) {
        if (viewGroup == null || viewGroup.length == 0) {
            return;
        }

        TransitionHandler _transitionHandler = getTransitionListener();
        for (ViewGroup vg : viewGroup) {
            LayoutTransition transition = vg.getLayoutTransition();
            if (transition != null) {
                transition.addTransitionListener(_transitionHandler);
            }
        }
    }

    /**
     * Flags map in order to leftOptionText, talkButton and recordText.
     */
    private void setRecordButtonsEnabled(boolean enabled1, boolean enabled2, boolean enabled3) {
        leftOptionText.setEnabled(enabled1);
        talkButton.setEnabled(enabled2);
        recordText.setEnabled(enabled3);
    }

    /**
     * Reads the channel and device stored on window winID and refreshes that window's controls.
     * Returns quietly if videoView is unset or either object is missing from the window.
     * refreshChannelState runs before the siren and light checks, so the channel state is
     * refreshed even when no sound or light ability exists.
     */
    private void prepareSelectedWindow(int winID) {
        if (videoView == null) {
            return;
        }
        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(winID, "channelInfo");
        UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(winID, "deviceInfo");
        if (channelInfo == null || deviceInfo == null) {
            LogUtils.debug("32752", "channelInfo == null || deviceInfo == null");
            return;
        }

        boolean isSupportSoundLightCamera = MediaPlayFuncSupportUtils.hasSirenOrLightAbility(channelInfo, deviceInfo);
        LogUtils.debug("32752", "isSoundLightCamera->" + isSupportSoundLightCamera);
        refreshChannelState(winID, channelInfo);
        boolean hasLight = MediaPlayFuncSupportUtils.hasLightAbility(channelInfo, deviceInfo);
        boolean hasSiren = MediaPlayFuncSupportUtils.hasSirenAbility(channelInfo, deviceInfo);
        // Siren and light visibility is only updated when both views exist. An existing controller
        // receives the new abilities here.
        if(alarmText != null && flowerAnchorView != null) {
            alarmText.setVisibility(hasSiren ? View.VISIBLE : View.GONE);
            flowerAnchorView.setVisibility(hasLight ? View.VISIBLE : View.GONE);
            if (liveControl != null) {
                liveControl.updateAbility(hasLight, hasSiren);
            }
        }

        // The controller is built lazily, at most once per fragment, and only for a sound or light
        // camera. Later windows reuse it, and clearWindowRecord only resets it.
        if (isSupportSoundLightCamera) {
            if (liveControl == null) {
                liveControl = new LiveSoundCameraController(this, videoView, getHandler());
                liveControl.bindViews(alarmText, mCloudTipView, flowerAnchorView, audioButton, mSpeedView, mMuteView, fullScreenButton2, splitModeIcon);
            }
        }
    }

    /**
     * Null views are skipped, so optional views can be passed directly.
     */
    private void setOnClickListeners(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }


    /**
     * 500 ms alpha fades. The appearing and disappearing animators are each reused for the
     * matching CHANGE_ transition. Parent hierarchy animation is off, so only the container
     * animates. mContainerView must already hold transition_layout.
     */
    private void setupLayoutTransition() {
        LayoutTransition _transition = new LayoutTransition();
        _transition.setAnimateParentHierarchy(false);
        ObjectAnimator showAnimator1 = ObjectAnimator.ofFloat(null, "alpha", new float[]{0f, 1f}).setDuration(500);
        ObjectAnimator hideAnimator1 = ObjectAnimator.ofFloat(null, "alpha", new float[]{1f, 0f}).setDuration(500);
        _transition.setAnimator(LayoutTransition.APPEARING, showAnimator1);
        _transition.setAnimator(LayoutTransition.CHANGE_APPEARING, showAnimator1);
        _transition.setAnimator(LayoutTransition.DISAPPEARING, hideAnimator1);
        _transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, hideAnimator1);
        ViewGroup vg = (ViewGroup) mContainerView.findViewById(ResourceIds.Ids.transition_layout);
        vg.setLayoutTransition(_transition);
    }

    /**
     * Applies PTZ on or off to a window and stores it as PTZ_BTN_STATE. A null channel counts as
     * having no CloseCamera ability, and a null device makes the window unplayable.
     */
    private void updatePtzState(int windowID, boolean newPtzState) {
        UniChannelInfo uniChannelInfo = (UniChannelInfo) videoView.getWindowSerializable(windowID, "channelInfo");
        UniDeviceInfo uniDeviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(windowID, "deviceInfo");
        boolean isSupportCloseCamera = uniChannelInfo != null && uniChannelInfo.hasAbility("CloseCamera");
        // The close-camera entry shows only with the CloseCamera ability, PTZ off and
        // isCloseCameraAllowed set.
        audioText2.setVisibility(isSupportCloseCamera && !newPtzState && isCloseCameraAllowed ? View.VISIBLE : View.GONE);
        videoView.setWindowBoolProperty(windowID, "PTZ_BTN_STATE", newPtzState);
        boolean hasZoomFocusPTZ = MediaPlayFuncSupportUtils.hasZoomFocusAbility(uniChannelInfo, uniDeviceInfo);
        boolean isPlayable = uniDeviceInfo != null && MediaPlayFuncSupportUtils.isPlayable(uniChannelInfo, uniDeviceInfo);

        horizontalToolBar.setPTZ(newPtzState ? 1 : 0);




        // The rudder and zoom bar are only touched with useAltDialogTheme; otherwise they keep
        // their previous state.
        if (useAltDialogTheme) {
            //云台
            getRudder().setVisibility(newPtzState && isPlayable ? View.VISIBLE : View.GONE);

            if (newPtzState && hasZoomFocusPTZ) {

                ImageView reduceViewZoomView = (ImageView) bottomBar.findViewById(ResourceIds.Ids.zoom_reduce_button);
                ImageView increaseViewZoomView = (ImageView) bottomBar.findViewById(ResourceIds.Ids.zoom_increase_button);

                // Listeners are set on every call and replace earlier ones. They drop fast repeat
                // taps and return when the fragment has no FragmentManager.
                reduceViewZoomView.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
		                if(ViewUtils2.isFastDoubleClick()) {
			                return;
		                }
		                if(getFragmentManager() == null) {
			                return;
		                }
		                PanoramaViewFragment fragment = (PanoramaViewFragment) getFragmentManager().findFragmentById(ResourceIds.Ids.panorama_fragment_container);
		                if (fragment != null) {
			                fragment.zoom(true);
		                }
	                }
                });

                increaseViewZoomView.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
		                if(ViewUtils2.isFastDoubleClick()) {
			                return;
		                }
		                if(getFragmentManager() == null) {
			                return;
		                }
		                PanoramaViewFragment fragment = (PanoramaViewFragment) getFragmentManager().findFragmentById(ResourceIds.Ids.panorama_fragment_container);
		                if (fragment != null) {
			                fragment.zoom(false);
		                }
	                }
                });
                bottomBar.setVisibility(View.VISIBLE);

                // zoom buttons are only usable while the window is playing
                boolean isPlaying = videoView.getPlayState(windowID) == PlayState.PLAYING;
                increaseViewZoomView.setEnabled(isPlaying);
                // 0.3 alpha marks the zoom buttons as disabled while the window is not playing.
                increaseViewZoomView.setAlpha(isPlaying ? 1f : 0.3f);

                reduceViewZoomView.setEnabled(isPlaying);
                reduceViewZoomView.setAlpha(isPlaying ? 1f : 0.3f);

            }else {
                bottomBar.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Calendar and record type are written to the window before the early return, so they stick
     * even when no search runs. The search needs a controller, a playing selected window and a
     * channel.
     */
    private void playRecordFromCalendar(final Calendar calendar, final long searchTime, int winId, RecordInfo.RecordType recordType, boolean isReset) {
        lockIcon.setEnabled(DateUtils.isBeforeToday(calendar));
        videoView.setWindowSerializable(winId, "RECORD_CALENDAR", calendar);
        videoView.setWindowSerializable(winId, RecordInfo.RecordType.class.getSimpleName(), recordType);

        UniChannelInfo mChannelInfo = (UniChannelInfo) videoView.getWindowSerializable(winId, "channelInfo");
        if(mPlaybackController == null || !isSelectedWindowPlaying() || mChannelInfo == null) {
            return;
        }
        if(!useAltDialogTheme) {
            showGuideDialog(mChannelInfo, currentDeviceInfo, ResourceIds.Ids.record_guide_anchor);
        }
        // The tab for the active record type is highlighted and its layout disabled. With
        // PublicCloud the left layout is selected and disabled, and the device layout is enabled.
        cloudRecordButton.setSelected(recordType == RecordInfo.RecordType.PublicCloud);
        leftActionLayout.getChildAt(0).setBackgroundColor(getResources().getColor(recordType == RecordInfo.RecordType.PublicCloud ? ResourceIds.Colors.record_tab_selected : ResourceIds.Colors.record_tab_normal));
        ViewUtils2.setViewGroupEnabled(leftActionLayout, recordType != RecordInfo.RecordType.PublicCloud);
        mDeviceLayout.getChildAt(0).setBackgroundColor(getResources().getColor(recordType != RecordInfo.RecordType.PublicCloud ? ResourceIds.Colors.record_tab_selected :ResourceIds.Colors.record_tab_normal));
        ViewUtils2.setViewGroupEnabled(mDeviceLayout, recordType == RecordInfo.RecordType.PublicCloud);
        mPlaybackController.setDate(calendar);
        // The controller's date key, taken after setDate, is both the label text and the search
        // key.
        String dateText = mPlaybackController.getDateKey();
        audioText.setText(dateText);
        mPlaybackController.searchRecords(dateText, mChannelInfo, searchTime, recordType, isReset);

    }

    /**
     * A cloud-record source counts as having sound whatever the device abilities. Sound is only
     * clickable while no talk is open on the current page, and shows as on only for a busy window.
     */
    private void updateSoundState(int winID, UniChannelInfo channel, UniDeviceInfo device) {
        boolean isSupportClud = videoView.getWindowSource(winID) instanceof CloudRecordCamera;
        boolean isSupportSound = isSupportClud || MediaPlayFuncSupportUtils.isAudioEncodeAllowed(channel, device);
        boolean clickable = isSupportSound && !videoView.isCurPageTalkOpened();
        boolean sPlay = isSupportSound && videoView.isWindowBusy(winID);

        verticalToolBar.setSound(sPlay ? 1 : 0);
        verticalToolBar.setSoundEnabled(clickable);

        horizontalToolBar.setSound(sPlay ? 1 : 0);
        horizontalToolBar.setSoundEnabled(clickable);
    }

    private void playRecordFromSelection(final Calendar calendar, final long searchTime,
												 int winId, RecordInfo.RecordType recordType, boolean isReset) {
	    lockIcon.setEnabled(DateUtils.isBeforeToday(calendar));
        videoView.setWindowSerializable(winId, "RECORD_CALENDAR", calendar);
	    videoView.setWindowSerializable(winId, RecordInfo.RecordType.class.getSimpleName(),
                recordType);

        UniChannelInfo mChannelInfo = (UniChannelInfo) videoView.getWindowSerializable(winId, "channelInfo");
        if(mPlaybackController == null || !isSelectedWindowPlaying() || mChannelInfo == null) {
            return;
        }
        // getResources below throws on a fragment that is not attached, so a detached fragment
        // stops here.
        if (!isAdded()) {
            return;
        }
        if(!useAltDialogTheme) {
            showGuideDialog(mChannelInfo, currentDeviceInfo, ResourceIds.Ids.record_guide_anchor);
        }
        cloudRecordButton.setSelected(recordType == RecordInfo.RecordType.DeviceLocal);
        leftActionLayout.getChildAt(0).setBackgroundColor(getResources().getColor(recordType == RecordInfo.RecordType.PublicCloud ? ResourceIds.Colors.record_tab_selected : ResourceIds.Colors.record_tab_normal));
        ViewUtils2.setViewGroupEnabled(leftActionLayout, recordType != RecordInfo.RecordType.PublicCloud);
        mDeviceLayout.getChildAt(0).setBackgroundColor(getResources().getColor(recordType != RecordInfo.RecordType.PublicCloud ? ResourceIds.Colors.record_tab_selected :ResourceIds.Colors.record_tab_normal));
        ViewUtils2.setViewGroupEnabled(mDeviceLayout, recordType == RecordInfo.RecordType.PublicCloud);
        mPlaybackController.setDate(calendar);
        String dateText = mPlaybackController.getDateKey();
        audioText.setText(dateText);
        mPlaybackController.searchRecords(dateText, mChannelInfo, searchTime, recordType, isReset);
    }

    /**
     * Sends state for the "closeCamera" ability of this channel while a progress dialog is shown.
     * The reply is applied to whichever window is selected when it arrives, not the one selected
     * when the request was sent.
     */
    private void requestCloseCamera(final UniChannelInfo channelInfo, final String state) {
        showProgressDialog(ResourceIds.LayoutIds.progress_loading);
        ServiceProviders.getDeviceProvider().setAbilityStatus(channelInfo.getDeviceSnCode(), String.valueOf(channelInfo.getIndex()), "closeCamera", state, new MessageHandler() {
            @Override
            public void c(Message msg) {
                // The dialog is dismissed and page control restored before any branch, so every
                // outcome leaves the page usable.
                dissmissProgressDialog();
                ((LivePreviewWindowController) coverView).setPageControl(videoView.getSelectedWinID(), true);
                // what == 1 carries a Boolean in obj; false means the switch was refused. arg1 ==
                // 12 shows operation_rejected. Any other reply must carry a BusinessException in
                // obj, or the cast throws.
                if (msg.what == 1) {
                    boolean privacy = (Boolean) msg.obj;
                    if (!privacy) {
                        MediaLivePreviewFragment.this.showDeviceStatus(ResourceIds.ErrorText.close_camera_failed);
                    } else {
                        videoView.setWindowSerializable(videoView.getSelectedWinID(), "channelInfo", channelInfo);
                        bindChannelInfo(videoView.getSelectedWinID(), channelInfo);
                        final int curWinId = videoView.getSelectedWinID();
                        // "off" for closeCamera reopens the camera, hence the camera_opened toast.
                        if (state.equals("off")) {
                            UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(videoView.getSelectedWinID(), "channelInfo");

                            // A standby channel cannot play straight away. Playback is blocked,
                            // the stream stopped and a wake-up started, and closedWindowId
                            // remembers the window. Other channels simply restart playback.
                            if (MediaPlayFuncSupportUtils.hasStandbyAbility(channelInfo)) {
                                LogUtils.debug("LorreNo.MediaLivePreviewFragment", "resumePlay:::  " + channelInfo.isCameraClose());
                                videoView.setWindowBoolProperty(curWinId, "lc.player.property.CAN_PLAY", false);
                                videoView.setWindowBoolProperty(curWinId, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", true);
                                ((LivePreviewWindowController) coverView).stopStream(curWinId);
                                coverView.refreshCell(curWinId);
                                ((LivePreviewWindowController) coverView).showPendingOverlay(curWinId);
                                coverView.layoutCell(videoView.getSelectedWinID(), false, true, false);
                                startChannelWakeUp(curWinId, channelInfo);
                                closedWindowId = curWinId;
                            } else {
                                PlayControlPresenterImpl presenter = (PlayControlPresenterImpl) getPresenter();
                                presenter.restartPlayback(videoView, (LivePreviewWindowController) coverView,
                                        videoView.getSelectedWinID(), channelInfo.getDeviceSnCode(), channelInfo.getIndex());
                            }
                            toast(ResourceIds.ErrorText.camera_opened);
                            refreshChannelState(videoView.getSelectedWinID(), channelInfo);
                        } else {
                            MediaLivePreviewFragment.this.toast(ResourceIds.ErrorText.camera_closed);
                            updateChannelControls(videoView.getSelectedWinID(), channelInfo, true);
                        }
                        updateRecordAndCaptureEnabled(true);
                    }

                } else if (msg.arg1 == 12) {
                    MediaLivePreviewFragment.this.showDeviceStatus(ResourceIds.ErrorText.operation_rejected);
                } else {
                    MediaLivePreviewFragment.this.showTitle(ErrorMessageUtils.getMessage((BusinessException) msg.obj));
                }
            }
        });
    }

    /**
     * Read by updatePtzState; when false the close-camera entry stays hidden.
     */
    public boolean isCloseCameraAllowed = true;


}
