package com.mm.android.playmodule.fragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import app.api.config.ServiceProviders;
import com.lorreno.videoview.Direction;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.SpliteMode;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.ChannelSource;
import com.lorreno.videoview.command.RecordSource;
import com.mm.android.messagemodule.ui.activity.DeviceMessagePanel;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.liveplaybackmix.LiveShareController;
import com.mm.android.playmodule.liveplaybackmix.LiveSoundCameraController;
import com.mm.android.playmodule.liveplaybackmix.PanoramaViewFragment;
import com.mm.android.playmodule.liveplaybackmix.PlayBackManager;
import com.mm.android.playmodule.j.PlayerPageView;
import com.mm.android.playmodule.j.TalkController;
import com.mm.android.playmodule.popupwindow.ChannelPopupWindow;
import com.mm.android.playmodule.ui.ChoicesRecyclerView;
import com.mm.android.playmodule.ui.HorizontalToolBar;
import com.mm.android.playmodule.ui.RecordProgressBar;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.ui.ToolBarClickListener;
import com.mm.android.playmodule.ui.VerticalToolBar;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.MediaPlayPropertyKey;
import com.mm.android.playmodule.vm.MediaLivePreviewVM;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 视频播放页面。
 * 主要提供视频 云台 对讲控制等功能。
 */
