/*
 * Plays back one recording stored on a device in a video view window, and keeps the portrait and
 * landscape playback toolbars, the cover view and the password dialog in step with the player's
 * callbacks. onActivityCreated builds a DevRecordCamera from recordInfo, adds it to the selected
 * window, computes mDurationSeconds and starts playback. Progress and seek callbacks then move the
 * camera either by a file offset, when it has a local path, or by an absolute start time. An
 * authentication failure blocks the window and opens the password dialog, whose confirmation goes
 * through verifyPassword before the window reopens. Standby-capable channels are woken through the
 * device provider first, and several callbacks act only on the selected window.
 */
package com.mm.android.playmodule.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import app.api.config.ServiceProviders;

import com.lorreno.videoview.AbstractPlayerSource;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.command.DevRecordCamera;
import com.lorreno.videoview.command.Encryptable;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.playmodule.coverview.BaseWindowController;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.ui.ProgressTimeView;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.MediaPlayUtils;
import com.mm.android.playmodule.utils.PlayParamFactory;

import org.greenrobot.eventbus.EventBus;

public class MediaDeviceRecordPlaybackFragment extends MediaRecordPlaybackBaseFragment {
    private static final String LOG_TAG = "lc.DRPF";

    /**
     * Length of the recording in whole seconds, set in onActivityCreated from end time minus start
     * time; it keeps the int default 0 when recordInfo is null there.
     */
    private int mDurationSeconds;
    /**
     * Holds the listener whose handler goes to wakeUpDevice; each wakeUpChannel call replaces it,
     * so this field only references the latest request's listener.
     */
    private HandlerProvider mWakeUpListener;

    /**
     * Caps a seek position at three seconds before the end; with mDurationSeconds 60, position 58
     * becomes 57 while 40 stays 40.
     */
    private int limitSeekProgress(int position) {
        return position >= mDurationSeconds - 3 ? mDurationSeconds - 3 : position;
    }

    /**
     * Marks nothing itself; the caller has already blocked the window and flagged it as waking.
     * The handler runs when the device provider reports the wake-up, and it reopens the window only
     * if that window still holds a channel with the same index.
     */
    private void wakeUpChannel(final int windowId, final UniChannelInfo channelInfo) {
        LogUtils.debug(LOG_TAG, "setDeviceWakeUp:::" + windowId + "  mSelectedWindID:::" + videoView.getSelectedWinID());
        mWakeUpListener = new HandlerProvider() {
            @Override
            public void onMessage(Message message) {
                // Scans the windows for one whose stored channel has the woken channel's index;
                // only when that window is windowId is it unblocked, re-tagged with channelInfo,
                // marked playable and its cover hidden.
                for (int k = 0; k <= videoView.getCellWindowSize(); k++) {
                    UniChannelInfo channelInfoTemp = (UniChannelInfo) videoView.getWindowSerializable(k, "channelInfo");
                    if (channelInfoTemp != null && channelInfoTemp.getIndex() == channelInfo.getIndex()) {
                        if (windowId == k) {
                            videoView.setWindowBoolProperty(windowId, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", false);
                            videoView.setWindowSerializable(windowId, "channelInfo", channelInfo);
                            videoView.setWindowBoolProperty(windowId, "lc.player.property.CAN_PLAY", true);
                            // Playback restarts only for the selected window or when the page
                            // shows more than one cell; on a single-cell page with another window
                            // selected, only the cover is hidden.
                            if (windowId == videoView.getSelectedWinID() || videoView.getCurPageCellCount() != 1) {
                                startPlayback(windowId);
                            }
                            coverView.hideCell(windowId);
                        }
                    }
                }
            }
        };
        // The channel index is sent as a string with the device serial, and the listener's handler
        // receives the reply that runs onMessage above.
        ServiceProviders.getDeviceProvider().wakeUpDevice(channelInfo.getDeviceSnCode(), String.valueOf(channelInfo.getIndex()), mWakeUpListener.getHandler());
    }

    private void showEncryptDialog(final int windowId, final int errorResId, boolean longPassword) {
        // onAudioToggled passes errorResId 0 when no password is stored for the device and
        // R.string.passwordError when one is.
        MediaPlayUtils.showEncryptDialogAt(getActivity(), this, windowId, longPassword, errorResId);
    }


    @Override
    protected void takeSnapshot() {
        // Reports the snapshot statistics event before the base class takes the capture.
        ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(), "A06_realPlay_snapshot", "A06_realPlay_snapshot");
        super.takeSnapshot();
    }

