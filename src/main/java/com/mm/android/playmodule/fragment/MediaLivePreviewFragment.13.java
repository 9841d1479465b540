package com.mm.android.playmodule.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.api.config.ServiceProviders;
import com.lorreno.videoview.ChannelSource;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.command.DevRecordCamera;
import com.mm.android.messagemodule.ui.activity.MsgPlaybackController;
import com.mm.android.messagemodule.ui.activity.PreviewMsgPlaybackVM;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.EmptyEvent;
import com.mm.android.mobilecommon.eventbus.event.ViewEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.ClickUtils;
import com.mm.android.mobilecommon.utils.DialogUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.j.PlayerPageView;
import com.mm.android.playmodule.j.TalkController;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.liveplaybackmix.DateSeekBar;
import com.mm.android.playmodule.liveplaybackmix.LiveSoundCameraController;
import com.mm.android.playmodule.liveplaybackmix.PanoramaViewFragment;
import com.mm.android.playmodule.liveplaybackmix.PlayBackManager;
import com.mm.android.playmodule.liveplaybackmix.RecordCalendarFragment;
import com.mm.android.playmodule.popupwindow.ChannelPopupWindow;
import com.mm.android.playmodule.popupwindow.PlayPopupWindow;
import com.mm.android.playmodule.ui.ChoicesRecyclerView;
import com.mm.android.playmodule.ui.DefinitionPopView;
import com.mm.android.playmodule.ui.HorizontalToolBar;
import com.mm.android.playmodule.ui.RecordProgressBar;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.ui.ToolBarClickListener;
import com.mm.android.playmodule.ui.VerticalToolBar;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.MediaPlayStatisticsUtil;
import com.mm.android.playmodule.utils.MediaPlayUtils;
import com.mm.android.playmodule.vm.MediaLivePreviewVM;
import java.util.Calendar;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaLivePreviewFragment extends MediaPlayBaseFragment implements ToolBarClickListener, ChannelPopupWindow.ChannelSelectListener, PanoramaViewFragment.ModeChangeListener, ThumbImageView.OnThumbClickListener, VideoEncryptInputDialog.PasswordCallback, TalkController.TalkCallback, View.OnClickListener, PlayerPageView, ChoicesRecyclerView.ChoiceListener, MsgPlaybackController.Listener, RecordProgressBar.RecordProgressBarListener {
    private UniChannelInfo currentChannelInfo;
    private ImageView cloudRecordButton;
    private ImageView audioButton;
    private ImageView fullScreenButton;
    private VerticalToolBar verticalToolBar;
    private HorizontalToolBar horizontalToolBar;
    private ThumbImageView thumbView;
    private HandlerProvider deviceWakeUpListener;
    private MediaLivePreviewVM playViewModel;
    private MsgPlaybackController audioController;
    private TextView hintTextView;
    private RecordInfo recordInfo;
    private PlayPopupWindow playPopupWindow;
    private TextView alarmText;
    private TextView timeTextView;
    private DateSeekBar dateSeekBar;
    private PlayBackManager playbackMixFragment;
    private LiveSoundCameraController playbackMixCallback;
    private ChannelPopupWindow popupWindow;
    private Calendar calendar = Calendar.getInstance();
    /**
     * -1 is MATCH_PARENT for both width and height.
     */
    private final LinearLayout.LayoutParams fullLayoutParams = new LinearLayout.LayoutParams(-1, -1);
    private boolean hasLoaded = false;
    /**
     * -1 means no window has been marked closed yet. A "close_camera_state" event sets it to
     * selectedWinId.
     */
    private int closedWindowId = -1;
    private int selectedWinId = 0;
    /**
     * Starts at construction time. An update event without the position key sets it to -1.
     */
    private long calendarSelectorPosition = Calendar.getInstance().getTimeInMillis();

    @Override
    protected View onInflateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without a parent, so the root's layout_ attributes are not applied by the
        // inflater.
        View inflate = layoutInflater.inflate(R.layout.fragment_media_live_preview, null);
        // The seek bar is created once per fragment and survives re-inflation. It is skipped while
        // no activity is attached.
        if (this.dateSeekBar == null && getActivity() != null) {
            this.dateSeekBar = new DateSeekBar(getActivity());
            if (ServiceProviders.getAppProvider().getAppType() == 1) {
                this.dateSeekBar.setThumbColor(getActivity().getResources().getColor(R.color.date_seek_bar_thumb));
            }
        }
        return inflate;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        LogUtils.debug("PlayModule.MediaLivePreviewFragment", "onActivityResult");
        // Only these request codes touch the players. Every result still reaches super below.
        if (i == 513 || i == 514 || i == 516 || i == 515 || i == 520) {
            int selectedWinID = this.videoView.getSelectedWinID();
            // Result 30001 clears the weather flag before either replay branch runs.
            if (i2 == 30001) {
                this.videoView.setWindowBoolProperty(selectedWinID, "has_weather", false);
            }
            // A RESULT_OK from request 514 carries the picked calendar. A null intent returns
            // here, which also skips the player refresh and super.onActivityResult.
            if (i == 514 && i2 == -1) {
                if (intent == null) {
                    return;
                }
                Bundle extras = intent.getExtras();
                this.calendar = (Calendar) extras.getSerializable("calendar");
                Calendar dayCalendar = getCalendarForDay(selectedWinID);
                // 0: same day, -1: picked day is later, -2: picked day is earlier
                long j = 0;
                // The whole millisecond times are compared. For example, a day value of 1000 with
                // a pick of 2000 gives -1, equal values give 0, and a pick of 500 gives -2.
                if (dayCalendar.getTime().getTime() < this.calendar.getTime().getTime()) {
                    j = -1;
                } else if (dayCalendar.getTime().getTime() != this.calendar.getTime().getTime()) {
                    j = -2;
                }
                // A missing IS_DEFAULT_SHOW_CLOUD key reads as false, which gives DeviceLocal.
                RecordInfo.RecordType recordType = extras.getBoolean("IS_DEFAULT_SHOW_CLOUD") ? RecordInfo.RecordType.PublicCloud : RecordInfo.RecordType.DeviceLocal;
                LCVideoView lCVideoView = this.videoView;
                playRecordFromSelection(this.calendar, j, lCVideoView.getSelectedWinID(), recordType, false);
            } else if (this.playbackMixFragment != null && !(this.videoView.getWindowSource(selectedWinID) instanceof ChannelSource)) {
                playRecordFromSelection(getCalendarForDay(selectedWinID), 0L, selectedWinID, (RecordInfo.RecordType) this.videoView.getWindowSerializable(selectedWinID, RecordInfo.RecordType.class.getSimpleName()), true);
            }
            // Runs for every handled request code, after any replay has been queued.
            this.videoView.refreshCurPagePlayersAndPlay();
        }
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public boolean onBackPressed() {
        // While a calendar, type picker or date picker is shown, back pops the fragment back
        // stack. It is consumed even when the stack is empty.
        if (MediaPlayUtils.isFragmentVisible(getActivity(), RecordCalendarFragment.class.getSimpleName()) || MediaPlayUtils.isFragmentVisible(getActivity(), "typePicker") || MediaPlayUtils.isFragmentVisible(getActivity(), "DatePicker")) {
            if (getFragmentManager() == null || getFragmentManager().getBackStackEntryCount() <= 0) {
                return true;
            }
            getFragmentManager().l1();
            return true;
        } else if (MediaPlayUtils.isEncryptDialogVisible(getActivity())) {
            MediaPlayUtils.dismissEncryptDialog(getActivity());
            return true;
        } else {
            Configuration configuration = getResources().getConfiguration();
            LogUtils.debug("back_test", "onBackPressed: " + configuration);
            // In landscape, back returns to portrait instead of leaving the page. Full screen is
            // exited first only when orientation is locked.
            if (configuration.orientation == 2) {
                if (isOrientationLocked()) {
                    exitFullScreen();
                }
                ServiceProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(), "A03_realPlay_fullScreen_switch", "A03_realPlay_fullScreen_switch");
                switchToPortrait();
                return true;
            }
            return handleBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        UniChannelInfo uniChannelInfo = this.currentChannelInfo;
        // Every control is ignored while the current channel is asleep. A null channel info lets
        // clicks through.
        if (uniChannelInfo == null || !uniChannelInfo.getIsSleepStatus()) {
            if (id == R.id.live_talk) {
                ensureRecordAudioPermission();
            } else if (id == R.id.live_alarm) {
                openAlarmPanel();
            } else if (id == R.id.live_ptz) {
                openPtzControl();
            } else if (id == R.id.full_screen) {
                onFullScreenClick();
            } else if (id == R.id.reset_panel) {
                resetPanel();
            } else if (id == R.id.exit_full_screen) {
                exitFullScreen();
            } else if (id == R.id.preview_state) {
                // Fast double taps are dropped so the preview state is not toggled twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                onPreviewStateClick();
            } else if (id == R.id.microphone) {
                toggleMicrophone();
            } else if (id == R.id.local_record_list) {
                openLocalRecordList();
            } else if (id == R.id.fish_eye_mode) {
                openFishEyeMode();
            } else if (id == R.id.next_day) {
                nextDay();
            } else if (id == R.id.smart_assist) {
                toggleSmartAssist();
            } else if (id == R.id.freeze_preview) {
                freezePreview();
            } else if (id == R.id.reset_definition) {
                resetDefinition();
            } else if (id == R.id.device_record || id == R.id.device_record_full) {
                playRecordFromCalendar(getCalendarForDay(this.videoView.getSelectedWinID()), 0L, this.videoView.getSelectedWinID(), RecordInfo.RecordType.DeviceLocal, false);
            } else if (id == R.id.record_playback) {
                // This acts as a toggle. A selected cloud button switches to device-local records,
                // and an unselected one switches to cloud records.
                RecordInfo.RecordType recordType = this.cloudRecordButton.isSelected() ? RecordInfo.RecordType.DeviceLocal : RecordInfo.RecordType.PublicCloud;
                playRecordFromCalendar(getCalendarForDay(this.videoView.getSelectedWinID()), 0L, this.videoView.getSelectedWinID(), recordType, false);
            } else if (id == R.id.record_menu) {
                openRecordMenu();
            } else if (id == R.id.siren || id == R.id.siren_full) {
                LiveSoundCameraController liveSoundCameraController = this.playbackMixCallback;
                if (liveSoundCameraController != null) {
                    // The siren request is the inverse of the current state. Full screen reads
                    // audioButton and portrait reads alarmText.
                    liveSoundCameraController.confirmStartSiren(!(id == R.id.siren_full ? this.audioButton.isSelected() : this.alarmText.isSelected()));
                }
            } else if (id == R.id.audio_off) {
                setAudioEnabled(false);
            } else if (id == R.id.snapshot_setting) {
                openSnapshotSetting();
            } else if (id == R.id.audio_on) {
                setAudioEnabled(true);
            } else if (id == R.id.ringtone || id == R.id.ringtone_full) {
                selectRingtone();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickEvent(ViewEvent viewEvent) {
        // Only close_playback views are acted on. The selected window's record is cleared and PTZ
        // is updated with false.
        if (viewEvent == null || viewEvent.getView() == null || viewEvent.getView().getId() != R.id.close_playback) {
            return;
        }
        int selectedWinID2 = this.videoView.getSelectedWinID();
        clearWindowRecord(selectedWinID2);
        updatePtzState(selectedWinID2, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudStorageOpened(EmptyEvent emptyEvent) {
        LCVideoView lCVideoView = this.videoView;
        if (lCVideoView != null) {
            int selectedWinID = lCVideoView.getSelectedWinID();
            UniChannelInfo uniChannelInfo = (UniChannelInfo) this.videoView.getWindowSerializable(selectedWinID, "channelInfo");
            if (uniChannelInfo != null) {
                boolean z = true;
                // z2 records whether cloud storage was off (NoneOpen or Fail) before the refetch,
                // and z whether it is still off after it. Replay happens only on the off-to-on
                // change, so repeated events for a channel that is already open do nothing.
                boolean z2 = uniChannelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen || uniChannelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail;
                try {
                    UniChannelInfo uniChannelInfo2 = (UniChannelInfo) ServiceProviders.getChannelProvider().getChannelInfo(uniChannelInfo.getUuid());
                    if (uniChannelInfo2.getCloudStorageState() != UniChannelInfo.CloudStorageState.NoneOpen && uniChannelInfo2.getCloudStorageState() != UniChannelInfo.CloudStorageState.Fail) {
                        z = false;
                    }
                    if (z2 && !z) {
                        // Store the refreshed channel info before replaying so the replay reads
                        // the new cloud storage state. A BusinessException from the provider is
                        // only logged, and the window keeps its old info.
                        this.videoView.setWindowSerializable(selectedWinID, "channelInfo", uniChannelInfo2);
                        playRecordFromSelection(getCalendarForDay(selectedWinID), 0L, selectedWinID, (RecordInfo.RecordType) this.videoView.getWindowSerializable(selectedWinID, RecordInfo.RecordType.class.getSimpleName()), true);
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCommonTitleClick(int i) {
        // Codes other than 0, 2 and 3 are ignored.
        if (i == 0) {
            handleBackPressed();
        } else if (i == 2) {
            openDeviceSettings();
        } else if (i == 3) {
            openPlaybackPage();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        LogUtils.debug("back_test", "onConfigurationChanged: " + configuration);
        // useAltDialogTheme is true exactly in landscape (orientation 2).
        this.useAltDialogTheme = configuration.orientation == 2;
        this.fullScreenButton.setSelected(false);
        this.playViewModel.getLandscapeState().q(this.useAltDialogTheme);
        adjustLayoutForOrientation(configuration);
        hideControls();
        ThumbImageView thumbImageView = this.thumbView;
        if (thumbImageView != null) {
            thumbImageView.hide();
        }
        // Layout changes and hiding happen before super. refreshLayoutAfterConfigChange runs after
        // super has handled the change.
        super.onConfigurationChanged(configuration);
        refreshLayoutAfterConfigChange();
    }

    @Override
    public void onDestroy() {
        MediaPlayUtils.dismissEncryptDialog(getActivity());
        PlayBackManager playBackManager = this.playbackMixFragment;
        if (playBackManager != null) {
            playBackManager.reset();
            // Nulling the manager makes later callbacks skip their playback-mix branches.
            this.playbackMixFragment = null;
        }
        if (getRudder() != null) {
            getRudder().release();
        }
        LiveSoundCameraController liveSoundCameraController = this.playbackMixCallback;
        if (liveSoundCameraController != null) {
            liveSoundCameraController.releaseCallbacks();
        }
        // The shared TalkController is unbound only when it is bound to this activity, so a
        // binding owned by another screen is kept.
        if (TalkController.getInstance().isBoundTo(getActivity())) {
            TalkController.getInstance().unbind();
        }
        HandlerProvider handlerProvider = this.deviceWakeUpListener;
        if (handlerProvider != null) {
            handlerProvider.release();
        }
        super.onDestroy();
    }

    @Override
    public void onMessageEvent(BaseEvent baseEvent) {
        if (!(baseEvent instanceof ActionEvent)) {
            return;
        }
        if (ActionEvent.FLOOD_LIGHT_MODE_CHANGE_ACTION.equals(baseEvent.getText())) {
            Bundle bundle = ((ActionEvent) baseEvent).getBundle();
            LiveSoundCameraController liveSoundCameraController = this.playbackMixCallback;
            if (liveSoundCameraController != null) {
                liveSoundCameraController.setSirenModeName(bundle.getString("device_id"), bundle.getString("mode"));
            }
        }
        // This check is independent of the flood-light check above, so one event can update both.
        if (TextUtils.equals("update_calendar_selector_postion", baseEvent.getText())) {
            this.calendarSelectorPosition = ((ActionEvent) baseEvent).getBundle().getLong("calendar_selector_position", -1L);
        }
        int i = 0;
        if ("close_camera_state".equals(baseEvent.getText())) {
            this.closedWindowId = this.selectedWinId;
        } else if ("trackFollow".equals(baseEvent.getText())) {
            Bundle bundle2 = ((ActionEvent) baseEvent).getBundle();
            if (bundle2 == null) {
                return;
            }
            String string = bundle2.getString("sncode", "");
            int i2 = bundle2.getInt("channel_index", -1);
            boolean z = bundle2.getBoolean("TRACK_FOLLOW_STATUS_CHANGE", false);
            // Runs from 0 to getCurPageCellCount() inclusive. The bundle defaults of "" and -1
            // match no channel, so a bare event changes nothing.
            while (i <= this.videoView.getCurPageCellCount()) {
                LCVideoView lCVideoView = this.videoView;
                UniChannelInfo uniChannelInfo = (UniChannelInfo) lCVideoView.getWindowSerializable(lCVideoView.getSelectedWinID(), "channelInfo");
                if (uniChannelInfo.getDeviceSnCode().equalsIgnoreCase(string) && uniChannelInfo.getIndex() == i2) {
                    // An unchanged tracking status returns at once, so the window is not stopped
                    // and reopened for nothing.
                    if (z == uniChannelInfo.isTrackAndFollow()) {
                        return;
                    }
                    uniChannelInfo.setTrackAndFollow(z);
                    LCVideoView lCVideoView2 = this.videoView;
                    lCVideoView2.setWindowSerializable(lCVideoView2.getSelectedWinID(), "channelInfo", uniChannelInfo);
                    ServiceProviders.getDeviceNetProvider().updateChannelAbility(uniChannelInfo.getDeviceSnCode(), String.valueOf(uniChannelInfo.getIndex()), "smartDeviceDisplay", false, null);
                    if (isVisible() && this.videoView.getSelectedWinID() == i) {
                        // The stream type comes from the saved definition for this serial and
                        // channel. If that value is missing or not an integer, parsing throws and
                        // Extra is used. Tracking on always forces Extra2, overriding the saved
                        // choice.
                        String scopedStringPref = MediaPlayUtils.getScopedStringPref("MEDIA_DEFINATION", string, String.valueOf(i2));
                        ChannelSource channelSource = (ChannelSource) this.videoView.getWindowSource(i);
                        int ordinal = DHChannel.StreamType.Extra.ordinal();
                        try {
                            ordinal = Integer.parseInt(scopedStringPref);
                        } catch (Exception unused) {
                        }
                        if (z) {
                            ordinal = DHChannel.StreamType.Extra2.ordinal();
                        }
                        channelSource.setStreamType(ordinal);
                        this.verticalToolBar.updateRecordState(z);
                        this.verticalToolBar.setDefinition(DefinitionPopView.streamTypeToIndex(channelSource.getStreamType()));
                        // The window is stopped and reopened so the new stream type takes effect.
                        this.videoView.stopWindow(i);
                        this.videoView.openWindow(i);
                    }
                }
                i++;
            }
        } else if (!"audioRecordChanged".equals(baseEvent.getText())) {
        } else {
            Bundle bundle3 = ((ActionEvent) baseEvent).getBundle();
            // Only a false "audioRecordChanged" flag is handled. A missing bundle or a true flag
            // returns at once.
            if (bundle3 == null || bundle3.getBoolean("audioRecordChanged", false)) {
                return;
            }
            String string2 = bundle3.getString("sncode", "");
            int i3 = bundle3.getInt("channel_index", -1);
            while (i <= this.videoView.getCurPageCellCount()) {
                LCVideoView lCVideoView3 = this.videoView;
                UniChannelInfo uniChannelInfo2 = (UniChannelInfo) lCVideoView3.getWindowSerializable(lCVideoView3.getSelectedWinID(), "channelInfo");
                if (uniChannelInfo2.getDeviceSnCode().equalsIgnoreCase(string2) && uniChannelInfo2.getIndex() == i3 && isVisible() && this.videoView.getSelectedWinID() == i) {
                    // The first matching visible window ends the loop whether or not the device
                    // can control audio encoding. Player audio is switched off only when it can.
                    if (MediaPlayFuncSupportUtils.hasAudioEncodeControlAbility(uniChannelInfo2, (UniDeviceInfo) this.videoView.getWindowSerializable(i, "deviceInfo"))) {
                        this.videoView.setWindowBoolProperty(i, "lc.player.property.PLAYER_AUDIO", false);
                        return;
                    } else {
                        return;
                    }
                }
                i++;
            }
        }
    }

    @Override
    public void onPause() {
        MediaPlayStatisticsUtil.logMessage("fragment_on_pause_begin_time");
        // All player windows are released on every pause, and the siren is paused with them.
        this.videoView.releaseAllWindows();
        DialogUtils.dismissAlertDialog(getActivity());
        LiveSoundCameraController liveSoundCameraController = this.playbackMixCallback;
        if (liveSoundCameraController != null) {
            liveSoundCameraController.onPauseSiren();
        }
        super.onPause();
        MediaPlayStatisticsUtil.logMessage("fragment_on_pause_end_time");
    }

    @Override
    public void onPlayFinished(int i) {
        super.onPlayFinished(i);
        this.verticalToolBar.resetProgressBars();
        this.horizontalToolBar.resetRecordProgress();
        applyToolBarState(true, false);
        PlayerSource windowSource = this.videoView.getWindowSource(i);
        if (windowSource instanceof DevRecordCamera) {
            DevRecordCamera devRecordCamera = (DevRecordCamera) windowSource;
            // Record type is reset to 0 on every finished DevRecordCamera, before the playback
            // window checks.
            devRecordCamera.setRecordType(0);
            if (isPlaybackWindow(i) && this.audioController != null) {
                // With no recordInfo the start time is rewound to 0. The message playback
                // controller is marked FINISHED so its UI leaves the playing state.
                devRecordCamera.setStartTime(this.recordInfo == null ? 0L : this.recordInfo.getStartTime());
                this.audioController.getViewModel().getPlayState().q(PreviewMsgPlaybackVM.PlayState.FINISHED);
            }
            PlayBackManager playBackManager = this.playbackMixFragment;
            if (playBackManager != null) {
                // The record is looked up from the finished source's length. When none matches,
                // playback stops. Otherwise it continues from that record's start on the same
                // stream index.
                RecordInfo findRecordByEndTime = playBackManager.findRecordByEndTime(devRecordCamera.getLength());
                if (findRecordByEndTime == null) {
                    return;
                }
                playRecordAtPosition(findRecordByEndTime, findRecordByEndTime.getStartTime(), devRecordCamera.getStreamIndex());
            }
        }
    }

}
