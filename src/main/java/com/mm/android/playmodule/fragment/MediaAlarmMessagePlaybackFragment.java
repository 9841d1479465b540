/*
 * Plays back the video recording tied to one alarm message and shows the message's encrypted cover
 * picture over the player window. initData reads the message, the switch-support flag and any
 * passed record from the arguments, and it reads the channel's share permissions.
 * onActivityCreated plays a passed record, loads the cover and, unless the device is a picture
 * device, calls queryRecords. The query's handler builds a RecordInfo and hands it to playRecord,
 * which puts a cloud or device record source into the selected window. Player callbacks then set
 * passwords, toolbars and download progress. decodeType decides what onConfirm does with an
 * entered password.
 */
package com.mm.android.playmodule.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.PlayerWindowManager;
import com.lorreno.videoview.AbstractPlayerSource;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.lorreno.videoview.command.DevRecordCamera;
import com.lorreno.videoview.command.Encryptable;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.SearchParams;
import com.mm.android.mobilecommon.entity.download.DownloadTask;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.alarmimage.ImageAlarmFragment;
import com.mm.android.playmodule.clouddownload.DownloadManager2;
import com.mm.android.playmodule.coverview.BaseWindowController;
import com.mm.android.playmodule.coverview.VideoGridAdapter;
import com.mm.android.playmodule.coverview.VideoGridController;
import com.mm.android.playmodule.dialog.MediaPlayGuideTapDialog;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.playmodule.popupwindow.AlarmPhotoPopupWindow;
import com.mm.android.playmodule.timeline.model.TimelineMarker;
import com.mm.android.playmodule.ui.DownloadProgressBar;
import com.mm.android.playmodule.ui.ProgressTimeView;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.ui.ToolBarListener;
import com.mm.android.playmodule.utils.DhImageDecoder;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.MediaPlayUtils;
import com.mm.android.playmodule.utils.PlayParamFactory;
import com.mm.android.playmodule.utils.PlaybackSeekUtil;

import com.mm.android.messagemodule.utils.AlarmMessageUtil;
import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is itself the listener for the thumb view, the toolbars, the photo popup and the
 * download bar, so their events arrive here directly and share this fragment's fields.
 */
public class MediaAlarmMessagePlaybackFragment extends MediaRecordPlaybackBaseFragment implements ThumbImageView.OnThumbClickListener, ToolBarListener, AlarmPhotoPopupWindow.DismissCallback<UniAlarmMessageInfo>, AlarmPhotoPopupWindow.SaveCallback, DownloadProgressBar.DownloadProgressBarListener {
    private final String TAG = "MediaAlarmMessagePlaybackFragment";

    /**
     * Holds the handler of the record query in flight. queryRecords releases and replaces it
     * before each new query, and onDestroy releases it, so results from an older query are not
     * delivered to this fragment.
     */
    private HandlerProvider queryCallback;

    /**
     * Length of the current record in whole seconds. playRecord sets it as (end - start) / 1000,
     * and updatePlayerState recomputes it from the clamped start. Example: start 10000 ms and end
     * 70000 ms give 60. clampSeekIndex and onSeekEnd use it to keep seeks at least 3 seconds
     * before the end.
     */
    private int recordDurationSeconds;

    /**
     * The message being shown. initData sets it from the arguments, queryRecords replaces it with
     * one rebuilt from the cloud search result, and onPopupDismissed replaces it when another
     * message is picked.
     */
    UniAlarmMessageInfo alarmMessage;

    /**
     * Comes from the is_message_switch_support argument. When it is true, the photo popup and the
     * image fragment receive the whole ALARM_MESSAGE_LIST argument, and the guide tap dialog may
     * show.
     */
    private boolean messageSwitchSupported = false;

    /**
     * playbackAllowed, previewAllowed and downloadAllowed are set from share function flags 32, 8
     * and 64 of the cached channel. Playback actions are refused only when all three are false.
     */
    private boolean playbackAllowed;

    private boolean previewAllowed;

    /**
     * True once an error toast or the cloud storage dialog has replaced the cover for the current
     * message. While it is true, cover decode errors for that same message do not reset the cover
     * again. onPopupDismissed clears it when another message is chosen.
     */
    boolean coverErrorShown = false;

    /**
     * The one cloud storage prompt shown at a time. dismissAlertDialog closes it before a new one
     * is built and again in onDestroy.
     */
    private LCAlertDialog alertDialog;

    /**
     * Starts as true, unlike the other two permission flags, until checkChannelAvailable or
     * initData reads the channel's share function 64.
     */
    private boolean downloadAllowed = true;

    /**
     * Counts onPlayerTime calls. Counting from 0, the first two calls raise it to 1 and 2. The
     * third call finds 2, stops the grid controller's window if the player is PLAYING, and sets it
     * back to 0.
     */
    private int playerTickCounter = 0;

    /**
     * Listeners that onRecordReady registers with DownloadManager2. onRecordAlreadyDownloaded
     * walks this list to unregister each one from the manager.
     */
    private final List<DownloadListener> downloadListeners = new LinkedList<>();

    /**
     * True when the device type is DB10 and the channel type is "picture". In that case the image
     * alarm fragment is shown in place of a video record query.
     */
    private boolean isPictureDevice = false;

    /**
     * Handler of the latest wake-up request from setDeviceWakeUp. Each new request replaces it.
     */
    private HandlerProvider wakeUpCallback;