    @Override
    public void onDoubleClick(int windowId) {
        // Re-prepares the selected window's source from cached channel and device info, then puts
        // both toolbars and the cover into a stopped, ready state; nothing happens without a
        // record.
        if (!hasRecord()) {
            return;
        }

        UniChannelInfo channelInfo = null;
        UniDeviceInfo deviceInfo = null;
        boolean canPlay = true;
        if (recordInfo != null) {
            // The source comes from the selected window, while window properties below are written
            // to windowId.
            PlayerSource playerSource = videoView.getWindowSource(getSelectedWinIDValue());
            if (playerSource != null) {
                try {
                    channelInfo = ServiceProviders.getChannelCacheProvider().getChannelInfo(channelUuid);
                    if (channelInfo != null) {
                        deviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(channelInfo.getDeviceUuid());
                        // canPlay is true only when the channel's encrypt value equals 1, and is
                        // true when the channel is not cached; it is passed to setEncrypted below.
                        canPlay = channelInfo.getEncrypt() == 1;
                    } else {
                        canPlay = true;
                    }
                    if(playerSource instanceof DevRecordCamera){
                        // Filename playback is used only on a device with the PlaybackByFilename
                        // ability and a record not of type PrivateCloud; the file name becomes the
                        // camera's local path, which later makes progress handling call
                        // setRecordType instead of setStartTime.
                        if(deviceInfo!=null && deviceInfo.hasAbility(UniDeviceInfo.Abilitys.PlaybackByFilename) && recordInfo.getType()!=RecordInfo.RecordType.PrivateCloud){
                            ((DevRecordCamera) playerSource).setLocalPath(recordInfo.getFileName());
                        }
                    }
                } catch (BusinessException e) {
                    // A cache failure is only logged, and the code carries on with whatever
                    // channel and device info was read before it.
                    e.printStackTrace();
                }
                ((Encryptable) playerSource).setEncrypted(canPlay);
                String psw = "";
                // With canPlay set, the string is the stored device password when encrypt mode is
                // 1 and it is non-empty, or the device serial when mode is 0; otherwise it stays
                // empty, and without canPlay the window is marked playable instead.
                if (canPlay) {
                    if (deviceInfo != null) {
                        if (deviceInfo.getEncryptMode() == 1) {
                            String deviceSmartKey = ServiceProviders.getDeviceProvider().getDevicePassword(recordInfo.getDeviceSnCode());
                            if (!TextUtils.isEmpty(deviceSmartKey)) {
                                psw = deviceSmartKey;
                            }
                        } else if (deviceInfo.getEncryptMode() == 0) {
                            psw = recordInfo.getDeviceSnCode();
                        }
                    }
                } else {
                    videoView.setWindowBoolProperty(windowId, "lc.player.property.CAN_PLAY", true);
                }
                // The chosen string, which may be empty, is handed to removeWindowString for
                // windowId.
                videoView.removeWindowString(windowId, psw);
            }

            verticalPlaybackToolBar.setAbsoluteStartTime(recordInfo.getStartTime());
            verticalPlaybackToolBar.setAbsoluteEndTime(recordInfo.getEndTime());
            horizontalPlaybackToolBar.setAbsoluteStartTime(recordInfo.getStartTime());
            horizontalPlaybackToolBar.setAbsoluteEndTime(recordInfo.getEndTime());
        }
        if (null != channelInfo) {
            getTitleView().setTitleTextCenter(channelInfo.getName());
            landscapeTitle.setText(channelInfo.getName());
        }
        // Lrrf support is recomputed from the possibly null channel and device info and published
        // to the view model.
        boolean supportFishJson = MediaPlayFuncSupportUtils.hasLrrfAbility(channelInfo,deviceInfo);
        getVm().getLrrfSupport().setValue(supportFishJson);

        // Both toolbars show the paused state with tools enabled, the recording indicator is
        // cleared and the video button is disabled.
        verticalPlaybackToolBar.setPlay(false);
        verticalPlaybackToolBar.setToolsEnabled(true);

        videoButton.setSelected(false);
        videoButton.setEnabled(false);

        horizontalPlaybackToolBar.setPlay(false);
        horizontalPlaybackToolBar.setToolsEnabled(true);
        horizontalPlaybackToolBar.setRecord(0);

        coverView.setCellProgress(windowId, R.drawable.coverSize);
        coverView.refreshCell(getSelectedWinIDValue());
    }