public class MediaLivePreviewFragment extends MediaPlayBaseFragment
    implements ToolBarClickListener, View.OnClickListener,
               ChoicesRecyclerView.ChoiceListener,
               RecordProgressBar.RecordProgressBarListener,
               TalkController.TalkCallback,
               VideoEncryptInputDialog.PasswordCallback,
               PanoramaViewFragment.ModeChangeListener,
               DeviceMessagePanel.Callback,
               ChannelPopupWindow.ChannelSelectListener,
               PlayerPageView,
               ThumbImageView.OnThumbClickListener {

    /**
     * Sent as "request_code" in the share bundle; 0x201 is 513.
     */
    public static final int SHARE_REQUEST_CODE = 0x201;

    private ViewGroup mContainerView;
    private RelativeLayout mediaControllerLayout;
    private ConstraintLayout rootLayout;
    private LinearLayout toolbarLayout;

    private RelativeLayout bottomLayout2;
    private LinearLayout bottomBar2;

    private FrameLayout overlayFrame;

    /**
     * Shared match-parent params (-1 is MATCH_PARENT), given to mediaControllerLayout in state 1.
     */
    private final ConstraintLayout.LayoutParams contentLayoutParams = new ConstraintLayout.LayoutParams(-1, -1);


    private HorizontalToolBar horizontalToolBar;
    private VerticalToolBar verticalToolBar;
    private LinearLayout controlBarLayout;
    private ImageView fullScreenButton2;
    private ImageView cloudRecordButton;
    private ImageView splitModeIcon;
    private TextView audioText;
    private ImageView audioIcon;


    private TextView recordText;
    private TextView leftOptionText;
    private TextView talkButton;

    private TextView flowerAnchorView;
    private TextView alarmText;

    private TextView titleText;
    private TextView dateTextView;

    private MediaLivePreviewVM playViewModel;

    private ViewGroup flowerParentView;
    private DeviceMessagePanel audioController;

    private TextView audioText2;


    private UniDeviceInfo currentDeviceInfo;
    private UniChannelInfo currentChannelInfo;
    private Calendar calendar = Calendar.getInstance();
    private RecordInfo recordInfo;


    private LiveShareController liveMixHelper;
    private PlayBackManager mPlaybackController;
    private LiveSoundCameraController liveControl;
    private Direction lastDirection;

    private Runnable hideViewsTask;

    private int maxWindowCount = SpliteMode.NINE_WINDOW.getCount();
    private boolean isPlaybackBlocked = false;

    private void showCameraUnavailable(int winId) {
        // A null source means the window is empty. Empty and live channel windows are replayed
        // after the user-stop flag is reset to false. Every other source type goes through
        // toggleSelectedPlay.
        PlayerSource source = this.videoView.getWindowSource(winId);
        if (source == null || source instanceof ChannelSource) {
            LCVideoView videoView = this.videoView;
            videoView.setWindowBoolProperty(winId,
                "lc.player.property.STOP_BY_USER", false);
            // Live play is re-enabled on both toolbars and the controls before the replay starts.
            verticalToolBar.setLivePlayEnabled(true);
            horizontalToolBar.setLivePlayEnabled(true);
            setControlsEnabled(true, true);
            playByType(259, winId);
        } else {
            toggleSelectedPlay();
        }
    }

    private void refreshPanoramaControls() {
        // Null when no fragment has been added to R.id.panorama_container yet, for example before
        // state 2 is first applied.
        PanoramaViewFragment fragment = (PanoramaViewFragment) getFragmentManager()
            .findFragmentById(R.id.panorama_container);
        if (fragment != null) {
            fragment.refreshControls();
        }
    }

    /**
     * Only windows with a non-channel source are stopped; a live channel window keeps playing. The
     * callback receives the selected window id after the stop.
     */
    private void stopSelectedWindowIfNotChannel() {
        if (isSelectedWindowPlaying()) {
            PlayerSource source = this.videoView.getWindowSource(this.videoView.getSelectedWinID());
            if (!(source instanceof ChannelSource)) {
                LCVideoView videoView = this.videoView;
                videoView.stopWindow2(videoView.getSelectedWinID());
                playCallback.onWindowPlayStarted(this.videoView.getSelectedWinID());
            }
        }
    }

    /**
     * Always returns true, so the back event is consumed in every branch, including when the
     * fragment is inactive and nothing else happens. A null source list counts as empty.
     */
    private boolean handleBackPressed() {
        if (!isFragmentActive()) {
            return true;
        }
        // Captured as final so the confirm handler clears exactly the sources that were building
        // when the dialog opened.
        final ArrayList<PlayerSource> buildingSources =
            videoView.getPlayerSourcesByState("BUILD_PANORAMA_STATE", MediaPlayPropertyKey.BuildPanoramaState.Building.name());
        if ((buildingSources != null ? buildingSources.size() : 0) > 0) {
            LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getActivity());
            hideControls();
            builder.setTitleRes(R.string.panorama_building_exit_title).setLeftButton(R.string.panorama_exit_cancel,
                new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                        MediaLivePreviewFragment.this.onExitCanceled();
                    }
                }).setRightButton(R.string.panorama_exit_confirm, new LCAlertDialog.ButtonClickListener() {
                @Override
                public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {

                    for (PlayerSource recordSource : buildingSources) {
                        // Every source in the Building panorama state is cast to RecordSource. A
                        // source of any other type would throw here when the user confirms.
                        RecordSource source = (RecordSource) recordSource;
                        // The cache key joins the device id, the channel index as text and the
                        // stream index. For example, device "X", channel 2 and stream 0 give
                        // buildUuidWithIndex("X", "2", 0).
                        String uuid = DeviceUtils.buildUuidWithIndex(source.getDeviceId2(),
                            "" + source.getChannelIndex(), source.getStreamIndex());
                        ServiceProviders.getChannelProvider().clearCacheByKey(uuid, null);
                    }
                    MediaLivePreviewFragment.this.getActivity().finish();
                }
            });
            builder.build().show(getActivity().getSupportFragmentManager(), "mForegroundDialog");
        } else if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getActivity().getSupportFragmentManager().l1();
            if (getActivity() instanceof MediaPlayActivity) {
                (((MediaPlayActivity) getActivity())).currentFragment = null;
            }
        } else {
            getActivity().finish();
        }
        return true;
    }

    private void setVerticalProgressBarMode(boolean expanded) {
        this.verticalToolBar.setProgressBarMode(expanded);
    }

    private void shareDevice() {
        // Without a channel, nothing is reported or started.
        if (currentChannelInfo != null) {
            ServiceProviders.
                getStatisticsProvider().reportEvent("A13_realPlay_device_share", "A13_realPlay_device_share");
            Bundle bundle = new Bundle();
            bundle.putString("CHANNEL_UUID", currentChannelInfo.getUuid());
            bundle.putString("device_id", currentChannelInfo.getDeviceSnCode());
            bundle.putInt("request_code", SHARE_REQUEST_CODE);
            ServiceProviders.getAppProvider().startShareActivity(getActivity(), bundle);
        }
    }

    private void toggleSound() {
        // The activity's application context is needed for the statistics report, so a detached
        // fragment does nothing.
        if (getActivity() == null) {
            return;
        }
        LCVideoView videoView = this.videoView;


        int windowId = videoView.getSelectedWinID();
        ServiceProviders.
            getStatisticsProvider().reportEventWithContext
            (getActivity().getApplicationContext(), "A07_realPlay_soundSwitch", "A07_realPlay_soundSwitch");

        // A busy window is only reselected. Neither audio control nor a restart is attempted while
        // it is busy.
        if (videoView.isWindowBusy(windowId)) {
            videoView.selectWindow(windowId);

        } else {

            UniChannelInfo c = (UniChannelInfo) videoView.getWindowSerializable(windowId,
                "channelInfo");
            UniDeviceInfo d = (UniDeviceInfo) videoView.getWindowSerializable(windowId,
                "deviceInfo");

            // The audio-encode request is used only for live channel windows whose channel and
            // device support it. The flag is true when the channel is shared or the device
            // isShareFrom. Every other case restarts the window.
            if (MediaPlayFuncSupportUtils.hasAudioEncodeControlAbility(c, d)
                && videoView.getWindowSource(windowId) instanceof ChannelSource) {
                requestAudioEncodeControl(c.isShare() || d.isShareFrom());
            } else {
                videoView.restartWindow(windowId);
            }
        }
    }

    /**
     * Applies one of the layout states 0 to 4 to the shared controls for window winId. The state
     * is stored on the window before any branch runs, so state 3 and unknown values still record
     * the new state but leave the views as they are. Passing the current state only logs the
     * repeat and then reapplies the full layout.
     */
    private void switchMediaControllerState(final int mediaState, final int winId) {

        LogUtils.debug("PlayBackManager_tag", "switchToMediaControllerState:  " + mediaState);
        final UniChannelInfo channelInfo =
            (UniChannelInfo) this.videoView.getWindowSerializable(winId, "channelInfo");
        final UniDeviceInfo deviceInfo =
            (UniDeviceInfo) this.videoView.getWindowSerializable(winId, "deviceInfo");

        int type = ServiceProviders.getAppProvider().getLoginType();
        boolean isLocalDevice = false;

        // Talk is hidden in states 0 and 2 only for DVR and XVRLOREX devices under login type 1.
        // Any other login type always shows it.
        if (type == 1 && deviceInfo != null) {
            UniDeviceInfo.DeviceType deviceType = deviceInfo.getType();

            if (UniDeviceInfo.DeviceType.DVR == deviceType || UniDeviceInfo.DeviceType.XVRLOREX == deviceType) {
                isLocalDevice = true;
            }
        }
        if (mediaState == this.videoView.getWindowIntByKey(winId, "MEDIA_CONTROLLER_STATE")) {
            LogUtils.debug("PlayBackManager_tag", " the same  switchToMediaControllerState:  " + mediaState);
        }
        this.videoView.setWindowStringInt(winId, "MEDIA_CONTROLLER_STATE", mediaState);
        switch (mediaState) {
            case 0:
                this.horizontalToolBar.setToolBarMode(1);
                this.horizontalToolBar.setTalkVisible(!isLocalDevice);
                this.mContainerView.setVisibility(View.VISIBLE);
                this.mContainerView.findViewById(R.id.portrait_bar).setVisibility(View.VISIBLE);
                setProgressBarsVisible(false);

                this.cloudRecordButton.setVisibility(View.GONE);
                if (this.liveControl != null) {
                    this.liveControl.hideAllSoundCameraViews();
                }

                this.splitModeIcon.setVisibility(View.VISIBLE);
                setCaptureVisible(DeviceHelper.hasCcrpAbility(channelInfo) ||
                    DeviceHelper.hasCcrpsAbility(channelInfo));
                // Record appears only when fullScreenButton2 is selected and the channel has the
                // Ccrp ability. Capture needs either Ccrp or Ccrps.
                setRecordVisible(this.fullScreenButton2.isSelected() &&
                    DeviceHelper.hasCcrpAbility(channelInfo));
                if (MediaPlayFuncSupportUtils.hasSirenOrLightAbility
                    (this.currentChannelInfo, this.currentDeviceInfo)) {
                    // The siren and light views are shown only when liveControl exists. Without
                    // it, they keep their current visibility.
                    if (this.liveControl != null) {
                        this.liveControl.updateExpandState();
                        this.flowerAnchorView.setVisibility(View.VISIBLE);
                        this.alarmText.setVisibility(View.VISIBLE);
                        setCloudButtonsVisibility(View.VISIBLE);
                    }
                } else {
                    this.flowerAnchorView.setVisibility(View.GONE);
                    this.alarmText.setVisibility(View.GONE);
                    setCloudButtonsVisibility(View.GONE);
                }


                boolean isPTZAvailable = MediaPlayFuncSupportUtils.hasPtzAbility(channelInfo,
                    deviceInfo);
                boolean isAudioEnabled = MediaPlayFuncSupportUtils.isPtzControlEnabled(channelInfo,
                    deviceInfo);
                boolean isTC5S = (deviceInfo != null) && UniDeviceInfo.DeviceType.CE_TC5S == deviceInfo.getType();
                this.leftOptionText.setText(R.string.live_option_left);
                this.talkButton.setText(R.string.live_option_talk);
                this.recordText.setText(R.string.live_option_record);
                // The icons always go to the transition listener, but they are applied directly to
                // the option views only in the alt dialog theme. States 1 and 2 use the _alt set
                // with empty labels.
                getTransitionListener().
                    storeAndNotify(R.drawable.ic_live_option_left, R.drawable.ic_live_option_talk,
                        R.drawable.ic_live_option_record);
                if (this.useAltDialogTheme) {
                    setOptionIcons(R.drawable.ic_live_option_left, R.drawable.ic_live_option_talk,
                        R.drawable.ic_live_option_record);
                }
                // Height 0 is match-constraint in ConstraintLayout, so the container's height
                // comes from its constraints rather than a fixed size.
                ConstraintLayout.LayoutParams containerParams = new ConstraintLayout.LayoutParams(-1, 0);
                containerParams.i = R.id.top_anchor;
                if (isPTZAvailable) {

                    containerParams.j = R.id.ptz_layout;
                } else {
                    containerParams.k = 0;
                }
                this.mContainerView.setLayoutParams(containerParams);
                this.mContainerView.findViewById(R.id.fullscreen_bar).setVisibility(View.GONE);
                this.mContainerView.setBackgroundColor(getResources().getColor(R.color.play_container_bg));
                this.mediaControllerLayout.setVisibility(View.GONE);
                this.rootLayout.setVisibility(View.VISIBLE);
                this.bottomBar2.setVisibility(View.VISIBLE);
                View barView = this.mContainerView.findViewById(R.id.live_bar);
                ViewGroup.MarginLayoutParams liveParams = (ConstraintLayout.LayoutParams)
                    barView.getLayoutParams();
                // Height 0 collapses the live bar in this state. States 1 and 2 set it back to -1,
                // match-parent.
                liveParams.height = 0;
                barView.setLayoutParams(liveParams);
                this.audioIcon.setSelected(true);
                ViewUtils2.setViewEnabled(this.audioIcon, isAudioEnabled);
                ImageView imageView2 = this.audioIcon;
                // Audio icon: VISIBLE with PTZ, GONE for CE_TC5S without PTZ, otherwise INVISIBLE
                // so it still keeps its place in the layout.
                int i = View.INVISIBLE;
                if (isPTZAvailable) {
                    i = View.VISIBLE;
                } else if (isTC5S) {
                    i = View.GONE;
                }
                imageView2.setVisibility(i);
                if (this.useAltDialogTheme) {
                    // 0 and 8 are View.VISIBLE and View.GONE. The rudder appears only in the alt
                    // theme, with the toolbar's PTZ toggle on and PTZ control enabled.
                    getRudder().setVisibility(this.horizontalToolBar.getPTZ() && isAudioEnabled ? 0 : 8);
                } else {
                    getRudder().setVisibility(8);
                }

                this.horizontalToolBar.setPTZVisibility(isPTZAvailable ? 0 : 8);
                this.horizontalToolBar.setPTZEnabled(isAudioEnabled);
                boolean needAdd = this.videoView.hasWindowProperty(winId,
                    "PTZ_BTN_STATE");
                boolean hasCloseCameraAbility = channelInfo != null &&
                    channelInfo.hasAbility("CloseCamera");
                // Shown only when the channel has the CloseCamera ability and the window has no
                // PTZ_BTN_STATE property.
                this.audioText2.setVisibility(hasCloseCameraAbility && !needAdd ? 0 : 8);
                // Search light takes precedence over PTZ for the bottom bar background. Without
                // either, resource 0 removes the background.
                if (MediaPlayFuncSupportUtils.hasSearchLightAbility
                    (channelInfo, deviceInfo)) {
                    this.bottomBar2.setVisibility(0);
                    this.bottomBar2.setBackgroundResource(R.drawable.bg_bottom_bar_search_light);
                } else {
                    this.bottomBar2.setBackgroundResource(isPTZAvailable
                        ? isTC5S ? R.drawable.bg_bottom_bar_ptz_tc5s : R.drawable.bg_bottom_bar_ptz : 0);
                }

                this.overlayFrame.setVisibility(View.GONE);
                // The seek time is reset on entering states 0 and 2.
                if (this.mPlaybackController != null) {
                    this.mPlaybackController.resetSeekTime();
                }
                break;

            case 1:
                this.horizontalToolBar.setToolBarMode(2);
                LiveSoundCameraController liveSoundCameraController = this.liveControl;
                if (liveSoundCameraController != null) {
                    liveSoundCameraController.hideAllSoundCameraViews();
                    setCloudButtonsVisibility(View.GONE);
                }
                setCaptureVisible(false);
                setProgressBarsVisible(false);

                this.splitModeIcon.setVisibility(View.GONE);
                this.cloudRecordButton.setVisibility(View.GONE);

                this.leftOptionText.setText("");
                this.talkButton.setText("");
                this.recordText.setText("");
                getTransitionListener().
                    storeAndNotify(R.drawable.ic_live_option_left_alt, R.drawable.ic_live_option_talk_alt,
                        R.drawable.ic_live_option_record_alt);

                if (this.useAltDialogTheme) {
                    setOptionIcons(R.drawable.ic_live_option_left_alt, R.drawable.ic_live_option_talk_alt,
                        R.drawable.ic_live_option_record_alt);

                }
                this.videoView.setWindowEnabled(winId, false);
                this.rootLayout.setVisibility(View.GONE);
                this.bottomBar2.setVisibility(View.GONE);
                // States 1 and 2 give the container a fixed 40 dp height, for example 120 px at a
                // screen density of 3.
                int height2 = ScreenUtils.dp2px(this.mContainerView.getContext(), 40);

                ConstraintLayout.LayoutParams containerParams2 = new ConstraintLayout.LayoutParams(-1, height2);

                containerParams2.k = 0;

                this.mContainerView.setLayoutParams(containerParams2);
                this.mContainerView.findViewById(R.id.fullscreen_bar).setVisibility(View.VISIBLE);
                this.mContainerView.setBackgroundColor(getResources().getColor(R.color.play_container_bg_alt));
                this.mediaControllerLayout.setLayoutParams(this.contentLayoutParams);
                this.mediaControllerLayout.setVisibility(View.VISIBLE);
                this.mContainerView.findViewById(R.id.portrait_bar).setVisibility(View.GONE);
                View barView2 = this.mContainerView.findViewById(R.id.live_bar);
                ViewGroup.MarginLayoutParams liveParams2 = (ConstraintLayout.LayoutParams)
                    barView2.getLayoutParams();
                liveParams2.height = -1;
                barView2.setLayoutParams(liveParams2);
                // The two arguments swap with useAltDialogTheme. The seek bar therefore moves
                // between controlBarLayout and the toolbar's data seek bar in opposite directions
                // for the two themes.
                moveSeekBarToView(this.useAltDialogTheme ? this.controlBarLayout :
                    this.horizontalToolBar.getDataSeekBar(),
                    !this.useAltDialogTheme ? this.controlBarLayout :
                        this.horizontalToolBar.getDataSeekBar());
                break;

            case 2:
                this.horizontalToolBar.setToolBarMode(1);
                this.horizontalToolBar.setTalkVisible(!isLocalDevice);
                // Here siren or light support only hides the cloud buttons. flowerAnchorView and
                // alarmText are left unchanged.
                if (MediaPlayFuncSupportUtils.hasSirenOrLightAbility
                    (this.currentChannelInfo, this.currentDeviceInfo)) {
                    if (this.liveControl != null) {
                        setCloudButtonsVisibility(View.GONE);
                    }
                } else {
                    this.flowerAnchorView.setVisibility(View.GONE);
                    this.alarmText.setVisibility(View.GONE);
                    setCloudButtonsVisibility(View.GONE);
                }
                setCaptureVisible(false);
                // The split icon mirrors fullScreenButton2: it is shown only when that button is
                // not visible.
                this.splitModeIcon.setVisibility(this.fullScreenButton2.
                    getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                this.cloudRecordButton.setVisibility(View.GONE);
                // 清除oldViewText.
                this.leftOptionText.setText("");
                this.talkButton.setText("");
                this.recordText.setText("");
                getTransitionListener().
                    storeAndNotify(R.drawable.ic_live_option_left_alt, R.drawable.ic_live_option_talk_alt,
                        R.drawable.ic_live_option_record_alt);
                if (this.useAltDialogTheme) {
                    setOptionIcons(R.drawable.ic_live_option_left_alt, R.drawable.ic_live_option_talk_alt,
                        R.drawable.ic_live_option_record_alt);
                }
                this.rootLayout.setVisibility(View.GONE);

                ConstraintLayout.LayoutParams containerParams3 = new ConstraintLayout.LayoutParams
                    (-1, ScreenUtils.dp2px(this.mContainerView.getContext(), 40));
                containerParams3.h = 0;
                this.mContainerView.setLayoutParams(containerParams3);
                this.mContainerView.findViewById(R.id.fullscreen_bar).setVisibility(View.GONE);
                this.mContainerView.setBackgroundColor(getResources().getColor(R.color.play_container_bg_alt));
                this.mContainerView.findViewById(R.id.portrait_bar).setVisibility(View.GONE);
                this.mediaControllerLayout.setVisibility(View.GONE);
                this.overlayFrame.setVisibility(View.VISIBLE);
                this.bottomBar2.setVisibility(View.GONE);
                View barView3 = this.mContainerView.findViewById(R.id.live_bar);
                ViewGroup.MarginLayoutParams liveParams3 = (ConstraintLayout.LayoutParams)
                    barView3.getLayoutParams();
                liveParams3.height = -1;
                barView3.setLayoutParams(liveParams3);
                this.audioIcon.setSelected(false);
                int panoViewState = this.videoView.getWindowIntByKey
                    (this.videoView.getSelectedWinID(), "PANORAMA_VIEW_STATE");
                PanoramaViewFragment fragment = (PanoramaViewFragment) this.getFragmentManager().findFragmentById
                    (R.id.panorama_container);
                boolean hasAbilityPanorama = MediaPlayFuncSupportUtils.hasPanoramaAbility
                    (channelInfo, deviceInfo);
                boolean hasAbilityTimedCruise = MediaPlayFuncSupportUtils.hasTimedCruiseAbility
                    (channelInfo, deviceInfo);
                // The panorama fragment is created on first entry and otherwise reused with fresh
                // arguments. The second argument is always false here.
                if (fragment == null) {
                    // 嵌入全景fragment
                    fragment = PanoramaViewFragment.newInstance
                        (hasAbilityPanorama, false, hasAbilityTimedCruise, panoViewState, winId);
                    this.getFragmentManager().beginTransaction().
                        f(R.id.panorama_container, fragment).r();
                } else {
                    fragment.updateArguments(hasAbilityPanorama,
                        false, hasAbilityTimedCruise, panoViewState, winId);
                    this.getFragmentManager().beginTransaction().T(fragment);
                }
                // Both hosts are set on every entry, so a reused fragment is bound to this
                // fragment just as a new one is.
                fragment.setPlaybackMixFragment(this);
                fragment.setPlaybackMixCallback(this);
                if (this.mPlaybackController != null) {
                    this.mPlaybackController.resetSeekTime();
                }
                LiveSoundCameraController liveSoundCameraController2 = this.liveControl;
                if (liveSoundCameraController2 != null) {
                    liveSoundCameraController2.showAllSoundCameraViews();
                    break;
                }
                break;

            case 3:
                break;

            case 4:

                this.verticalToolBar.setToolBarMode(3);
                this.horizontalToolBar.setToolBarMode(3);
                LiveSoundCameraController liveSoundCameraController3 = this.liveControl;

                if (liveSoundCameraController3 != null) {
                    liveSoundCameraController3.hideAllSoundCameraViews();
                }

                setCaptureVisible(false);

                this.splitModeIcon.setVisibility(View.GONE);
                this.cloudRecordButton.setVisibility(View.GONE);
                // 清除oldViewText.

                this.leftOptionText.setText("");
                this.talkButton.setText("");
                this.recordText.setText("");

                this.videoView.setWindowEnabled(winId, false);
                this.rootLayout.setVisibility(View.GONE);
                this.bottomBar2.setVisibility(View.GONE);
                if (this.audioController == null) {
                    // The panel and its speed observer are created only once per fragment and
                    // reused later, so the observer is never registered twice. The fragment is the
                    // lifecycle owner, so the observer ends with it.
                    this.audioController = new DeviceMessagePanel(this, this);
                    // 倍速变化时同步面板状态，仅正常倍速下可用
                    this.playViewModel.getSpeedChanges().getLiveData().observe(this, new Observer<Float>() {
                        @Override
                        public void onChanged(Float speed) {
                            // Exact float comparison: the panel is usable only when the speed
                            // equals NORMAL_SPEED, so a speed such as 2.0 or 0.5 disables it.
                            MediaLivePreviewFragment.this.audioController.setNormalSpeed(
                                speed.floatValue() == MediaPlayBaseFragment.NORMAL_SPEED);
                        }
                    });
                }

                this.audioController.bindHost(this);
                // State 4 reads deviceInfo and channelInfo without a null check, so this state may
                // only be entered for a window that carries both serialized infos.
                DHDevice device = ServiceProviders.getDeviceCacheManager().getDeviceBySn(deviceInfo.getSnCode());
                final String deviceName = DeviceHelper.resolveDeviceName(ServiceProviders.getAppProvider().getLoginType() == 1,
                    device, false, channelInfo.getName());
                this.mContainerView.setVisibility(View.GONE);
                if (!this.audioController.isShowing()) {
                    // Showing is posted to flowerParentView so it runs after the layout changes
                    // above have been queued. The show is skipped when the panel is already
                    // visible.
                    this.flowerParentView.post(new Runnable() {

                        @Override
                        public void run() {
                            MediaLivePreviewFragment.this.audioController.show(MediaLivePreviewFragment.this.flowerParentView,
                                new DeviceMessagePanel.Params(deviceInfo.getSnCode(),
                                    String.valueOf(channelInfo.getIndex()),
                                    "",
                                    deviceName));
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