    /**
     * Dismisses only a dialog that is visible, and clears the reference only then.
     * dismissAllowingStateLoss lets this run after the state has been saved, as in onDestroy.
     */
    private void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isVisible()) {
            alertDialog.dismissAllowingStateLoss();
            alertDialog = null;
        }
    }

    /**
     * Keeps a seek target at least 3 seconds before the end. Example: with recordDurationSeconds
     * 60, a target of 58 becomes 57 and a target of 40 is returned as is.
     */
    private int clampSeekIndex(int seekTarget) {
        if (seekTarget >= recordDurationSeconds - 3) {
            return recordDurationSeconds - 3;
        }
        return seekTarget;
    }

    /**
     * Expects a non-null picture list. It returns the list's first URL, or the thumbnail URL when
     * the list is empty.
     */
    private String getFirstPictureUrl(UniAlarmMessageInfo alarmMessageInfo) {
        List<String> picUrlList = alarmMessageInfo.getPicurlArray();
        return picUrlList.isEmpty() ? alarmMessageInfo.getThumbUrl() : picUrlList.get(0);
    }

    /**
     * Besides answering whether playback may go on, this refreshes the three permission flags from
     * the cached channel. It returns true when both channel and device are cached. It also returns
     * true when the device list has not loaded yet, so a query can go ahead. Otherwise it toasts
     * device_info_missing and returns false. A BusinessException on lookup leaves the flags
     * unchanged and falls through to the device-list check.
     */
    private boolean checkChannelAvailable(UniAlarmMessageInfo alarmMessage) {
        if (alarmMessage == null) {
            return false;
        }
        UniChannelInfo channelInfo = null;
        UniDeviceInfo deviceInfo = null;
        try {
            channelInfo = ServiceProviders.getChannelCacheProvider().getChannelInfo(alarmMessage.getDeviceId(), alarmMessage.getChildId());
            deviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(alarmMessage.getDeviceId());
            playbackAllowed = MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 32);
            previewAllowed = MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 8);
            downloadAllowed = MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 64);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        if (channelInfo != null && deviceInfo != null) {
            return true;
        }
        try {
            if (!ServiceProviders.getDeviceProvider().isDeviceListLoaded()) {
                return true;
            }
            toast(R.string.device_info_missing);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Called when a query finds no usable record. It clears the record and disables the controls
     * first. With a message_id argument it only toasts record_not_found. Otherwise it releases
     * window 0, marks coverErrorShown and chooses the error text from the cached channel and
     * device.
     */
    private void checkPlaybackAvailability() {
        resetPlaybackViews();
        int errorText = R.string.record_not_found;
        if (!getArguments().containsKey("message_id")) {
            ((VideoGridController) coverView).releaseWindow(0);
            coverErrorShown = true;
            try {
                UniChannelInfo channelInfo = ServiceProviders.getChannelCacheProvider().getChannelInfo(alarmMessage.getDeviceId(), alarmMessage.getChildId());
                UniDeviceInfo deviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(alarmMessage.getDeviceId());
                if (channelInfo != null && deviceInfo != null) {
                    // Having none of the three share permissions takes precedence over the cloud
                    // storage prompt.
                    if (!playbackAllowed && !previewAllowed && !downloadAllowed) {
                        errorText = R.string.no_share_permission;
                    } else if (!getArguments().containsKey("message_id") && !channelInfo.isShare() && channelInfo.getSdcardStatus() == UniChannelInfo.SdcardStatus.Nocard && deviceInfo.hasAbility(UniDeviceInfo.Abilitys.CloudStorage) && (channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen || channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail)) {
                        // Reached for a non-shared channel with no SD card on a device with the
                        // CloudStorage ability, whose cloud storage is NoneOpen or Fail. The
                        // prompt replaces the toast, hence the early return.
                        showOpenCloudStorageDialog();
                        return;
                    }
                } else {
                    errorText = R.string.device_info_missing;
                }
            } catch (BusinessException e) {
                e.printStackTrace();
                errorText = R.string.device_info_missing;
            }
        }
        toast(errorText);
    }

    /**
     * Changes the app-wide sound setting through the app provider, not a setting of this window.
     */
    private void setAudioEnabled(boolean enabled) {
        ServiceProviders.getAppProvider().setSoundEnabled(enabled);
    }

    /**
     * Opens the channel page for the message's channel, passing its uuid, serial and index, with
     * request code 10086 in the bundle. A missing channel or a lookup failure toasts
     * device_info_missing instead.
     */
    private void startChannelActivity() {
        if (alarmMessage == null) {
            return;
        }
        String deviceSncode = alarmMessage.getDeviceId();
        String id = alarmMessage.getChildId();
        try {
            UniChannelInfo channelInfo = ServiceProviders.getChannelCacheProvider().getChannelInfo(deviceSncode, id);
            if (channelInfo == null) {
                toast(R.string.device_info_missing);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("CHANNEL_UUID", channelInfo.getUuid());
            bundle.putString("DEVICE_SNCODE", channelInfo.getDeviceSnCode());
            bundle.putInt("CHANNEL_INDEX", channelInfo.getIndex());
            bundle.putInt("request_code", 10086);
            ServiceProviders.getAppProvider().openChannelPage(getActivity(), bundle);
        } catch (BusinessException e) {
            e.printStackTrace();
            toast(R.string.device_info_missing);
        }
    }

    /**
     * Reads the selected window. If its camera exists and is PAUSE or PLAYING, the cell is reset
     * and restarted. For any other state except LOADING, only the lock button is updated. While
     * LOADING nothing changes.
     */
    final void resetCoverPreview() {
        int windowId = getSelectedWinIDValue();
        PlayState playState = videoView.getPlayState(windowId);
        if (videoView.isCameraExist(windowId) && (playState == PlayState.PAUSE || playState == PlayState.PLAYING)) {
            coverView.resetCell(windowId);
            coverView.restartCell(windowId);
        } else if (videoView.getPlayState(windowId) != PlayState.LOADING) {
            coverView.updateLockButton(windowId);
        }
    }

    /**
     * Applies the token only to a cloud record source in the selected window, and only when it
     * equals the cached password of the record's device. It then passes the token to the window
     * and sets CAN_PLAY.
     */
    private void applyDevicePassword(String password) {
        PlayerSource source = videoView.getWindowSource(getSelectedWinIDValue());
        if (hasRecord() && !TextUtils.isEmpty(password) && videoView.isCameraExist(getSelectedWinIDValue()) && source instanceof CloudRecordCamera)  {
            String devicePassword = ServiceProviders.getDeviceProvider().getCachedPassword(recordInfo.getDeviceSnCode());
            if (password.equals(devicePassword)) {
                videoView.removeWindowString(getSelectedWinIDValue(), password);
                videoView.setWindowBoolProperty(getSelectedWinIDValue(), "lc.player.property.CAN_PLAY", true);
            }
        }
    }

    /**
     * Needs an attached activity. The cancel button has no listener, and the confirm button opens
     * the channel page through startChannelActivity.
     */
    private void showOpenCloudStorageDialog() {
        if (getActivity() == null) {
            return;
        }
        dismissAlertDialog();
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getActivity());
        builder.setTitleRes(R.string.cloud_storage_tip_title);
        builder.setMessageRes(R.string.cloud_storage_tip_message);
        builder.setLeftButton(R.string.cancel, null);
        builder.setRightButton(R.string.open_cloud_storage,
                new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                        startChannelActivity();
                    }
                });
        alertDialog = builder.build();
        alertDialog.show(getActivity().getSupportFragmentManager(), "LCAlertDialog");
    }

    /**
     * Clearing recordInfo makes onStartPlayClick and onToolClick query again before playing. The
     * toolbars and buttons are disabled, and alpha 0.3 gives the download bar its disabled look.
     */
    private void resetPlaybackViews() {
        if (recordInfo != null) {
            recordInfo = null;
        }
        snapshotButton.setEnabled(false);
        videoButton.setEnabled(false);
        downloadProgressBar.setEnabled(false);
        downloadProgressBar.setAlpha(0.3F);
        shareButton.setEnabled(false);
        verticalPlaybackToolBar.reset();
        horizontalPlaybackToolBar.resetAll();
        verticalPlaybackToolBar.resetTime();
        horizontalPlaybackToolBar.resetTimeText();
        verticalPlaybackToolBar.setRecordProgressBarTouchable(false);
        horizontalPlaybackToolBar.setRecordProgressBarTouchable(false);
    }

    /**
     * Saving goes through showDevice, which does nothing when there is no message.
     */
    @Override
    public void onDownloadClick() {
        showDevice();
    }

    /**
     * Reports the snapshot event, then takes the snapshot through the base class.
     */
    @Override
    protected void takeSnapshot() {
        ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(), "A06_realPlay_snapshot", "A06_realPlay_snapshot");
        super.takeSnapshot();
    }

    @Override
    public void onDragStart(int windowId, float x, float y) {
        super.onDragStart(windowId, x, y);
    }

    /**
     * The play state is read before super toggles it, so the talk state is true only in the
     * non-alt theme when the window was paused before this click.
     */
    @Override
    public void onPauseOrResume(int windowId) {
        ((BaseWindowController) coverView).setTalkState(getSelectedWinIDValue(), !useAltDialogTheme && PlayState.PAUSE == videoView.getPlayState(windowId));
        super.onPauseOrResume(windowId);
    }

    /** The record's camera is in the window (LCVideoView reports ADD_CAMERA_SUCCESS here). */
    @Override
    public void onBufferStart(int windowId) {
        // Password, local path and toolbar setup happen here, once the window has a source to
        // configure.
        updatePlayerState(videoView.getWindowSource(windowId));
    }

    /**
     * Without a record, this queries with bPlay true, so playback starts when the query finds a
     * record.
     */
    @Override
    public void onStartPlayClick(int windowId) {
        if (recordInfo == null) {
            queryRecords(true);
        } else {
            super.onStartPlayClick(windowId);
        }
    }

    /**
     * Titles the page with the message name, or with the device name when the cached device is
     * single-channel.
     */
    @Override
    protected void bindTitle(CommonTitle title) {
        super.bindTitle(title);
        if (alarmMessage != null) {
            String deviceId = alarmMessage.getDeviceId();
            String text = alarmMessage.getName();
            DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
            if (dhDevice != null && !DeviceHelper.isMultiChannelDevice(dhDevice)) {
                text = dhDevice.getName();
            }
            title.setTitleTextCenter(text);
        }
    }

    /**
     * Type 101 turns app sound on, type 100 turns it off, and any other type is ignored.
     */
    @Override
    public void onThumbClick(int thumbType) {
        boolean enabled;
        if (101 == thumbType) {
            enabled = true;
        } else if (100 == thumbType) {
            enabled = false;
        } else {
            return;
        }
        setAudioEnabled(enabled);
    }

    /**
     * Pauses the manager's task for this record if there is one, then shows the paused bar and
     * unregisters the listeners so no later progress redraws it.
     */
    @Override
    public void onPauseDownloadClick() {
        DownloadTask downloadTask = DownloadManager2.getInstance().findTask(recordInfo);
        if (downloadTask != null) {
            DownloadManager2.getInstance().pauseTask(downloadTask);
        }
        downloadProgressBar.setPaused();
        onRecordAlreadyDownloaded();
    }

    @Override
    public void onCloseClick(int windowId, String name) {
    }

    /**
     * A null record is ignored. A window that is already playing or paused is stopped before its
     * source is replaced. The toolbars get the record's absolute start and end, and the duration
     * is recomputed.
     */
    void playRecord(RecordInfo recordInfo) {
        if (recordInfo == null) {
            return;
        }
        if (snapshotButton.isEnabled()) {
            snapshotButton.setEnabled(false);
        }
        boolean exists = videoView.isCameraExist(getSelectedWinIDValue());
        if (exists && (videoView.getPlayState(getSelectedWinIDValue()) == PlayState.PLAYING || videoView.getPlayState(getSelectedWinIDValue()) == PlayState.PAUSE)) {
            videoView.stopPlayer(getSelectedWinIDValue());
        }
        this.recordInfo = recordInfo;
        verticalPlaybackToolBar.reset();
        horizontalPlaybackToolBar.resetAll();
        verticalPlaybackToolBar.setAbsoluteStartTime(this.recordInfo.getStartTime());
        verticalPlaybackToolBar.setAbsoluteEndTime(this.recordInfo.getEndTime());
        horizontalPlaybackToolBar.setAbsoluteStartTime(this.recordInfo.getStartTime());
        horizontalPlaybackToolBar.setAbsoluteEndTime(this.recordInfo.getEndTime());
        recordDurationSeconds = (int) ((this.recordInfo.getEndTime() - this.recordInfo.getStartTime()) / 1000);
        AbstractPlayerSource playerSource;
        // Only PublicCloud records enable share and download. Every other type gets a device
        // record source from PlayParamFactory with these controls disabled.
        if (this.recordInfo.getType() == RecordInfo.RecordType.PublicCloud) {
            shareButton.setEnabled(true);
            downloadProgressBar.setEnabled(true);
            downloadProgressBar.setAlpha(1.0F);
            // The channel index string is parsed as an int, so it must be numeric or parseInt
            // throws.
            CloudRecordCamera cameraSource = new CloudRecordCamera(this.recordInfo.getDeviceSnCode(), Integer.parseInt(this.recordInfo.getChannelIndex()));
            playerSource = cameraSource;
            // The source's fields come from the record: quality 0, start time from the record id,
            // cloud token from the region, session id from the cloud URL, and media id from the
            // event type's description.
            cameraSource.setQuality(0);
            cameraSource.setStartTime(this.recordInfo.getId());
            cameraSource.setStreamType(5);
            cameraSource.setEncrypted(true);
            cameraSource.setCloudToken(this.recordInfo.getRegion());
            cameraSource.setSessionId(this.recordInfo.getCloudUrl());
            cameraSource.setMediaId(this.recordInfo.getEventType().getDescription());
            // If the window has no camera yet, adding one both creates and fills it, so the method
            // returns here. Otherwise both branches fall through to the call that puts the source
            // into the existing window.
            if (!exists) {
                videoView.addCloudRecordCamera(getSelectedWinIDValue(), playerSource);
                return;
            }
        } else {
            shareButton.setEnabled(false);
            downloadProgressBar.setEnabled(false);
            downloadProgressBar.setAlpha(0.3F);
            playerSource = PlayParamFactory.createRecordParams(recordInfo);
            if (!exists) {
                videoView.addRecordCamera(getSelectedWinIDValue(), playerSource);
                return;
            }
        }
        videoView.addCloudRecordCameraToWindow(getSelectedWinIDValue(), playerSource);
    }

    /**
     * The right title button reports the delete event and then asks to delete the message.
     */
    @Override
    public void onCommonTitleClick(int type) {
        super.onCommonTitleClick(type);
        if (type == CommonTitle.ID_RIGHT) {
            ServiceProviders.getStatisticsProvider().reportEvent(getActivity(), "B07_message_delete_alarm_message_detail", "B07_message_delete_alarm_message_detail");
            onDeleteRequested();
        }
    }

    /**
     * Old listeners are always unregistered first. A new listener is registered only for task
     * state 2 or 0, the values prepareDownloadState gives tasks that the manager is queueing or
     * downloading.
     */
    @Override
    protected void onRecordReady(DownloadTask task) {
        onRecordAlreadyDownloaded();
        if (task.getState() == 2 || task.getState() == 0) {
            DownloadListener mDownloadListener = new DownloadListener(task);
            DownloadManager2.getInstance().addListener(task, mDownloadListener);
            downloadListeners.add(mDownloadListener);
        }
    }

    /**
     * Loads the cover picture over the window once the base class is ready, and sets the talk
     * state from the theme.
     */
    @Override
    protected void onPlaybackReady() {
        super.onPlaybackReady();
        loadCoverPreview();
        ((BaseWindowController) coverView).setTalkState(getSelectedWinIDValue(), !useAltDialogTheme);
    }

    /**
     * The window source is cast to Encryptable, so every record source here must implement it. A
     * password that differs from the device serial, which updatePlayerState uses as the default,
     * is saved as a cloud or device password depending on the source type.
     */
    @Override
    public void onRecordStarted(int windowIndex) {
        super.onRecordStarted(windowIndex);
        if (!hasRecord()) {
            return;
        }
        coverView.updateCell(windowIndex);
        String deviceSnCode = recordInfo.getDeviceSnCode();
        PlayerSource playerSource = videoView.getWindowSource(windowIndex);
        if (playerSource != null) {
            String password = ((Encryptable) playerSource).getPassword();
            if (!deviceSnCode.equals(password)) {
                if (playerSource instanceof CloudRecordCamera) {
                    ServiceProviders.getDeviceProvider().saveCloudPassword(deviceSnCode, password);
                } else if (playerSource instanceof DevRecordCamera) {
                    ServiceProviders.getDeviceProvider().saveDevicePassword(deviceSnCode, password);
                }
            }
        }
        ((BaseWindowController) coverView).setTalkState(getSelectedWinIDValue(), false);
        MediaPlayUtils.dismissEncryptDialog(getActivity());
    }

    @Override
    public void onSaveFailed() {
        toast(R.string.save_failed);
    }

    /**
     * Needs a camera in the window and a cached channel for the record. A channel with standby
     * ability is blocked from playing, flagged as waking, its cover hidden, and a wake-up is
     * requested. Otherwise playback starts at once, after marking the source loaded when the
     * device has dormant ability.
     */
    @Override
    public void onSmartLocateClick(int idx) {
        if (!videoView.isCameraExist(idx)) {
            return;
        }
        LogUtils.debug(TAG, "onWakeUpClick:::");
        UniChannelInfo channelInfo = null;
        try {
            channelInfo = ServiceProviders.getChannelCacheProvider().getChannelInfo(recordInfo.getDeviceSnCode(), recordInfo.getChannelIndex());
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        if (channelInfo == null) {
            return;
        }
        UniDeviceInfo deviceInfo = null;
        if (MediaPlayFuncSupportUtils.hasStandbyAbility(channelInfo)) {
            videoView.setWindowBoolProperty(idx, "lc.player.property.CAN_PLAY", false);
            videoView.setWindowBoolProperty(idx, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", true);
            coverView.hideCell(idx);
            coverView.layoutCell(videoView.getSelectedWinID(), false, false, false);
            setDeviceWakeUp(idx, channelInfo);
        } else {
            try {
                deviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(recordInfo.getDeviceSnCode());
            } catch (BusinessException e) {
                e.printStackTrace();
            }
            if (MediaPlayFuncSupportUtils.hasDormantAbility(deviceInfo)
                    && videoView.getWindowSource(idx) instanceof AbstractPlayerSource) {
                ((AbstractPlayerSource) videoView.getWindowSource(idx)).setLoaded(true);
            }
            startPlayback(idx);
            coverView.setCellMode(idx, 0);
        }
    }

    /**
     * The handler scans windows 0 through getCellWindowSize inclusive for the channelInfo with
     * this channel's index. Only the window that asked for the wake-up is updated: the wake flag
     * is cleared, CAN_PLAY is set, and play starts if it is the selected window or the page shows
     * more than one cell.
     */
    private void setDeviceWakeUp(int idx, final UniChannelInfo channelInfo) {
        final int mSelectedWindID = idx;
        LogUtils.debug(TAG, "setDeviceWakeUp:::" + mSelectedWindID + "  mSelectedWindID:::" + videoView.getSelectedWinID());
        wakeUpCallback = new HandlerProvider() {
            @Override
            public void handleMessage(Message msg) {
                for (int i = 0; i <= videoView.getCellWindowSize(); i++) {
                    UniChannelInfo info = (UniChannelInfo) videoView.getWindowSerializable(i, "channelInfo");
                    if (info != null && info.getIndex() == channelInfo.getIndex()) {
                        if (mSelectedWindID == i) {
                            videoView.setWindowBoolProperty(mSelectedWindID, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", false);
                            videoView.setWindowSerializable(mSelectedWindID, "channelInfo", channelInfo);
                            videoView.setWindowBoolProperty(mSelectedWindID, "lc.player.property.CAN_PLAY", true);
                            if (mSelectedWindID == videoView.getSelectedWinID() || videoView.getCurPageCellCount() != 1) {
                                startPlayback(mSelectedWindID);
                            }
                            coverView.updateCell(mSelectedWindID);
                        }
                    }
                }
            }
        };
        ServiceProviders.getDeviceProvider().wakeUpDevice(channelInfo.getDeviceSnCode(), String.valueOf(channelInfo.getIndex()), wakeUpCallback.getHandler());
    }

    /**
     * Only unregisters every listener in downloadListeners. The null check covers the case where
     * DownloadManager2 was never created by prepareDownloadState.
     */
    @Override
    protected void onRecordAlreadyDownloaded() {
        for (DownloadListener listener : downloadListeners) {
            if (DownloadManager2.getInstance() != null) {
                DownloadManager2.getInstance().removeListener(listener.downloadInfo, listener);
            }
        }
    }

    /**
     * EventBus delivers TimelineMarker events here on the main thread. The download bar shows
     * paused and any password dialog is closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadFailed(TimelineMarker event) {
        downloadProgressBar.setPausedState();
        MediaPlayUtils.dismissEncryptDialog(getActivity());
    }

    /**
     * Stores the dragged position in the source, so the next start resumes there. A cloud source
     * keeps it as its quality. A device source with a local path keeps it as its record type, a
     * file offset. Without a path it becomes an absolute start: record start 1000000 ms plus 20
     * gives 1020000 ms, since the value is multiplied by 1000.
     */
    @Override
    public void onProgressUpdated(ProgressTimeView progressTimeView, int millsec, boolean isVertical) {
        super.onProgressUpdated(progressTimeView, millsec, isVertical);
        PlayerSource playerSource = videoView.getWindowSource(getSelectedWinIDValue());
        if (playerSource == null) {
            return;
        }
        if (playerSource instanceof CloudRecordCamera) {
            ((CloudRecordCamera) playerSource).setQuality(millsec);
        } else if (playerSource instanceof DevRecordCamera) {
            DevRecordCamera cameraSource = (DevRecordCamera) playerSource;
            if (!TextUtils.isEmpty(cameraSource.getLocalPath())) {
                cameraSource.setRecordType(millsec);
            } else {
                if (recordInfo != null) {
                    cameraSource.setStartTime(recordInfo.getStartTime() + millsec * 1000L);
                } else {
                    cameraSource.setStartTime(millsec * 1000L);
                }
            }
        }
    }

    /**
     * Checks the channel and the permissions, then needs a camera and a source in the selected
     * window.
     */
    @Override
    public void onSeekEnd(ProgressTimeView progressTimeView, int seekTime) {
        if (!checkChannelAvailable(alarmMessage)) {
            return;
        }
        if (!previewAllowed && !playbackAllowed && !downloadAllowed) {
            toast(R.string.no_share_permission);
            return;
        }
        if (!videoView.isCameraExist(getSelectedWinIDValue())) {
            return;
        }
        int windowId = getSelectedWinIDValue();
        PlayState playState = videoView.getPlayState(windowId);
        PlayerSource playerSource = videoView.getWindowSource(windowId);
        if (playerSource == null) {
            return;
        }
        String localPath = null;
        int fileOffset = 0;
        DevRecordCamera devCamera = null;
        CloudRecordCamera cloudCamera = null;
        if (playerSource instanceof DevRecordCamera) {
            devCamera = (DevRecordCamera) playerSource;
            localPath = devCamera.getLocalPath();
            fileOffset = devCamera.getRecordType();
        } else if (playerSource instanceof CloudRecordCamera) {
            cloudCamera = (CloudRecordCamera) playerSource;
        }
        boolean noLocalPath = TextUtils.isEmpty(localPath);
        // PAUSE or PLAYING seeks in place. Other active states such as LOADING do nothing.
        // Stopped, finished or unknown states restart from the position stored by
        // onProgressUpdated.
        if (playState != null && playState != PlayState.STOPPED && playState != PlayState.FINISHED) {
            if (playState == PlayState.PAUSE || playState == PlayState.PLAYING) {
                // The offset is the file offset (when there is a local path) plus the clamped
                // seek, and 0 is sent as 1. Example: duration 60 and no local path turn seek 59
                // into 57. With file offset 120, seek 10 becomes 130.
                videoView.setWindowInt(getSelectedWinIDValue(), (!noLocalPath ? fileOffset : 0) + (seekTime == 0 ? 1 : clampSeekIndex(seekTime)));
            }
        } else {
            // Playback ended: step back a little so a seek to the very end still plays something
            if (cloudCamera != null) {
                // Backs the stored position off by 3: quality minus 3 for cloud, start time minus
                // 3000 ms for a device source without a path, and record type minus 3 with a path.
                if (seekTime >= recordDurationSeconds - 3) {
                    cloudCamera.setQuality(cloudCamera.getQuality() - 3);
                }
            } else if (devCamera != null && seekTime >= recordDurationSeconds - 3) {
                if (noLocalPath) {
                    devCamera.setStartTime(devCamera.getStartTime() - 3000L);
                } else {
                    devCamera.setRecordType(devCamera.getRecordType() - 3);
                }
            }
            startPlayback(windowId);
        }
    }

    /**
     * Opens a full-size photo popup for the message. Closing it hides the controls. The decode key
     * is the cached device password, or the device id when none is cached.
     */
    private void showCoverPreviewDialog() {
        if (alarmMessage == null) {
            return;
        }
        refreshLayout();
        ServiceProviders.getStatisticsProvider().reportEvent(getActivity(), "B11_message_see_alarm_message_cover", "B11_message_see_alarm_message_cover");
        AlarmPhotoPopupWindow popupWindow = new AlarmPhotoPopupWindow(getActivity(), -1, -1, new AlarmPhotoPopupWindow.PopupActionListener() {
            public void onPopupAction() {
            }

            public void onDismiss() {
                hideControls();
            }
        });
        popupWindow.setActivity(getActivity().getSupportFragmentManager(), getActivity());
        String deviceId = alarmMessage.getDeviceId();
        String password = ServiceProviders.getDeviceProvider().getCachedPassword(deviceId);
        popupWindow.setCacheKey(TextUtils.isEmpty(password) ? deviceId : password);
        // With switching, the popup gets the message list from the arguments, or only this
        // message. Without switching, it gets one image.
        if (messageSwitchSupported) {
            if (getArguments().containsKey("ALARM_MESSAGE_LIST")) {
                popupWindow.setMessages((ArrayList<UniAlarmMessageInfo>) getArguments().getSerializable("ALARM_MESSAGE_LIST"), alarmMessage);
            } else {
                popupWindow.setMessageInfo(alarmMessage);
            }
        } else {
            String url = getFirstPictureUrl(alarmMessage);
            boolean isEmpty = TextUtils.isEmpty(url);
            // Despite its name, this variable holds the record's background thumbnail URL, or
            // stays empty without a record. It is used when the message has no picture URL.
            String deviceSnCode = "";
            if (isEmpty) {
                if (recordInfo != null) {
                    deviceSnCode = recordInfo.getBackgroudThumbUrl();
                }
                popupWindow.setImage(deviceSnCode, alarmMessage.getDeviceId());
            } else {
                popupWindow.setImage(url, deviceId);
            }
        }
        popupWindow.setDismissCallback(this);
        popupWindow.setSaveCallback(this);
        popupWindow.showAtLocation(getRootView(), 83, 0, 0);
        // The guide tap dialog shows only when its preference key is false and switching is
        // supported. The dialog is built with that key.
        if (!PrefsStore.getInstance(getActivity()).getBoolean("media_play_is_cover_preview_guide_shown") && messageSwitchSupported) {
            BaseDialogFragment guideTapDialog = new MediaPlayGuideTapDialog.GuideTapBuilder().withGravity(17).withMarginTop(0).withImageResource(R.drawable.guide_tap).withTipKey("media_play_is_cover_preview_guide_shown").build();
            guideTapDialog.show(getActivity().getSupportFragmentManager(), guideTapDialog.getClass().getName());
        }
    }

    /**
     * Decodes the current message's first picture with a key made from the cached device password,
     * or the device id when none is cached. With no URL, the default cover drawable is shown. The
     * decoder callbacks record each URL's outcome in loadingStates and move their UI work to the
     * main thread.
     */
    private void loadCoverPreview() {
        LogUtils.debug(TAG, "showCoverPreviewByPassword");
        if (alarmMessage == null) {
            return;
        }
        String deviceId = alarmMessage.getDeviceId();

        String devicePassword = ServiceProviders.getDeviceProvider().getCachedPassword(deviceId);
        if (TextUtils.isEmpty(devicePassword)) {
            devicePassword = deviceId;
        }
        final String finalPassword = devicePassword;
        final String imageUrl = getFirstPictureUrl(alarmMessage);
        final int windowId = getSelectedWinIDValue();
        if (TextUtils.isEmpty(imageUrl)) {
            coverView.setCellProgress(windowId, R.drawable.cover_default);
            coverView.restartCell(windowId);
            return;
        }
        coverView.bindCell(windowId, imageUrl, imageLoadListener, new DhImageDecoder(DhImageDecoder.asKey(finalPassword), deviceId, new DhImageDecoder.DecodeCallback() {
            @Override
            public void onSuccess(String path) {
                if (loadingStates != null) {
                    loadingStates.put(imageUrl, false);
                }
                LogUtils.debug(TAG, "onSuccess");
                hideLoadingOnMainThread(windowId);
            }

            @Override
            public void onError(int errorCode) {
                if (loadingStates != null) {
                    loadingStates.put(imageUrl, true);
                }
                LogUtils.debug(TAG, "onError" + errorCode);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A decode error resets the cover only while no error screen has been
                        // shown for this message, so a query error message is not overwritten.
                        if (!coverErrorShown) {
                            resetCoverPreview();
                        }
                    }
                });
            }
        }));
    }

    /**
     * Decode callbacks may arrive off the UI thread, so the cell restart is posted to it. Nothing
     * happens once the fragment has no activity.
     */
    private void hideLoadingOnMainThread(final int windowId) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                coverView.restartCell(windowId);
            }
        });
    }

    /**
     * Same as loadCoverPreview, but for the given message. Its CoverPreviewCallback keeps that
     * message, so a late error can be compared with the message current at that time.
     */
    private void loadCoverPreviewForMessage(UniAlarmMessageInfo alarmMessage) {
        LogUtils.debug(TAG, "showCoverPreviewByPassword");
        if (alarmMessage == null) {
            return;
        }
        final String deviceId = alarmMessage.getDeviceId();

        String devicePassword = ServiceProviders.getDeviceProvider().getCachedPassword(deviceId);
        if (TextUtils.isEmpty(devicePassword)) {
            devicePassword = deviceId;
        }
        final String finalPassword = devicePassword;
        final int windowId = getSelectedWinIDValue();

        String url = getFirstPictureUrl(alarmMessage);
        if (TextUtils.isEmpty(url)) {
            coverView.setCellProgress(windowId, R.drawable.cover_default);
            coverView.restartCell(windowId);
            return;
        }

        coverView.bindCell(windowId, url, imageLoadListener, new DhImageDecoder(DhImageDecoder.asKey(finalPassword), deviceId, new CoverPreviewCallback(this, url, windowId, alarmMessage)));
    }

    /**
     * With bPlay true, finding a record also calls tryDownloadRecord, which toggles play. With a
     * message_id argument, a cloud search by message is run. Without one, records of the channel
     * around the alarm time are queried. Both paths show a cancelable progress dialog and drop
     * results once the fragment is inactive.
     */
    private void queryRecords(final boolean bPlay) {
        if (!checkChannelAvailable(alarmMessage)) {
            return;
        }
        // In message-id mode an existing record is reused, so no search runs.
        if (getArguments().containsKey("message_id")) {
            if (recordInfo != null) {
                return;
            }
            final long messageId = getArguments().getLong("message_id");
            if (queryCallback != null) {
                queryCallback.release();
                queryCallback = null;
            }
            queryCallback = new HandlerProvider() {
                @Override
                public void handleMessage(Message msg) {
                    if (!isFragmentActive()) {
                        return;
                    }
                    dissmissProgressDialog();
                    switch (msg.what) {
                        case 1:
                            VideoMessageInfo messageInfo = (VideoMessageInfo) msg.obj;
                            if (messageInfo != null) {
                                // Result 1 rebuilds the message from the search result. The region
                                // and picture URLs come from the previous message when it has any,
                                // and the name set from the result is finally replaced with the
                                // previous message's name.
                                UniAlarmMessageInfo alarmMessageInfo = new UniAlarmMessageInfo();
                                alarmMessageInfo.setDeviceId(messageInfo.getDeviceSnCode());
                                alarmMessageInfo.setChildId(String.valueOf(messageInfo.getChanneIndex()));
                                alarmMessageInfo.setTime(messageInfo.getTime());
                                alarmMessageInfo.setRegion(alarmMessage.getRegion());
                                alarmMessageInfo.setId(messageId);
                                alarmMessageInfo.setName(messageInfo.mChannelName);
                                ArrayList<String> picUrlList = new ArrayList<>();
                                if (alarmMessage.getPicurlArray() != null && alarmMessage.getPicurlArray().size() > 0) {
                                    picUrlList.addAll(alarmMessage.getPicurlArray());
                                } else {
                                    picUrlList.add(messageInfo.mPicUrl);
                                }
                                alarmMessageInfo.setPicurlArray(picUrlList);
                                alarmMessageInfo.setName(alarmMessage.getName());
                                alarmMessage = alarmMessageInfo;
                                loadCoverPreview();
                                // A record id of 0 means no playable record: the code falls to
                                // checkPlaybackAvailability. A non-zero id is completed as a
                                // PublicCloud CloudVideoMsg record for the message's device and
                                // channel, then played.
                                if (messageInfo.mRecordInfo.getId() != 0) {
                                    RecordInfo recordInfo = messageInfo.mRecordInfo;
                                    recordInfo.setBackgroudThumbUrl(messageInfo.mPicUrl);
                                    recordInfo.setChannelIndex(String.valueOf(messageInfo.getChanneIndex()));
                                    recordInfo.setDeviceSnCode(messageInfo.getDeviceSnCode());
                                    recordInfo.setEventType(RecordInfo.RecordEventType.CloudVideoMsg);
                                    recordInfo.setType(RecordInfo.RecordType.PublicCloud);
                                    playRecord(recordInfo);
                                    if (bPlay) {
                                        tryDownloadRecord();
                                    }
                                    return;
                                }
                            }
                            checkPlaybackAvailability();
                            break;
                        default:
                            showQueryError(msg);
                            break;
                    }
                }
            };
            showProgressDialog(R.layout.loading);
            setProgressDialogCancelable(true);
            // Search fields are filled as: file name = device id, stream type = parsed child id,
            // source id = CloudVideoMsg description, source name = region, start time = the
            // message's record id.
            SearchParams params = new SearchParams();
            params.setFileName(alarmMessage.getDeviceId());
            params.setStreamType(Integer.parseInt(alarmMessage.getChildId()));
            params.setSourceId(RecordInfo.RecordEventType.CloudVideoMsg.getDescription());
            params.setSourceName(alarmMessage.getRegion());
            params.setStartTime(alarmMessage.getRecordId());
            ServiceProviders.getRecordProvider().searchCloudRecords(params, queryCallback.getHandler());
        } else {
            if (alarmMessage == null) {
                return;
            }
            if (queryCallback != null) {
                queryCallback.release();
                queryCallback = null;
            }
            showProgressDialog(R.layout.loading);
            setProgressDialogCancelable(true);
            queryCallback = new HandlerProvider() {
                @Override
                public void handleMessage(Message msg) {
                    if (!isFragmentActive()) {
                        return;
                    }
                    dissmissProgressDialog();
                    switch (msg.what) {
                        // Results 1 and 3 are handled alike, and 4 is ignored. An empty or null
                        // list goes to checkPlaybackAvailability. Otherwise AlarmMessageUtil picks
                        // the record for this message and the channel index is taken from the
                        // message.
                        case 1:
                        case 3:
                            LogUtils.debug(TAG, "HMC_BATCH_MIDDLE_RESULT ");
                            List recordList = (List) msg.obj;
                            if (recordList == null || recordList.isEmpty()) {
                                checkPlaybackAvailability();
                            } else {
                                RecordInfo recordInfo = AlarmMessageUtil.getRecordInfoFromQueryResult(recordList, alarmMessage);
                                recordInfo.setChannelIndex(alarmMessage.getChildId());
                                playRecord(recordInfo);
                                if (bPlay) {
                                    tryDownloadRecord();
                                }
                            }
                            break;
                        case 4:
                            break;
                        default:
                            showQueryError(msg);
                            break;
                    }
                }
            };
            // Messages of the human type search CloudHeaderDetect records. All others search All.
            RecordInfo.RecordEventType type = RecordInfo.RecordEventType.All;
            if (TextUtils.equals(alarmMessage.getAlarmMessageType(), UniAlarmMessageType.human.name())) {
                type = RecordInfo.RecordEventType.CloudHeaderDetect;
            }
            try {
                // The window runs from 30 s before to 60 s after the alarm. Example: time 1000000
                // gives 970000 to 1060000, passed through setEndTime and setDuration. A
                // non-numeric child id throws NumberFormatException, which closes the dialog and
                // toasts query_failed.
                long begin = alarmMessage.getTime() - 30000;
                long end = alarmMessage.getTime() + 60000;
                SearchParams params = new SearchParams();
                params.setFileName(alarmMessage.getDeviceId());
                params.setStreamType(Integer.parseInt(alarmMessage.getChildId()));
                params.setSourceId(type.getDescription());
                params.setDeviceName(alarmMessage.getToken());
                params.setEndTime(begin);
                params.setDuration(end);
                params.setRecordType(10);
                params.setPageSize(10);
                ServiceProviders.getRecordProvider().queryRecordsByType(params, type, queryCallback.getHandler());
            } catch (NumberFormatException e) {
                dissmissProgressDialog();
                toast(R.string.query_failed);
                e.printStackTrace();
            }
        }
    }

    /**
     * Configures the window source once buffering starts. It stores the channel on the window for
     * later wake-up and status handling, picks the password the window needs, resets the toolbars,
     * and applies the share and event-type limits. It does nothing without a record.
     */
    private void updatePlayerState(PlayerSource playerSource) {
        if (recordInfo == null) {
            return;
        }
        UniChannelInfo channelInfo = null;
        UniDeviceInfo deviceInfo = null;
        try {
            channelInfo = ServiceProviders.getChannelCacheProvider().getChannelInfo(recordInfo.getDeviceSnCode(), recordInfo.getChannelIndex());
            if (channelInfo != null) {
                videoView.setWindowSerializable(getSelectedWinIDValue(), "channelInfo", channelInfo);
                deviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(channelInfo.getDeviceUuid());
                // Device sources on devices with PlaybackByFilename get the record's file name as
                // local path, except for PrivateCloud records. Seeking then works by file offset.
                if (deviceInfo != null && playerSource instanceof DevRecordCamera && deviceInfo.hasAbility(UniDeviceInfo.Abilitys.PlaybackByFilename)) {
                    if (recordInfo.getType() != RecordInfo.RecordType.PrivateCloud) {
                        ((DevRecordCamera) playerSource).setLocalPath(recordInfo.getFileName());
                    }
                }
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        String password = null;
        int encryptMode = 0;
        if (channelInfo != null && deviceInfo != null) {
            boolean encrypt = channelInfo.getEncrypt() == 1;
            boolean devPlay = playerSource instanceof DevRecordCamera;
            boolean cloudPlay = playerSource instanceof CloudRecordCamera;
            // For device sources, the toolbars start at the alarm time clamped by
            // PlaybackSeekUtil, and the duration is measured from that point. Example: clamp
            // 1000000 ms with end 1090000 ms gives 90 seconds.
            if (devPlay) {
                long clamped = PlaybackSeekUtil.clampSeekPosition(alarmMessage.getTime(), (DevRecordCamera) playerSource);
                verticalPlaybackToolBar.setAbsoluteStartTime(clamped);
                horizontalPlaybackToolBar.setAbsoluteStartTime(clamped);
                verticalPlaybackToolBar.setAbsoluteEndTime(recordInfo.getEndTime());
                horizontalPlaybackToolBar.setAbsoluteEndTime(recordInfo.getEndTime());
                recordDurationSeconds = (int) ((this.recordInfo.getEndTime() - clamped) / 1000);
                ((Encryptable) playerSource).setEncrypted(encrypt);
                encryptMode = deviceInfo.getEncryptMode();
                if (encryptMode == 1) {
                    password = ServiceProviders.getDeviceProvider().getDevicePassword(channelInfo.getDeviceSnCode());
                }
            } else if (cloudPlay) {
                prepareDownloadState(recordInfo);
                encryptMode = recordInfo.getEncryptMode();
                if (encryptMode == 1) {
                    password = ServiceProviders.getDeviceProvider().getCachedPassword(channelInfo.getDeviceSnCode());
                }
            }
            // Password choice: unencrypted device playback gets CAN_PLAY and "". With encrypt mode
            // 1, the fetched password is used, or when empty the device serial for cloud and ""
            // for device. Any other case uses the device serial.
            if (!encrypt && !cloudPlay) {
                videoView.setWindowBoolProperty(getSelectedWinIDValue(), "lc.player.property.CAN_PLAY", true);
                password = "";
            } else if (encryptMode == 1) {
                if (TextUtils.isEmpty(password)) {
                    password = cloudPlay ? channelInfo.getDeviceSnCode() : "";
                }
            } else {
                password = channelInfo.getDeviceSnCode();
            }
            // The chosen password is handed to the selected window, and window 0 of the grid is
            // then set playing.
            videoView.removeWindowString(getSelectedWinIDValue(), password);
        }
        ((VideoGridController) coverView).playWindow(0);
        if (alarmMessage != null) {
            String deviceId = alarmMessage.getDeviceId();
            String name = alarmMessage.getName();
            DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
            if (dhDevice != null && !DeviceHelper.isMultiChannelDevice(dhDevice)) {
                name = dhDevice.getName();
            }
            getTitleView().setTitleTextCenter(name);
        }
        verticalPlaybackToolBar.reset();
        horizontalPlaybackToolBar.resetAll();
        videoButton.setSelected(false);
        videoButton.setEnabled(false);
        verticalPlaybackToolBar.setRecordProgressBarTouchable(true);
        horizontalPlaybackToolBar.setRecordProgressBarTouchable(true);
        // Without share function 64, share and download are disabled. CloudVideoMsg records also
        // disable them and turn on the window's audio property.
        if (!MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 64)) {
            shareButton.setEnabled(false);
            downloadProgressBar.setEnabled(false);
            downloadProgressBar.setAlpha(0.3F);
        }
        if (recordInfo.getEventType() == RecordInfo.RecordEventType.CloudVideoMsg) {
            downloadProgressBar.setEnabled(false);
            downloadProgressBar.setAlpha(0.3F);
            shareButton.setEnabled(false);
            videoView.setWindowBoolProperty(getSelectedWinIDValue(), "lc.player.property.PLAYER_AUDIO", true);
        }
        ((BaseWindowController) coverView).setTalkState(getSelectedWinIDValue(), true);
    }

    /**
     * A null task resets the bar. States: 0 shows progress and preparing, 3 shows finished when
     * the retry count is 11 and paused otherwise, 1 resets, and 2 shows zero progress without a
     * hint. onRecordReady then registers a listener for states 0 and 2.
     */
    private void updateDownloadProgress(Message msg) {
        DownloadTask task = (DownloadTask) msg.obj;
        if (task == null) {
            downloadProgressBar.reset();
        } else {
            LogUtils.debug(TAG, "onUpdateDownloadProgressBar: " + task.getState());
            int state = task.getState();
            if (state == 0) {
                downloadProgressBar.updateFinalProgress(task.getTotalSize(), task.getProgress(), task.getStartTime());
                downloadProgressBar.showPreparing();
            } else if (state == 3) {
                // DownloadListener.onError stores error code 11 as the retry count, and that is
                // the value checked here.
                if (task.getRetryCount() == 11) {
                    downloadProgressBar.setFinished();
                } else {
                    downloadProgressBar.setPausedState();
                }
            } else if (state == 1) {
                downloadProgressBar.reset();
            } else if (state == 2) {
                downloadProgressBar.updateFinalProgress(0, 0.0F, task.getStartTime());
                downloadProgressBar.clearHint();
            }
            onRecordReady(task);
        }
    }

    /**
     * A record file already on disk shows the downloading bar directly. Otherwise the manager is
     * created, and a background task reads the stored task for the fragment's current recordInfo
     * (read when it runs, not from the argument). It adjusts the task's state from the manager and
     * posts it to updateDownloadProgress on the UI thread.
     */
    private void prepareDownloadState(RecordInfo recordInfo) {
        if (recordInfo == null) {
            return;
        }
        if (isRecordFileExists()) {
            downloadProgressBar.setDownloading();
        } else {
            DownloadManager2.createInstance(getActivity().getApplicationContext());
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (MediaAlarmMessagePlaybackFragment.this.getActivity() == null) {
                        return;
                    }
                    DownloadManager2 downloadManager = DownloadManager2.getInstance();
                    if (downloadManager == null) {
                        return;
                    }
                    DownloadTask task = ServiceProviders.getDownloadDbProvider().findTaskById(MediaAlarmMessagePlaybackFragment.this.recordInfo.getId());
                    if (task != null) {
                        // A task the manager is downloading gets state 0 plus the live progress of
                        // the manager's copy. A queued task gets 2. Otherwise any state code other
                        // than 1 is set to 3.
                        if (downloadManager.isDownloading(task)) {
                            task.setState(0);
                            DownloadTask downloadTask = downloadManager.findTask(MediaAlarmMessagePlaybackFragment.this.recordInfo);
                            task.setProgress(downloadTask.getProgressValue());
                        } else if (downloadManager.isQueuedOrDownloading(task)) {
                            task.setState(2);
                        } else if (task.getStateCode() != 1) {
                            task.setStateCode(3);
                        }
                    }
                    final Message message = Message.obtain();
                    message.obj = task;
                    // The activity is checked again because the fragment may detach during the
                    // database lookup.
                    if (MediaAlarmMessagePlaybackFragment.this.getActivity() == null) {
                        return;
                    }
                    MediaAlarmMessagePlaybackFragment.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateDownloadProgress(message);
                        }
                    });
                }
            });
        }
    }

    /**
     * Clears the record and controls, and toasts device_info_missing when the channel or device is
     * not cached; the window is left as is in that case. Otherwise it releases window 0, marks the
     * error as shown and decides between the cloud storage prompt and a toast.
     */
    private void showQueryError(Message msg) {
        resetPlaybackViews();
        LogUtils.debug(TAG, "HMC_EXCEPTION errorCode " + msg.arg1);
        try {
            UniChannelInfo channelInfo = ServiceProviders.getChannelCacheProvider().getChannelInfo(alarmMessage.getDeviceId(), alarmMessage.getChildId());
            if (channelInfo == null) {
                toast(R.string.device_info_missing);
                return;
            }
            UniDeviceInfo deviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(alarmMessage.getDeviceId());
            if (deviceInfo == null) {
                toast(R.string.device_info_missing);
                return;
            }
            ((VideoGridController) coverView).releaseWindow(0);
            coverErrorShown = true;
            if (!getArguments().containsKey("message_id") && !channelInfo.isShare() && channelInfo.getSdcardStatus() == UniChannelInfo.SdcardStatus.Nocard && deviceInfo.hasAbility(UniDeviceInfo.Abilitys.CloudStorage) && (channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen || channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail)) {
                showOpenCloudStorageDialog();
            } else {
                // Error codes map to messages: 4 record_not_found, 12 not_supported, 11
                // save_failed, 5 and unlisted codes query_failed, and 3009 connect_server_failed.
                int errorCode = msg.arg1;
                int errorText;
                if (errorCode == 4) {
                    errorText = R.string.record_not_found;
                } else if (errorCode == 12) {
                    errorText = R.string.not_supported;
                } else if (errorCode == 11) {
                    errorText = R.string.save_failed;
                } else if (errorCode == 5) {
                    errorText = R.string.query_failed;
                } else if (3009 == errorCode) {
                    errorText = R.string.connect_server_failed;
                } else if (errorCode == 3016) {
                    // 3016 maps to device_info_missing only once the device list is loaded;
                    // before that, it shows query_failed.
                    errorText = ServiceProviders.getDeviceProvider().isDeviceListLoaded() ? R.string.device_info_missing : R.string.query_failed;
                } else {
                    errorText = R.string.query_failed;
                }
                toast(errorText);
            }
        } catch (BusinessException e) {
            e.printStackTrace();
            toast(R.string.device_info_missing);
        }
    }

    @Override
    public void onSaveSuccess() {
        toast(R.string.save_success);
    }

    /**
     * A closed window is handled the same way as a disconnected one.
     */
    @Override
    public void onWindowClosed(int windowIndex) {
        onDisconnected(windowIndex);
    }

    /**
     * After the base class runs, only the selected window disables capture, recording, sound and
     * seeking.
     */
    @Override
    public void onDisconnected(int idx) {
        super.onDisconnected(idx);
        if (idx != getSelectedWinIDValue()) {
            return;
        }
        videoButton.setEnabled(false);
        snapshotButton.setEnabled(false);
        verticalPlaybackToolBar.enablePlay(false);
        verticalPlaybackToolBar.enableSound(false);
        verticalPlaybackToolBar.setRecordProgressBarTouchable(false);
        horizontalPlaybackToolBar.setPlayEnabled(false);
        horizontalPlaybackToolBar.setSoundEnabled(false);
        horizontalPlaybackToolBar.setRecordEnabled(false);
        horizontalPlaybackToolBar.setPictureEnabled(false);
        horizontalPlaybackToolBar.setRecordProgressBarTouchable(false);
        ((BaseWindowController) coverView).setTalkState(getSelectedWinIDValue(), false);
    }

    /**
     * The sound button shows 1 while the window is busy and 0 otherwise, for the selected window
     * only.
     */
    @Override
    public void onReconnecting(int idx) {
        if (idx != getSelectedWinIDValue()) {
            return;
        }
        verticalPlaybackToolBar.setSound(videoView.isWindowBusy(idx) ? 1 : 0);
        horizontalPlaybackToolBar.setSound(videoView.isWindowBusy(idx) ? 1 : 0);
    }

    /**
     * Called when a message is picked in the popup or image fragment. The token is the password
     * entered there. The channel is looked up for the current message but the device for the
     * picked one, and isPictureDevice is recomputed from the picked message.
     */
    @Override
    public void onPopupDismissed(UniAlarmMessageInfo item, boolean deleteEnabled, String token) {
        LogUtils.debug(TAG, "onMessageInfoSelected");
        if (item == null) {
            return;
        }
        UniChannelInfo channelInfo = null;
        UniDeviceInfo deviceInfo = null;
        try {
            channelInfo = ServiceProviders.getChannelCacheProvider().getChannelInfo(alarmMessage.getDeviceId(), alarmMessage.getChildId());
            deviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(item.getDeviceId());
            String channelTypeName = ServiceProviders.getFuncControlProvider().getChannelType(item.getDeviceId(), item.getChildId());
            isPictureDevice = deviceInfo != null && deviceInfo.getType() == UniDeviceInfo.DeviceType.DB10 && TextUtils.equals(channelTypeName, "picture");
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        if (channelInfo == null || deviceInfo == null) {
            toast(R.string.device_info_missing);
            return;
        }
        if (isPictureDevice) {
            showImageAlarmFragment(item);
            return;
        }
        final int windowId = videoView.getSelectedWinID();
        final PlayState playState = videoView.getPlayState(windowId);
        // The cover is reloaded for a different message, or for the same one unless its window is
        // paused or stopped.
        if (!item.equals(alarmMessage) || (playState != PlayState.PAUSE && playState != PlayState.STOPPED)) {
            ((VideoGridController) coverView).playWindow(0);
            loadCoverPreviewForMessage(item);
        }
        // For the same message, the token is applied as password, and an existing record needs no
        // new query.
        if (item.equals(alarmMessage)) {
            applyDevicePassword(token);
            if (recordInfo != null) {
                return;
            }
        }
        // Switching messages clears the error mark, retitles both title views and queries without
        // auto play.
        coverErrorShown = false;
        this.alarmMessage = item;
        landscapeTitle.setText(alarmMessage.getName());
        getTitleView().setTitleTextCenter(alarmMessage.getName());
        queryRecords(false);
    }


    /**
     * Despite its name, after the channel and permission checks this toggles play or pause.
     */
    void tryDownloadRecord() {
        if (!checkChannelAvailable(alarmMessage)) {
            return;
        }
        if (!previewAllowed && !playbackAllowed && !downloadAllowed) {
            toast(R.string.no_share_permission);
            return;
        }
        togglePlayPause();
    }

    /**
     * Share and download start disabled until playRecord or updatePlayerState enables them.
     * alarmMessage must be set when this runs.
     */
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        shareButton.setEnabled(false);
        downloadProgressBar.setEnabled(false);
        downloadProgressBar.setAlpha(0.3F);
        landscapeTitle.setText(alarmMessage.getName());
    }

    /**
     * Without arguments it returns early and leaves the message unset. The permission flags and
     * the Lrrf support value in the view model come from the cached channel and device.
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("MESSAGE_INFO")) {
                alarmMessage = (UniAlarmMessageInfo) getArguments().getSerializable("MESSAGE_INFO");
            }
            if (bundle.containsKey("is_message_switch_support")) {
                messageSwitchSupported = getArguments().getBoolean("is_message_switch_support");
            }
        } else {
            return;
        }
        UniDeviceInfo deviceInfo = null;
        try {
            UniChannelInfo channelInfo = ServiceProviders.getChannelCacheProvider().getChannelInfo(alarmMessage.getDeviceId(), alarmMessage.getChildId());
            deviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(alarmMessage.getDeviceId());
            playbackAllowed = MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 32);
            previewAllowed = MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 8);
            downloadAllowed = MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 64);
            getVm().getLrrfSupport().setValue(MediaPlayFuncSupportUtils.hasLrrfAbility(channelInfo, deviceInfo));

        } catch (BusinessException e) {
            e.printStackTrace();
        }
        String channelType = ServiceProviders.getFuncControlProvider().getChannelType(alarmMessage.getDeviceId(), alarmMessage.getChildId());
        isPictureDevice = deviceInfo != null && deviceInfo.getType() == UniDeviceInfo.DeviceType.DB10 && TextUtils.equals(channelType, "picture");
        // A record passed in the arguments is played by onActivityCreated without a query.
        if (bundle.containsKey("MediaPlayBackRecordItem")) {
            recordInfo = (RecordInfo) getArguments().getSerializable("MediaPlayBackRecordItem");
        }
        if (isPictureDevice) {
            showImageAlarmForCurrent();
        }
    }

    private void showImageAlarmForCurrent() {
        showImageAlarmFragment(alarmMessage);
    }

    /**
     * Shows the image alarm fragment for the message, or updates it when it already exists.
     */
    private void showImageAlarmFragment(UniAlarmMessageInfo messageInfo) {
        // The decode password falls back to the device id, the list is sent only with switching,
        // and a missing picture URL falls back to the record thumbnail. A new fragment is added to
        // the container under its class tag on the back stack. An existing one has its arguments
        // rewritten, is re-parsed with false and shown.
        if (messageInfo == null) {
            return;
        }
        ImageAlarmFragment fragment = (ImageAlarmFragment) getFragmentManager().findFragmentByTag(ImageAlarmFragment.class.getSimpleName());
        String deviceId = messageInfo.getDeviceId();
        String password = ServiceProviders.getDeviceProvider().getCachedPassword(deviceId);
        if (TextUtils.isEmpty(password)) {
            password = deviceId;
        }

        ArrayList<UniAlarmMessageInfo> alarmMessageList = null;
        if (messageSwitchSupported && getArguments().containsKey("ALARM_MESSAGE_LIST")) {
            alarmMessageList = (ArrayList<UniAlarmMessageInfo>) getArguments().getSerializable("ALARM_MESSAGE_LIST");
        }
        String imageUrl = getFirstPictureUrl(messageInfo);
        if (TextUtils.isEmpty(imageUrl) && recordInfo != null) {
            imageUrl = recordInfo.getBackgroudThumbUrl();
        }
        if (fragment == null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_MESSAGE_SWITCH_SUPPORT", messageSwitchSupported);
            bundle.putString("DEVICE_SNCODE", deviceId);
            bundle.putString("CLOUD_PASSWORD", password);
            bundle.putSerializable("ALARM_MESSAGE_LIST", alarmMessageList);
            bundle.putSerializable("MESSAGE_INFO", messageInfo);
            bundle.putString("SINGLE_IMAGE_URL", imageUrl);
            fragment = ImageAlarmFragment.newInstance(bundle);
            getFragmentManager().beginTransaction().add(R.id.image_alarm_container, fragment, ImageAlarmFragment.class.getSimpleName()).
                    setCustomAnimations(R.anim.slide_in, R.anim.slide_out).addToBackStack(null).commit();
            // Only a newly created fragment gets this fragment as its playback callback. An
            // existing one keeps its earlier callback.
            fragment.setPlaybackCallback(this);
            fragment.setItemListener(this);
            fragment.setDismissListener(new AlarmPhotoPopupWindow.PopupActionListener() {
                public void onPopupAction() {
                    refreshLayout();
                }

                public void onDismiss() {
                    hideControls();
                }
            });
        } else {
            Bundle bundle = fragment.getArguments();
            bundle.putBoolean("IS_MESSAGE_SWITCH_SUPPORT", messageSwitchSupported);
            bundle.putString("DEVICE_SNCODE", deviceId);
            bundle.putString("CLOUD_PASSWORD", password);
            bundle.putSerializable("ALARM_MESSAGE_LIST", alarmMessageList);
            bundle.putSerializable("MESSAGE_INFO", messageInfo);
            bundle.putString("SINGLE_IMAGE_URL", imageUrl);
            fragment.parseArguments(bundle, false);
            fragment.setItemListener(this);
            fragment.setDismissListener(new AlarmPhotoPopupWindow.PopupActionListener() {
                public void onPopupAction() {
                    refreshLayout();
                }

                public void onDismiss() {
                    hideControls();
                }
            });
            getFragmentManager().beginTransaction().show(fragment).commit();
        }
        if (!PrefsStore.getInstance(getActivity()).getBoolean("media_play_is_cover_preview_guide_shown") && messageSwitchSupported) {
            BaseDialogFragment guideTapDialog = new MediaPlayGuideTapDialog.GuideTapBuilder().withGravity(17).withMarginTop(0).withImageResource(R.drawable.guide_tap).withTipKey("media_play_is_cover_preview_guide_shown").build();
            guideTapDialog.show(getActivity().getSupportFragmentManager(), guideTapDialog.getClass().getName());
        }
    }

    /**
     * Does nothing once the fragment is inactive. Enabled shows the lock button, and disabled
     * updates it. The encrypt dialog for the window is shown either way.
     */
    private void playRemoteVideo(final int windowId, int msgRes, boolean enable) {
        if (!isFragmentActive()) {
            return;
        }
        VideoGridAdapter gridAdapter = coverView;
        if (enable) {
            gridAdapter.showLockButton(windowId);
        } else {
            gridAdapter.updateLockButton(windowId);
        }
        MediaPlayUtils.showEncryptDialogAt(getActivity(), this, windowId, enable, msgRes);
    }

    /**
     * decodeType 101 makes onConfirm use the entered password as the key for decoding the cover
     * picture.
     */
    @Override
    public void onLockClick(int windowId) {
        decodeType = 101;
        showPasswordDialog(windowId);
    }

    /**
     * Opens the check preview page for the message's channel, or toasts device_info_missing when
     * the channel is not cached.
     */
    @Override
    public void onCheckPreviewClick(int windowId) {
        LogUtils.debug(TAG, "onCheckPreview");
        if (alarmMessage == null) {
            return;
        }
        UniChannelInfo channelInfo = null;
        try {
            channelInfo = ServiceProviders.getChannelCacheProvider().getChannelInfo(alarmMessage.getDeviceId(), alarmMessage.getChildId());
            if (channelInfo != null) {
                ServiceProviders.getAppProvider().openCheckPreview(getActivity(), channelInfo.getDeviceSnCode(), channelInfo.getUuid());
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        if (channelInfo == null) {
            toast(R.string.device_info_missing);
        }
    }

    /**
     * isOpen true sets decodeType 105 and flags RTSP auth failure, so onConfirm verifies RTSP
     * credentials. False clears the source password, flags a video key error, sets decodeType -1
     * and reloads the cover. Both block playback.
     */
    @Override
    public void onAudioToggled(int windowId, boolean isOpen) {
        if (!isOpen) {
            coverView.restartCell(windowId);
            loadCoverPreviewForMessage(alarmMessage);
        }
        decodeType = isOpen ? 105 : -1;
        PlayerSource source = videoView.getWindowSource(windowId);
        if (!isOpen) {
            ((Encryptable) source).setPassword("");
        }
        videoView.setWindowBoolProperty(windowId, "lc.player.property.CAN_PLAY", false);
        videoView.setWindowBoolProperty(windowId, "lc.player.property.RTSP_AUTH_FAILED", isOpen);
        videoView.setWindowBoolProperty(windowId, "lc.player.property.VIDEO_KEY_ERROR", !isOpen);
        VideoEncryptInputDialog encryptDialog = getEncryptDialog();
        // If the password dialog for this window is already up with the controls shown, only the
        // channel state is updated. Otherwise the lock and dialog are shown.
        if (encryptDialog != null && isControlsShown() && windowId == encryptDialog.getCallbackId()) {
            setChannelEnabled(windowId, isOpen);
        } else {
            playRemoteVideo(windowId, 0, isOpen);
        }
        ((BaseWindowController) coverView).setTalkState(getSelectedWinIDValue(), !useAltDialogTheme);
    }

    /**
     * Mirrors manager events into the task's state: completed sets 1, removed sets 0, stopped sets
     * 3, and progress sets 0. The same listener must be passed to removeListener, which is why
     * onRecordReady keeps it.
     */
    class DownloadListener implements com.mm.android.playmodule.clouddownload.manager.DownloadListener {
        private final DownloadTask downloadInfo;

        public DownloadListener(DownloadTask downloadTask) {
            downloadInfo = downloadTask;
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onCompleted() {
            // The state is set on the manager's thread and only the bar update is posted. Without
            // an activity, the bar stays unchanged.
            downloadInfo.setState(1);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadProgressBar.setDownloading();
                    }
                });
            }
        }

        @Override
        public void onRemoved() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadInfo.setState(0);
                    }
                });
            }
        }

        @Override
        public void onStopped() {
            LogUtils.debug(TAG, "onDownloadFail");
            // A retry count of 11, set by onError for error code 11, turns the stop into the
            // finished look. Other stops show paused.
            downloadInfo.setState(3);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadInfo.getRetryCount() == 11) {
                            downloadProgressBar.setFinished();
                        } else {
                            downloadProgressBar.setPausedState();
                        }
                    }
                });
            }
        }

        @Override
        public void onProgress(final long finishedSize, final long totalSize, int bytesPerSec) {
            LogUtils.debug(TAG, "onDownloadProgress finishedSize = " + finishedSize + " totalSize = " + totalSize);
            // State is checked on the callback thread and again on the UI thread, since a stop or
            // removal may come in between.
            int state = downloadInfo.getState();
            if (state == 2 || state == 0) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int state = downloadInfo.getState();
                            if (state == 2 || state == 0) {
                                downloadInfo.setState(0);
                                // Progress is the finished share of the total. Example: 5 MB of 20
                                // MB gives 0.25. Once it passes 0.1 while decodeType is 104, a
                                // visible password dialog is closed.
                                float progress = (float) ((double) finishedSize / totalSize);
                                downloadInfo.setProgress(progress);
                                downloadProgressBar.updateProgress(finishedSize, progress);
                                downloadProgressBar.showPreparing();
                                if (progress > 0.1 && decodeType == 104) {
                                    VideoEncryptInputDialog dialog = MediaPlayUtils.findEncryptInputDialog(getActivity());
                                    if (dialog != null && dialog.isVisible()) {
                                        dialog.hideKeyboard();
                                        dialog.showErrorView();
                                        dialog.dismiss();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onError(final int errorCode) {
            LogUtils.debug(TAG, "onDownloadError errorCode = " + errorCode);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Context context = ServiceProviders.getAppProvider().getAppContext();
                        // 5001 shows its message as a toast. 11 is stored as the retry count that
                        // onStopped and updateDownloadProgress check, and shows wrong_password
                        // when the save password dialog is up.
                        if (errorCode == 5001) {
                            Toast.makeText(context, ErrorMessageUtils.getErrorMessage(errorCode, context), Toast.LENGTH_SHORT).show();
                        } else if (errorCode == 11) {
                            downloadInfo.setRetryCount(errorCode);
                            VideoEncryptInputDialog dialog = MediaPlayUtils.findEncryptInputDialog(getActivity());
                            if (decodeType == 104 && dialog != null && dialog.isVisible()) {
                                dialog.showErrorRes(R.string.wrong_password);
                            }
                            downloadInfo.setRetryCount(errorCode);
                        }
                    }
                });
            }
        }
    }

    /**
     * The cover layer is a VideoGridController, and many methods here cast coverView to it or to
     * BaseWindowController.
     */
    @Override
    public VideoGridAdapter createCoverView(LCVideoView videoView) {
        return new VideoGridController(videoView, this);
    }

    /**
     * The talk state is refreshed only when the window has no state or is paused: true in
     * portrait, false otherwise.
     */
    @Override
    protected void updateLayoutForOrientation(Configuration config) {
        super.updateLayoutForOrientation(config);
        PlayState playState = videoView.getPlayState(videoView.getSelectedWinID());
        if (playState == null || playState == PlayState.PAUSE) {
            ((BaseWindowController) coverView).setTalkState(getSelectedWinIDValue(), config.orientation == Configuration.ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The theme flag is set before anything uses it. Share and the download bar are hidden, a
     * passed record is played (a null one is ignored), and the cover is loaded. The remaining
     * steps, including super, run only when arguments exist, and a picture device skips the query.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Configuration configuration = getResources().getConfiguration();
        useAltDialogTheme = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        videoView.setNeedSelectedPoint(true);
        shareButton.setVisibility(View.GONE);
        downloadProgressBar.setVisibility(View.GONE);
        downloadProgressBar.setDownloadProgressBarListener(this);
        coverView.restartCell(getSelectedWinIDValue());
        playRecord(recordInfo);
        loadCoverPreview();
        if (getArguments() == null) {
            return;
        }
        if (!isPictureDevice) {
            queryRecords(true);
        }
        super.onActivityCreated(savedInstanceState);
        updateLayoutForOrientation(configuration);
    }

    /**
     * A visible image alarm fragment gets the back press first.
     */
    @Override
    public boolean onBackPressed() {
        Fragment fragment = MediaPlayUtils.findBaseFragment(getActivity(), ImageAlarmFragment.class.getSimpleName());
        if (fragment != null && fragment.isVisible()) {
            return ((ImageAlarmFragment) fragment).onBackPressed();
        }
        return super.onBackPressed();
    }

    /**
     * Releases the query handler so a late result does not reach a destroyed fragment, and closes
     * the cloud storage prompt.
     */
    @Override
    public void onDestroy() {
        if (queryCallback != null) {
            queryCallback.release();
            queryCallback = null;
        }
        dismissAlertDialog();
        super.onDestroy();
    }

    /**
     * Unregisters the download listeners while the views they update still exist.
     */
    @Override
    public void onDestroyView() {
        onRecordAlreadyDownloaded();
        super.onDestroyView();
    }

    /**
     * Registers itself as the current fragment of MediaPlayActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof MediaPlayActivity) {
            ((MediaPlayActivity) getActivity()).currentFragment = this;
        }
    }

    /**
     * Returns a picture URL, not a name: the message's first picture, or the record thumbnail.
     * onConfirm decodes this URL with the entered password.
     */
    @Override
    protected String getDefaultRecordName() {
        String imageUrl = alarmMessage != null ? getFirstPictureUrl(alarmMessage) : "";
        if (TextUtils.isEmpty(imageUrl) && recordInfo != null) {
            imageUrl = recordInfo.getBackgroudThumbUrl();
        }
        return imageUrl;
    }

    /**
     * Reports the record event, then downloads through the base class.
     */
    @Override
    protected void downloadRecord() {
        ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(), "C04_playBack_record", "C04_playBack_record");
        super.downloadRecord();
    }

    /**
     * Saves the record once for the message's device. Nothing happens without a message.
     */
    public void showDevice() {
        if (alarmMessage != null) {
            saveRecordOnce(alarmMessage.getDeviceId());
        }
    }

    /**
     * Status 9 queries with auto play when there is no record, or toggles play otherwise. The base
     * class handles the click either way.
     */
    @Override
    public void onToolClick(View view, int status) {
        if (status == 9) {
            if (recordInfo == null) {
                queryRecords(true);
            } else {
                tryDownloadRecord();
            }
        }
        super.onToolClick(view, status);
    }

    /**
     * Double clicks are ignored. With no stored task, the record is saved once for its device.
     * Otherwise old listeners are removed, the task is reset to state 2 with zero progress,
     * started, and a listener is registered for it.
     */
    @Override
    public void onResumeDownloadClick() {
        ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(), "C11_cloud_Record_Download", "C11_cloud_Record_Download");
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        DownloadTask downloadTask = ServiceProviders.getDownloadDbProvider().findTaskById(recordInfo.getId());
        if (downloadTask == null) {
            if (recordInfo != null) {
                saveRecordOnce(recordInfo.getDeviceSnCode());
            }
        } else {
            onRecordAlreadyDownloaded();
            downloadTask.setState(2);
            downloadTask.setProgress(0);
            DownloadManager2.getInstance().startDownload(downloadTask);
            onRecordReady(downloadTask);
        }
    }

    /**
     * Only the selected window is handled, and its password dialog is dismissed. For error types
     * 16390 and 12, the cover shows the channel's background image and the grid controller is told
     * the stream stopped.
     */
    @Override
    public void onStatusChanged(int windowId, String errorType, int errorCode) {
        if (windowId != getSelectedWinIDValue()) {
            return;
        }
        MediaPlayUtils.dismissEncryptDialogById(getActivity(), windowId);
        if (TextUtils.equals(errorType, "16390") || TextUtils.equals(errorType, "12")) {
            coverView.hideCell(windowId);
            UniChannelInfo channelInfo = (UniChannelInfo) videoView.getWindowSerializable(windowId, "channelInfo");
            coverView.setCellUrl(windowId, channelInfo == null ? null : channelInfo.getBackgroudImgURL());
            VideoGridController gridController = (VideoGridController) coverView;
            gridController.onStreamStopped(windowId);
        }
    }

    /**
     * Resets the stored positions so the next play starts at the beginning: quality 0 for cloud,
     * and for device sources start time from the record (0 without one) and file offset 0.
     */
    @Override
    public void onPlayFinished(int windowId) {
        if (windowId != getSelectedWinIDValue()) {
            return;
        }
        super.onPlayFinished(windowId);
        PlayerSource playerSource = videoView.getWindowSource(getSelectedWinIDValue());
        if (playerSource != null) {
            if (playerSource instanceof CloudRecordCamera) {
                ((CloudRecordCamera) playerSource).setQuality(0);
            } else if (playerSource instanceof DevRecordCamera) {
                DevRecordCamera recordCamera = (DevRecordCamera) playerSource;
                recordCamera.setStartTime(recordInfo != null ? recordInfo.getStartTime() : 0L);
                recordCamera.setRecordType(0);
            }
        }
        ((BaseWindowController) coverView).setTalkState(getSelectedWinIDValue(), false);
        verticalPlaybackToolBar.reset();
        horizontalPlaybackToolBar.resetAll();
    }

    /**
     * A paused window is stopped when loading begins. The buttons are reset, and the progress bars
     * stay touchable.
     */
    @Override
    public void onLoading(int windowId) {
        if (windowId != getSelectedWinIDValue()) {
            return;
        }
        if (videoView.isWindowPaused(windowId)) {
            videoView.stopWindow(windowId);
        }
        verticalPlaybackToolBar.resetBtnState();
        verticalPlaybackToolBar.setRecordProgressBarTouchable(true);
        snapshotButton.setEnabled(false);
        videoButton.setEnabled(false);
        horizontalPlaybackToolBar.resetButtons();
        horizontalPlaybackToolBar.setRecordProgressBarTouchable(true);
        ((BaseWindowController) coverView).setTalkState(getSelectedWinIDValue(), false);
    }

    /**
     * decodeType 104 makes onConfirm save the record with the entered password.
     */
    @Override
    public void onComplete() {
        decodeType = 104;
        showPasswordDialog(getSelectedWinIDValue());
    }

    /**
     * Both toolbars always show the time. The grid window is stopped only on every third call, and
     * only while playing.
     */
    @Override
    public void onPlayerTime(int idx, long time) {
        verticalPlaybackToolBar.setCurrentTime(time);
        horizontalPlaybackToolBar.setCurrentTime(time);
        if (playerTickCounter >= 2) {
            if (videoView.getPlayState(idx) == PlayState.PLAYING) {
                VideoGridController gridController = (VideoGridController) coverView;
                gridController.stopWindow(getSelectedWinIDValue());
            }
            playerTickCounter = 0;
            return;
        }
        playerTickCounter++;
    }

    /**
     * Works by decodeType: 101 decodes the cover with the password, 102 passes it to the window
     * and reopens it, 104 saves the record, and 105 verifies RTSP credentials. Without a message,
     * the dialog is only closed.
     */
    @Override
    public void onConfirm(int windowIndex, String password) {
        super.onConfirm(windowIndex, password);
        if (alarmMessage == null) {
            MediaPlayUtils.dismissEncryptDialog(getActivity());
            return;
        }
        if (decodeType == 101) {
            ServiceProviders.getStatisticsProvider().reportEvent(getActivity(), "mine_settings_messagePush_sound_type", "mine_settings_messagePush_sound_type");
            String imageUrl = getDefaultRecordName();
            final int windowId = getSelectedWinIDValue();
            // With no picture to decode, the dialog closes with its error view and the cell is
            // reset.
            if (TextUtils.isEmpty(imageUrl)) {
                VideoEncryptInputDialog dialog = MediaPlayUtils.findEncryptInputDialog(getActivity());
                if (dialog != null && dialog.isVisible()) {
                    dialog.hideKeyboard();
                    dialog.showErrorView();
                    dialog.dismiss();
                }
                coverView.resetCell(windowId);
                coverView.restartCell(windowId);
                return;
            }
            coverView.bindCell(windowId, imageUrl, imageLoadListener, new DhImageDecoder(DhImageDecoder.asKey(password), alarmMessage.getDeviceId(), new PasswordCallback(this, imageUrl, windowId, windowIndex)));
        } else if (decodeType == 102) {
            videoView.removeWindowString(getSelectedWinIDValue(), password);
            videoView.setWindowBoolProperty(getSelectedWinIDValue(), "lc.player.property.CAN_PLAY", true);
            videoView.openWindow(getSelectedWinIDValue());
        } else if (decodeType == 104) {
            if (recordInfo != null) {
                checkAndSaveRecord(recordInfo.getDeviceSnCode(), password);
            }
        } else if (decodeType == 105) {
            ServiceProviders.getStatisticsProvider().reportEvent("common_input_password_unlock_video", "common_input_password_unlock_video");
            final String deviceId = alarmMessage.getDeviceId();
            final PlayerWindowManager windowManager = videoView;
            if (windowManager.hasWindowProperty(windowIndex, "lc.player.property.RTSP_AUTH_FAILED")) {
                // The password is AES-encrypted with the device id as key. When raw user names are
                // not used, an empty user becomes admin, and the user is then encrypted with the
                // serial. With raw names, only an empty user is replaced, by the encrypted admin.
                String encryptedPwd = StringCryptoUtils.encryptAesWithKey(password, deviceId);
                UniDeviceInfo deviceInfo = null;
                try {
                    deviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(deviceId);
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
                if (deviceInfo == null) {
                    return;
                }
                String user = deviceInfo.getRTSPAuthUserName();
                if (!ServiceProviders.getFuncControlProvider().useRawAuthUserName()) {
                    if (TextUtils.isEmpty(user)) {
                        user = "admin";
                    }
                    user = StringCryptoUtils.encryptAesWithKey(user, deviceInfo.getSnCode());
                } else if (TextUtils.isEmpty(user)) {
                    user = StringCryptoUtils.encryptAesWithKey("admin", deviceInfo.getSnCode());
                }
                final String finalPassword = password;
                final int finalWindowIndex = windowIndex;
                final String finalDeviceUser = user;
                ServiceProviders.getDeviceProvider().verifyRtspAuth(deviceId, finalDeviceUser, encryptedPwd, new MessageCallback() {
                    @Override
                    public void onMessage(Message msg) {
                        if (!isFragmentActive()) {
                            return;
                        }
                        // On success the auth flag is cleared, the password passed to the window,
                        // posted on EventBus, cached and the window reopened. A failed check or
                        // error 3036 re-enables the channel for another try. Other errors show
                        // their message on the channel.
                        if (msg.what == 1) {
                            boolean success = (Boolean) msg.obj;
                            if (success) {
                                videoView.setWindowBoolProperty(finalWindowIndex, "lc.player.property.RTSP_AUTH_FAILED", false);
                                videoView.removeWindowString(finalWindowIndex, finalPassword);
                                EventBus.getDefault().post(new MessageEvent("RECORD_INFO_UPDATE_DEVICE_PASSWORD", finalPassword));
                                videoView.setWindowBoolProperty(finalWindowIndex, "lc.player.property.CAN_PLAY", true);
                                videoView.openWindow(finalWindowIndex);
                                ServiceProviders.getDeviceCacheProvider().saveDevicePassword(deviceId, finalPassword);
                                return;
                            }
                        } else if (msg.arg1 != 3036) {
                            String errorText = ErrorMessageUtils.getExceptionMessage((BusinessException) msg.obj);
                            showChannelMessage(finalWindowIndex, errorText, true);
                            return;
                        }
                        setChannelEnabled(finalWindowIndex, true);
                    }
                });
            }
        }
    }

    /**
     * Runs on the UI thread after a successful decode with the entered password. It restarts the
     * cover, closes the dialog and starts playback of the selected window.
     */
    private class PasswordSuccessTask implements Runnable {
        final PasswordCallback callback;

        PasswordSuccessTask(PasswordCallback passwordCallback) {
            this.callback = passwordCallback;
        }

        @Override
        public void run() {
            LogUtils.debug("MediaAlarmMessagePlaybackFragment", "confirm---->onSuccess--->runOnUiThread");
            callback.fragment.coverView.resetCell(callback.windowId);
            callback.fragment.coverView.restartCell(callback.windowId);
            VideoEncryptInputDialog dialog = MediaPlayUtils.findEncryptInputDialog(callback.fragment.getActivity());
            if (dialog != null && dialog.isVisible()) {
                dialog.hideKeyboard();
                dialog.showErrorView();
                dialog.dismiss();
            }
            callback.fragment.startPlayback(callback.fragment.getSelectedWinIDValue());
        }
    }

    /**
     * Runs on the UI thread after a failed decode. It updates the dialog title for the window with
     * the false flag and resets the cover.
     */
    private class PasswordErrorTask implements Runnable {
        final PasswordCallback callback;

        PasswordErrorTask(PasswordCallback passwordCallback) {
            this.callback = passwordCallback;
        }

        @Override
        public void run() {
            MediaPlayUtils.updateEncryptDialogTitle(callback.fragment.getActivity(), callback.windowIndex, false);
            callback.fragment.resetCoverPreview();
        }
    }

    /**
     * Decode callback for a password entered in onConfirm. It records the URL's outcome in
     * loadingStates and posts its UI work to the main thread.
     */
    private class PasswordCallback implements DhImageDecoder.DecodeCallback {
        final MediaAlarmMessagePlaybackFragment fragment;
        final String imageUrl;
        final int windowId;
        final int windowIndex;

        PasswordCallback(MediaAlarmMessagePlaybackFragment fragment, String imageUrl, int windowId, int windowIndex) {
            this.fragment = fragment;
            this.imageUrl = imageUrl;
            this.windowId = windowId;
            this.windowIndex= windowIndex;
        }

        @Override
        public void onError(int errorCode) {
            if (fragment.loadingStates != null) {
                fragment.loadingStates.put(imageUrl, true);
            }
            LogUtils.debug("MediaAlarmMessagePlaybackFragment", "confirm---->onError");
            if (fragment.getActivity() == null) {
                return;
            }
            fragment.getActivity().runOnUiThread(new PasswordErrorTask(this));
        }

        @Override
        public void onSuccess(String password) {
            if (fragment.loadingStates != null) {
                fragment.loadingStates.put(imageUrl, false);
            }
            LogUtils.debug("MediaAlarmMessagePlaybackFragment", "confirm---->onSuccess");
            String deviceId = fragment.alarmMessage.getDeviceId();
            // Only a password other than the device id, which serves as the default key, is saved
            // as the cloud password and enables playback.
            if (!password.equals(deviceId)) {
                ServiceProviders.getDeviceProvider().saveCloudPassword(deviceId, password);
                fragment.videoView.removeWindowString(fragment.getSelectedWinIDValue(), password);
                fragment.videoView.setWindowBoolProperty(fragment.getSelectedWinIDValue(), "lc.player.property.CAN_PLAY", true);
            }
            if (fragment.getActivity() == null) {
                return;
            }
            fragment.getActivity().runOnUiThread(new PasswordSuccessTask(this));
        }
    }

    /**
     * Restarts the cover cell after a successful decode for the message picked in the popup.
     */
    private class CoverPreviewSuccessTask implements Runnable {
        final CoverPreviewCallback callback;

        CoverPreviewSuccessTask(CoverPreviewCallback coverPreviewCallback) {
            this.callback = coverPreviewCallback;
        }

        @Override
        public void run() {
            callback.fragment.coverView.resetCell(callback.windowId);
            callback.fragment.coverView.restartCell(callback.windowId);
        }
    }

    /**
     * On a decode error, the cover is reset unless the error belongs to the current message and an
     * error screen is already shown for it.
     */
    private class CoverPreviewErrorTask implements Runnable {
        final CoverPreviewCallback callback;

        CoverPreviewErrorTask(CoverPreviewCallback coverPreviewCallback) {
            this.callback = coverPreviewCallback;
        }

        @Override
        public void run() {
            if (!callback.alarmMessage.equals(callback.fragment.alarmMessage) || !callback.fragment.coverErrorShown) {
                callback.fragment.resetCoverPreview();
            }
        }
    }

    /**
     * Keeps the message that was decoded, so CoverPreviewErrorTask can compare it with the
     * fragment's current message when the result comes in late.
     */
    private class CoverPreviewCallback implements DhImageDecoder.DecodeCallback {
        final MediaAlarmMessagePlaybackFragment fragment;
        final String imageUrl;
        final int windowId;
        final UniAlarmMessageInfo alarmMessage;

        CoverPreviewCallback(MediaAlarmMessagePlaybackFragment fragment, String imageUrl, int windowId, UniAlarmMessageInfo alarmMessage) {
            this.fragment = fragment;
            this.imageUrl = imageUrl;
            this.windowId = windowId;
            this.alarmMessage = alarmMessage;
        }

        @Override
        public void onError(int errorCode) {
            if (fragment.loadingStates != null) {
                fragment.loadingStates.put(imageUrl, true);
            }
            LogUtils.debug("MediaAlarmMessagePlaybackFragment", "onError" + errorCode);
            if (fragment.getActivity() == null) {
                return;
            }
            fragment.getActivity().runOnUiThread(new CoverPreviewErrorTask(this));
        }

        @Override
        public void onSuccess(String path) {
            if (fragment.loadingStates != null) {
                fragment.loadingStates.put(imageUrl, false);
            }
            LogUtils.debug("MediaAlarmMessagePlaybackFragment", "onSuccess");
            if (fragment.getActivity() == null) {
                return;
            }
            fragment.getActivity().runOnUiThread(new CoverPreviewSuccessTask(this));
        }
    }
}