    /**
     * A locked cover asks for the device password again.
     */
    @Override
    public void onLockClick(int windowId) {
        showEncryptDialog(windowId, 0, false);
    }

    @Override
    public void onCloseClick(int windowId, String tag) {
        // 设备回放不需要操作,暂时无用
    }

    @Override
    public void onRecordStarted(int windowId) {
        super.onRecordStarted(windowId);
        if (!hasRecord()) {
            return;
        }
        String recordKey = recordInfo.getDeviceSnCode();
        DevRecordCamera camera = (DevRecordCamera) videoView.getWindowSource(windowId);
        if (camera != null) {
            String smartKey = camera.getPassword();
            if (!recordKey.equals(smartKey)) {
                //更新缓存
                ServiceProviders.getDeviceProvider().saveDevicePassword(recordKey, smartKey);
            }
        }
        // Playback has started, so the window's password dialog is dismissed and its cover hidden.
        MediaPlayUtils.dismissEncryptDialogById(getActivity(), windowId);
        coverView.hideCell(windowId);
    }

    @Override
    public void onSmartLocateClick(int windowId) {
        // Does nothing without a camera in the window or a cached channel for the record's serial
        // and channel index.
        if (!videoView.isCameraExist(windowId)) {
            return;
        }
        LogUtils.debug(LOG_TAG, "onWakeUpClick:::");
        UniChannelInfo channelInfo = null;
        try {
            channelInfo = ServiceProviders.getChannelCacheProvider().getChannelInfo(recordInfo.getDeviceSnCode(), recordInfo.getChannelIndex());
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        if (channelInfo == null) {
            return;
        }
        // Standby-capable channels are blocked and flagged as waking, the cover is reset and laid
        // out, and playback starts later from the wake-up handler.
        if (MediaPlayFuncSupportUtils.hasStandbyAbility(channelInfo)) {
            videoView.setWindowBoolProperty(windowId, "lc.player.property.CAN_PLAY", false);
            videoView.setWindowBoolProperty(windowId, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", true);
            coverView.resetCell(windowId);
            coverView.layoutCell(videoView.getSelectedWinID(), false, false, false);
            wakeUpChannel(windowId, channelInfo);
        } else {
            UniDeviceInfo uniDeviceInfo = null;
            try {
                uniDeviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(recordInfo.getDeviceSnCode());
            } catch (BusinessException e) {
                e.printStackTrace();
            }
            // Otherwise a device with the dormant ability has its source marked loaded before
            // playback starts directly, and the cover mode is set to 0.
            boolean fishMode = MediaPlayFuncSupportUtils.hasDormantAbility(uniDeviceInfo);
            if (fishMode && videoView.getWindowSource(windowId) instanceof AbstractPlayerSource) {
                ((AbstractPlayerSource) videoView.getWindowSource(windowId)).setLoaded(true);
            }
            startPlayback(windowId);
            coverView.setCellMode(windowId, 0);
        }
    }

    @Deprecated
    @Override
    protected void onRecordAlreadyDownloaded() {
        // 不需要实现任何东西.
    }

    /**
     * The window's RTSP_AUTH_FAILED property picks the path: when set, the password is first
     * checked with the device through verifyRtspAuth; when not set, it is applied at once and the
     * window opened.
     */
    public void verifyPassword(final int windowId, final String password) {
        UniDeviceInfo uniDeviceInfo = null;
        final String deviceSnCode = recordInfo.getDeviceSnCode();
        if (videoView.hasWindowProperty(windowId, "lc.player.property.RTSP_AUTH_FAILED")) {
            // The token is the password AES-encrypted with the device serial as key.
            String token = StringCryptoUtils.encryptAesWithKey(password, deviceSnCode);
            try {
                uniDeviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(deviceSnCode);
            } catch (BusinessException e) {
                e.printStackTrace();
            }

            if (uniDeviceInfo == null) {
                return;
            }
            // When raw names are not used, the user name, "admin" if empty, is always encrypted
            // with the serial; when raw names are used, a non-empty name is sent as is and only
            // the "admin" fallback is encrypted.
            String userName = uniDeviceInfo.getRTSPAuthUserName();
            if (!ServiceProviders.getFuncControlProvider().useRawAuthUserName()) {
                if (TextUtils.isEmpty(userName)) {
                    userName = "admin";
                }
                userName = StringCryptoUtils.encryptAesWithKey(userName, uniDeviceInfo.getSnCode());
            } else {
                if (TextUtils.isEmpty(userName)) {
                    userName = StringCryptoUtils.encryptAesWithKey("admin", uniDeviceInfo.getSnCode());
                }
            }
            ServiceProviders.getDeviceProvider().verifyRtspAuth(deviceSnCode, userName, token, new MessageCallback() {
                @Override
                public void onCallback(Message message) {
                    // Replies that arrive after the fragment is no longer active are dropped.
                    if (!isFragmentActive()) {
                        return;
                    }
                    if (message.what == 1) {
                        // Success clears the failure flag, applies the password, posts it in a
                        // RECORD_INFO_UPDATE_DEVICE_PASSWORD event, marks the window playable,
                        // opens it and caches the password; a what 1 reply with false falls
                        // through to onAudioToggled.
                        if ((Boolean) message.obj) {
                            videoView.setWindowBoolProperty(windowId, "lc.player.property.RTSP_AUTH_FAILED", false);
                            videoView.removeWindowString(windowId, password);
                            EventBus.getDefault().post(new MessageEvent("RECORD_INFO_UPDATE_DEVICE_PASSWORD", password));
                            videoView.setWindowBoolProperty(windowId, "lc.player.property.CAN_PLAY", true);
                            videoView.openWindow(windowId);
                            ServiceProviders.getDeviceCacheProvider().saveDevicePassword(deviceSnCode, password);
                            return;
                        }
                    } else if (message.arg1 != 3036) {
                        showChannelMessage(windowId, ErrorMessageUtils.getErrorMessage((BusinessException) message.obj), true);
                        return;
                    }
                    onAudioToggled(windowId, true);
                }
            });
            return;
        }
        videoView.removeWindowString(windowId, password);
        videoView.removeWindowString(windowId, password);
        videoView.setWindowBoolProperty(windowId, "lc.player.property.CAN_PLAY", true);
        videoView.openWindow(windowId);
    }

    @Override
    public void onProgressUpdated(ProgressTimeView progressTimeView, int progress, boolean manual) {
        super.onProgressUpdated(progressTimeView, progress, manual);
        int windowId = getSelectedWinIDValue();
        DevRecordCamera camera = (DevRecordCamera) videoView.getWindowSource(windowId);
        if (camera == null) {
            return;
        }
        if (!TextUtils.isEmpty(camera.getLocalPath())) {
            camera.setRecordType(progress);
        } else {
            camera.setStartTime(recordInfo.getStartTime() + progress * 1000L);
        }
    }

    @Override
    public void onWindowClosed(int windowId) {
        // A closed window is handled as a disconnect, so the toolbar disabling in onDisconnected
        // applies.
        onDisconnected(windowId);
    }

    @Override
    public void onAudioToggled(final int windowId, boolean bEncryption) {
        videoView.setWindowBoolProperty(windowId, "lc.player.property.CAN_PLAY", false);
        videoView.setWindowBoolProperty(windowId, "lc.player.property.RTSP_AUTH_FAILED", true);
        VideoEncryptInputDialog videoEncryptInputDialog = MediaPlayUtils.findEncryptInputDialog(getActivity());
        if (videoEncryptInputDialog != null && videoEncryptInputDialog.isVisible()) {
            videoEncryptInputDialog.showErrorRes(R.string.passwordError);
        } else {
            String pwd = ServiceProviders.getDeviceProvider().getDevicePassword(recordInfo.getDeviceSnCode());
            if (TextUtils.isEmpty(pwd)) {
                showEncryptDialog(windowId, 0, bEncryption);
            } else {
                showEncryptDialog(windowId, R.string.passwordError, bEncryption);
            }
        }
        coverView.refreshCell(getSelectedWinIDValue());
    }

    @Override
    public void onStatusChanged(int windowId, String evt, int code) {
        if (windowId != getSelectedWinIDValue()) {
            return;
        }

        // For events "16390" or "12", the cover cell is reset, shows the stored channel's
        // background image or null, and the controller is told the window closed.
        if (TextUtils.equals(evt, "16390") || TextUtils.equals(evt, "12")) {
            coverView.resetCell(windowId);
            UniChannelInfo uniChannelInfo = (UniChannelInfo) videoView.getWindowSerializable(windowId, "channelInfo");
            coverView.setCellUrl(windowId, uniChannelInfo == null ? null : uniChannelInfo.getBackgroudImgURL());
            ((BaseWindowController) coverView).onWindowClosed(windowId);
        }

        // The window's password dialog is dismissed for every status event on the selected window.
        MediaPlayUtils.dismissEncryptDialogById(getActivity(), windowId);
    }

    @Override
    public void onLoading(int windowId) {
        if (windowId != getSelectedWinIDValue()) {
            return;
        }

        // A paused window is stopped before loading continues, then the toolbars reset with the
        // progress bar touchable and snapshot and video disabled.
        if (videoView.isWindowPaused(windowId)) {
            videoView.stopWindow(windowId);
        }

        verticalPlaybackToolBar.resetBtnState();
        verticalPlaybackToolBar.setRecordProgressBarTouchable(true);
        snapshotButton.setEnabled(false);
        videoButton.setEnabled(false);

        horizontalPlaybackToolBar.resetButtons();
        horizontalPlaybackToolBar.setRecordProgressBarTouchable(true);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        // Share and download start disabled, dimmed to 0.3 alpha with zero progress;
        // onActivityCreated hides them afterwards.
        shareButton.setEnabled(false);
        downloadProgressBar.setEnabled(false);
        downloadProgressBar.setAlpha(0.3f);
        downloadProgressBar.resetProgress(0);
    }

    @Override
    public void onSeekEnd(ProgressTimeView progressTimeView, int progress) {
        int windowId = getSelectedWinIDValue();
        PlayState state = videoView.getPlayState(windowId);
        DevRecordCamera camera = (DevRecordCamera) videoView.getWindowSource(windowId);
        if (camera == null) {
            return;
        }
        // When stopped, finished or without state, a seek into the last three seconds first steps
        // the camera back 3 (offset or 3000 ms) and playback restarts; with duration 60 and
        // progress 58 the camera moves back.
        if (state == null || state == PlayState.STOPPED || state == PlayState.FINISHED) {
            if (progress >= mDurationSeconds - 3) {
                if (!TextUtils.isEmpty(camera.getLocalPath())) {
                    camera.setRecordType(camera.getRecordType() - 3);
                } else {
                    camera.setStartTime(camera.getStartTime() - 3000L);
                }
            }
            startPlayback(windowId);
            return;
        }

        // While playing or paused the seek is done in place, sending 1 for progress 0 and
        // otherwise the value capped by limitSeekProgress.
        if (state == PlayState.PAUSE || state == PlayState.PLAYING) {
            videoView.setWindowInt(windowId, progress == 0 ? 1 : limitSeekProgress(progress));
        }


    }




    @Override
    public void onToolClick(View view, int id) {
        // Tool 9 toggles play and pause before the base class handles the click.
        if (id == 9) {
            togglePlayPause();
        }
        super.onToolClick(view, id);
    }

    @Override
    public void cancel() {
        // Cancelling only dismisses the password dialog; the window stays blocked.
        MediaPlayUtils.dismissEncryptDialog(getActivity());
    }

    @Override
    protected IntentFilter createBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("DEVICE_LIST_CHANGED");
        return filter;
    }

    @Override
    public void onDisconnected(int windowId) {
        // After the base handling, the selected window's buttons, toolbars and progress bar
        // touches are all disabled.
        super.onDisconnected(windowId);
        if (windowId != getSelectedWinIDValue()) {
            return;
        }

        videoButton.setEnabled(false);
        snapshotButton.setEnabled(false);

        verticalPlaybackToolBar.setPlay(false);
        verticalPlaybackToolBar.setToolsEnabled(false);

        verticalPlaybackToolBar.setRecordProgressBarTouchable(false);

        horizontalPlaybackToolBar.setRecord(0);
        horizontalPlaybackToolBar.setActionsEnabled(false);
        horizontalPlaybackToolBar.setPlay(false);
        horizontalPlaybackToolBar.setToolsEnabled(false);

        horizontalPlaybackToolBar.setRecordProgressBarTouchable(false);
    }

    @Override
    protected void initData() {
        // Any exception while reading the caches is swallowed, leaving that info null, and the
        // Lrrf support is computed from whatever was loaded.
        super.initData();
        if (recordInfo != null) {
            UniDeviceInfo uniDeviceInfo = null;
            UniChannelInfo channelInfo = null;
            try {
                uniDeviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(recordInfo.getDeviceSnCode());
                channelInfo = ServiceProviders.getChannelCacheProvider().getChannelInfo(recordInfo.getDeviceSnCode(), recordInfo.getChannelIndex());
            } catch (Exception e) {
            }
            boolean supportFishJson = MediaPlayFuncSupportUtils.hasLrrfAbility(channelInfo,uniDeviceInfo);
            getVm().getLrrfSupport().setValue(supportFishJson);
        }
    }

    @Override
    public void onReconnecting(int windowId) {
        if (windowId != getSelectedWinIDValue()) {
            return;
        }
        // Sound state is 1 when the window is busy and 0 otherwise, on both toolbars.
        verticalPlaybackToolBar.setSound(videoView.isWindowBusy(windowId) ? 1 : 0);
        horizontalPlaybackToolBar.setSound(videoView.isWindowBusy(windowId) ? 1 : 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        shareButton.setVisibility(View.GONE);
        downloadProgressBar.setVisibility(View.GONE);

        ServiceProviders.getStatisticsProvider().reportEvent(getActivity(), "C09_PlayBack", "C09_PlayBack");
        // The feature config is refreshed before playback is set up, which verifyPassword later
        // reads through useRawAuthUserName.
        ServiceProviders.getFuncControlProvider().refreshConfig();
        if (recordInfo != null) {

            DevRecordCamera camera = PlayParamFactory.createRecordParams(recordInfo);
            videoView.addRecordCamera(getSelectedWinIDValue(), camera);
            verticalPlaybackToolBar.setAbsoluteStartTime(recordInfo.getStartTime());
            verticalPlaybackToolBar.setAbsoluteEndTime(recordInfo.getEndTime());
            horizontalPlaybackToolBar.setAbsoluteStartTime(recordInfo.getStartTime());
            horizontalPlaybackToolBar.setAbsoluteEndTime(recordInfo.getEndTime());

            // Duration is truncated to whole seconds; start 0 and end 125,500 ms give 125, and it
            // must be set before seeks call limitSeekProgress.
            mDurationSeconds = (int) ((recordInfo.getEndTime() - recordInfo.getStartTime()) / 1000);

            startPlayback(getSelectedWinIDValue());
        }
    }

    @Override
    public void onPlayFinished(int windowId) {
        if (windowId != getSelectedWinIDValue()) {
            return;
        }

        // The camera is rewound to the record start and file offset 0, so the next playback begins
        // at the beginning, and both toolbars reset.
        DevRecordCamera camera = (DevRecordCamera) videoView.getWindowSource(getSelectedWinIDValue());
        if (camera != null && recordInfo != null) {
            camera.setStartTime(recordInfo.getStartTime());
            camera.setRecordType(0);
        }

        verticalPlaybackToolBar.reset();
        horizontalPlaybackToolBar.resetAll();
    }

    @Override
    public void onPlayerTime(int windowId, long time) {
        // Player time goes to both toolbars for any window, without the selected-window check the
        // other callbacks use.
        verticalPlaybackToolBar.setCurrentTime(time);
        horizontalPlaybackToolBar.setCurrentTime(time);
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        LogUtils.debug(LOG_TAG, "!!********onReceive" + intent.getAction());
        // An offline message whose sncode matches the record closes the selected window only while
        // it is playing or paused, and the cover gets a null status with code 0.
        if ("DEVICE_LIST_CHANGED".equals(intent.getAction()) && intent.getExtras() != null) {
            if (UniAlarmMessageType.offline.name().equalsIgnoreCase(intent.getExtras().getString("msg_type"))
                    && UniAlarmMessageType.offline.name().equalsIgnoreCase(intent.getExtras().getString("msg_type"))) {
                String deviceSnCode = intent.getStringExtra("sncode");
                if (videoView.getPlayState(getSelectedWinIDValue()) == PlayState.PLAYING || videoView.getPlayState(getSelectedWinIDValue()) == PlayState.PAUSE) {
                    if (recordInfo != null && deviceSnCode.equals(recordInfo.getDeviceSnCode())) {
                        videoView.closeWindow(getSelectedWinIDValue());
                        coverView.onStatusChanged(getSelectedWinIDValue(), null, 0);
                    }
                }
            }
        }
    }

    @Override
    public void onRefreshClick(int windowId) {
        // Refresh simply restarts playback for that window.
        startPlayback(windowId);
    }

    @Override
    public void onConfirm(int windowId, String password) {
        // The base class handles the confirmation first, then the password is verified or applied.
        super.onConfirm(windowId, password);
        verifyPassword(windowId, password);
    }

    @Override
    protected void downloadRecord() {
        // Reports the download statistics event before the base class downloads the record.
        ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(),"C04_playBack_record","C04_playBack_record");
        super.downloadRecord();
    }
}
