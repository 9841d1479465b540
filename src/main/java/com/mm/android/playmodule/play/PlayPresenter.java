/*
 * Drives the windows of an LCVideoView for live preview and playback. Start requests first go
 * through setPlayerCallback, which checks the network once and calls back for no network, Wi-Fi or
 * mobile data. They then reach startEncryptedPlayback, which opens a window only when its play
 * state is stopped, finished or missing. When a window is flagged for failed RTSP auth,
 * startRecordPlayback verifies the credentials through a handler and restarts playback on success.
 * stopVideo recomputes each preview cell's playable flag and overlay from the channel and device
 * data stored on the window.
 */
package com.mm.android.playmodule.play;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.lorreno.videoview.ChannelSource;
import com.lorreno.videoview.DeviceSource;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.PlaybackListener;
import com.lorreno.videoview.command.RecordSource;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.eventbus.event.GeofenceEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.coverview.LivePreviewWindowController;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.contract.PlayerCallback;
import com.mm.android.playmodule.j.PlaybackView;
import com.mm.android.playmodule.j.VideoHost;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.MediaPlayUtils;
import com.mm.android.playmodule.utils.PlayParamFactory;

import app.api.config.ServiceProviders;

public class PlayPresenter extends BasePlayPresenter implements PlaybackView {

    /**
     * Handler for the pending RTSP credential check, replaced on each new check after the previous
     * one is released.
     */
    private HandlerProvider authCallback;

    /**
     * Passed on to the preview controller when a closed camera is shown for an online or
     * offline-ignored channel, and for the "-2" close state.
     */
    public boolean autoPlay;

    public PlayPresenter(VideoHost playView) {
        super(playView);
    }

    /**
     * Decides whether one cell may play and what it shows, using the channel info, device info and
     * close-state string stored on that window. Only two paths end by setting CAN_PLAY true and
     * hiding the overlay: an online or offline-ignored channel that is neither closed nor
     * unavailable, and a close-state string other than "-1" or "-2". Every other path returns
     * early.
     */
    private void updateCellState(LCVideoView videoView, LivePreviewWindowController previewController, int selectedIndex) {
        UniChannelInfo channelInfo = (UniChannelInfo)videoView.getWindowSerializable(selectedIndex, "channelInfo");
        UniDeviceInfo deviceInfo = (UniDeviceInfo)videoView.getWindowSerializable(selectedIndex, "deviceInfo");
        boolean isValid = MediaPlayFuncSupportUtils.isChannelValid(channelInfo);
        PlayerSource previewSource = videoView.getWindowSource(selectedIndex);
        boolean isUnavailable = MediaPlayFuncSupportUtils.applyEncryption(channelInfo, deviceInfo, previewSource);
        // The error message is set before any branch, so every path shows it, including the early
        // returns.
        previewController.showErrorMessage(selectedIndex, MediaPlayUtils.buildEncryptStatusLog(deviceInfo, previewSource));
        String state = (String) videoView.getWindowSerializable(selectedIndex, "DEVICE_CAMERA_CLOSE_STATE_CHANNEL");
        if (channelInfo != null && deviceInfo != null && TextUtils.isEmpty(state)) {
            previewController.setCellUrl(selectedIndex, channelInfo.getBackgroudImgURL());
            boolean closed = MediaPlayFuncSupportUtils.isCameraClosed(channelInfo, deviceInfo);
            boolean online = channelInfo.isOnline();
            boolean skipState = videoView.hasWindowProperty(selectedIndex, "OFF_LINE_STATE_IGNORE");
            // A window with OFF_LINE_STATE_IGNORE is handled as online even when the channel
            // reports offline.
            if (online || skipState) {
                if (closed) {
                    videoView.setWindowBoolProperty(selectedIndex, "lc.player.property.CAN_PLAY", false);
                    previewController.startPreviewWithFlags(selectedIndex, isValid, autoPlay, false);
                    previewController.updateCell(selectedIndex);
                    return;
                } else if (isUnavailable) {
                    videoView.setWindowBoolProperty(selectedIndex, "lc.player.property.CAN_PLAY", false);
                    previewController.refreshCell(selectedIndex);
                    return;
                }
            } else {
                // Offline: playback is blocked and sound muted; a closed camera also gets the
                // preview flags, here with fixed true values instead of autoPlay.
                videoView.setWindowBoolProperty(selectedIndex, "lc.player.property.CAN_PLAY", false);
                previewController.mute(selectedIndex);
                if (closed) {
                    previewController.startPreviewWithFlags(selectedIndex, isValid, true, true);
                }
                return;
            }
        } else {
            if (channelInfo != null && !TextUtils.isEmpty(state)) {
                // State "-1" returns before anything else changes, so the cell keeps its CAN_PLAY
                // flag and overlay.
                if (TextUtils.equals("-1", state)) {
                    return;
                }

                // "-2" shows the closed camera but still marks the cell playable.
                boolean isClosed = TextUtils.equals("-2", state);
                previewController.setCellUrl(selectedIndex, channelInfo.getBackgroudImgURL());
                if (isClosed) {
                    previewController.showCameraClosed(selectedIndex, true, autoPlay, false);
                    videoView.setWindowBoolProperty(selectedIndex, "lc.player.property.CAN_PLAY", true);
                    return;
                }
                previewController.updateCell(selectedIndex);
            } else {
                // Missing channel info, or missing device info with no close-state string: the
                // cell shows the placeholder as progress and its CAN_PLAY flag is left untouched.
                previewController.setCellProgress(selectedIndex, R.drawable.IMAGE_PLACEHOLDER);
                return;
            }
        }
        videoView.setWindowBoolProperty(selectedIndex, "lc.player.property.CAN_PLAY", true);
        previewController.hideOverlay(selectedIndex);
    }

    @Override
    public void startLivePlay(LCVideoView videoView, int windowId, Handler handler, UniChannelInfo channelInfo, String pwd) {
    }

    @Override
    public void startEncryptedPlayback(LCVideoView videoView, int windowId, UniDeviceInfo deviceInfo, UniChannelInfo channelInfo, String pwd, boolean stopOtherWindows) {
        PlayState state = videoView.getPlayState(windowId);
        // Any other play state does nothing, so a call on a playing window is ignored.
        if (state == PlayState.STOPPED || state == null || state == PlayState.FINISHED) {
            if (stopOtherWindows) {
                // The stored window string for pwd is removed whatever value stopOtherWindows has.
                videoView.removeWindowString(windowId, pwd);
            } else {
                videoView.removeWindowString(windowId, pwd);
            }

            // When the view is not ready and the device is a multi-device, every cell on the
            // current page whose source device id matches the device serial and whose channel is
            // Online is enabled and opened, not only windowId. Example: on a page of 4 cells where
            // cells 0 and 2 match and only cell 2 is online, only cell 2 opens.
            if (!videoView.isReady() && deviceInfo != null && deviceInfo.isMultiDevice()) {
                int count = videoView.getCurPageCellCount();

                for(int i = 0; i < count; ++i) {
                    RecordSource playSource = (RecordSource)videoView.getWindowSource(i);
                    if (playSource != null && playSource.getDeviceId2().equals(deviceInfo.getSnCode())) {
                        UniChannelInfo mChannelInfo = (UniChannelInfo)videoView.getWindowSerializable(i, "channelInfo");
                        if (mChannelInfo != null && mChannelInfo.getState() == UniChannelInfo.ChannelState.Online) {
                            videoView.setWindowBoolProperty(i, "lc.player.property.CAN_PLAY", true);
                            videoView.openWindow(i);
                        }
                    }
                }
            } else {
                // CAN_PLAY is set true before openWindow, so the window is already marked playable
                // when it opens.
                videoView.setWindowBoolProperty(windowId, "lc.player.property.CAN_PLAY", true);
                videoView.openWindow(windowId);
            }
        }
    }

    @Override
    public void bindChannelView(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo, LCVideoView videoView) {
    }

    /**
     * The callback is not stored: the network is checked once and one of onNetworkUnavailable,
     * onWifiConnected or onMobileDataConnected runs. With no host activity nothing is called, and
     * a null callback is skipped.
     */
    @Override
    public void setPlayerCallback(PlayerCallback playerCallback) {
        FragmentActivity activity = getPlayView().getHostActivity();
        if (activity == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            if (playerCallback != null) {
                playerCallback.onNetworkUnavailable();
            }
        } else if (NetworkUtils.isWifiConnected(activity)) {
            if (playerCallback != null) {
                playerCallback.onWifiConnected();
            }
        } else if (playerCallback != null) {
            playerCallback.onMobileDataConnected();
        }

    }

    @Override
    public void applyVideoState(LCVideoView videoView, PlaybackListener simpleWindowListener, boolean freezeMode, boolean recreateComponents) {
        // restoreLayout runs only when components are recreated; freeze mode and the window
        // listener are applied on every call.
        if (recreateComponents) {
            videoView.restoreLayout();
        }

        videoView.setFreezeMode(freezeMode);
        videoView.addWindowListener(simpleWindowListener);
        // The cover adapter comes from the play view's player config and is skipped when there is
        // no play view.
        if (getPlayView() != null) {
            videoView.setCoverViewAdapter(getPlayView().getPlayerConfig());
        }
    }

    @Override
    public void startRecordPlayback(final LCVideoView videoView, final int windowId, final UniDeviceInfo deviceInfo, final UniChannelInfo channelInfo, final String pwd) {
        // Only a window flagged for failed RTSP auth goes through credential verification; any
        // other goes straight to startEncryptedPlayback without stopping other windows.
        if (videoView.hasWindowProperty(windowId, "lc.player.property.RTSP_AUTH_FAILED")) {
            // The password is encrypted with the device serial as key. When the device has no RTSP
            // user name, "admin" encrypted the same way is used, and its decrypted form is kept
            // for the success branch.
            final String encryptPwd = StringCryptoUtils.encryptAesWithKey(pwd, deviceInfo.getSnCode());
            String userName = deviceInfo.getRTSPAuthUserName();
            if (TextUtils.isEmpty(userName)) {
                userName = StringCryptoUtils.encryptAesWithKey("admin", deviceInfo.getSnCode());
            }

            final String finalName = userName;
            final String decryptedUserName = StringCryptoUtils.decryptRtspAuth(finalName, deviceInfo.getSnCode());
            if (authCallback != null) {
                authCallback.release();
            }

            authCallback = new HandlerProvider() {
                @Override
                public void handleMessageSafely(Message msg) {
                    // Replies are dropped once the play view is gone or its fragment is inactive,
                    // so no UI is touched after leaving.
                    if (PlayPresenter.this.getPlayView() != null && PlayPresenter.this.getPlayView().isFragmentActive()) {
                        // what 1 carries the Boolean verification result in obj; any other what is
                        // an error described by arg1 and obj.
                        if (msg.what == 1) {
                            boolean isAuth = (Boolean)msg.obj;
                            if (isAuth) {
                                // For the "admin" user name, the name is set on the window's
                                // ChannelSource and cached as device extra before the flag is
                                // cleared.
                                if (decryptedUserName.equals("admin")) {
                                    PlayerSource source = videoView.getWindowSource(windowId);
                                    if (source instanceof ChannelSource) {
                                        ((ChannelSource)source).setServerAddress(decryptedUserName);
                                    }

                                    ServiceProviders.getDeviceCacheProvider().setDeviceExtra(deviceInfo.getUuid(), decryptedUserName);
                                }

                                videoView.setWindowBoolProperty(windowId, "lc.player.property.RTSP_AUTH_FAILED", false);
                                // Playback restarts with stopOtherWindows true; the password is
                                // then saved encrypted or as given, depending on
                                // useEncryptedCredentials.
                                PlayPresenter.this.startEncryptedPlayback(videoView, windowId, deviceInfo, channelInfo, pwd, true);
                                if (ServiceProviders.getFuncControlProvider().useEncryptedCredentials()) {
                                    ServiceProviders.getDeviceCacheProvider().saveDevicePassword(deviceInfo.getUuid(), encryptPwd);
                                } else {
                                    ServiceProviders.getDeviceCacheProvider().saveDevicePassword(deviceInfo.getUuid(), pwd);
                                }
                            } else {
                                // A failed check only updates the password dialog title; the
                                // window stays flagged.
                                MediaPlayUtils.updateEncryptDialogTitle(PlayPresenter.this.getPlayView().getHostActivity(), windowId, true);
                            }
                        } else {
                            // Code 3036 updates the dialog title like a failed check does; other
                            // errors must carry a BusinessException in obj, and its message is
                            // shown in the dialog.
                            if (msg.arg1 == 3036) {
                                MediaPlayUtils.updateEncryptDialogTitle(PlayPresenter.this.getPlayView().getHostActivity(), windowId, true);
                                return;
                            }

                            BusinessException e = (BusinessException)msg.obj;
                            MediaPlayUtils.updateEncryptDialog(PlayPresenter.this.getPlayView().getHostActivity(), windowId, ErrorMessageUtils.getErrorMessage(e), true);
                        }
                    }

                }
            };
            // Sends finalName, the user name before decryption, and the encrypted password; the
            // reply arrives on authCallback's handler.
            ServiceProviders.getDeviceProvider().verifyRtspAuth(channelInfo.getDeviceUuid(), finalName, encryptPwd, authCallback.getHandler());
        } else {
            this.startEncryptedPlayback(videoView, windowId, deviceInfo, channelInfo, pwd, false);
        }
    }

    @Override
    public void applyDeviceState(ChannelSource newSource, UniDeviceInfo deviceInfo) {
        // Both arguments must be non-null, or the source is left unchanged. The RTSP user name and
        // password are decrypted with the device serial into server address and login name; only
        // the branch without encrypted credentials also sets device type and low bitrate.
        if (newSource != null && deviceInfo != null) {
            if (ServiceProviders.getFuncControlProvider().useEncryptedCredentials()) {
                String sn = deviceInfo.getSnCode();
                String serverName = StringCryptoUtils.decryptRtspAuth(deviceInfo.getRTSPAuthUserName(), sn);
                newSource.setServerAddress(serverName);
                String loginName = StringCryptoUtils.decryptRtspAuth(deviceInfo.getRTSPAuthPassword(), sn);
                newSource.setLoginName(loginName);
            } else {
                newSource.setServerAddress(StringCryptoUtils.decryptRtspAuth(deviceInfo.getRTSPAuthUserName(), deviceInfo.getSnCode()));
                newSource.setLoginName(StringCryptoUtils.decryptRtspAuth(deviceInfo.getRTSPAuthPassword(), deviceInfo.getSnCode()));
                newSource.setDeviceType(deviceInfo.getDevPlatform());
                newSource.setLowBitrate(true);
            }

        }
    }

    @Override
    public void setVideoMuted(LCVideoView videoView, boolean isMuted) {
    }


    @Override
    public void showCoverOverlay(LivePreviewWindowController previewController, String url, String message, int selectedIndex, boolean loading) {
    }

    @Override
    protected void handleIntent(Intent intent) {
    }


    @Override
    public void releaseVideo() {
        // The previous video goes; the page stays (its channel is attached next).
        getPlayView().resetVideoView();
    }

    @Override
    public void attachVideoView(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo, LCVideoView videoView) {
        // Builds a source keyed by the channel's device serial, with encryption on when getEncrypt
        // is 1, and puts it in the selected window; nothing changes if either info is null.
        if (channelInfo != null && deviceInfo != null) {
            String deviceId = channelInfo.getDeviceSnCode();
            DeviceSource dataSource = new DeviceSource(deviceId, channelInfo.getEncrypt() == 1, deviceId);
            ChannelSource channel = PlayParamFactory.createPlayParams(dataSource, channelInfo, deviceInfo);
            int mSelectedWinId = videoView.getSelectedWinID();
            videoView.setWindowChannel(mSelectedWinId, channel);
        }
    }


    @Override
    public void showPasswordDialog(final VideoEncryptInputDialog.PasswordCallback passwordCallback, final int mSelectedWinId, final boolean isPreview) {
        // The password dialog appears only after the network check passes, on Wi-Fi or mobile data
        // alike; with no network, only a status message is shown.
        setPlayerCallback(new PlayerCallback() {
            @Override
            public void onPlayConfirmed() {
                // GeofenceEvent.suppressed is a static field, so clearing it affects every reader
                // of that field.
                GeofenceEvent.suppressed = false;
            }

            @Override
            public void onNetworkUnavailable() {
                PlayPresenter.this.getPlayView().showDeviceStatus(R.string.NETWORK_UNAVAILABLE);
            }

            @Override
            public void onPromptShown() {
                PlayPresenter.this.getPlayView().hideControls();
            }

            @Override
            public void onPromptDismissed() {
                PlayPresenter.this.getPlayView().refreshLayout();
            }

            @Override
            public void onWifiConnected() {
                MediaPlayUtils.showEncryptDialog(PlayPresenter.this.getPlayView().getHostActivity(), passwordCallback, mSelectedWinId, isPreview);
            }

            @Override
            public void onMobileDataConnected() {
                MediaPlayUtils.showEncryptDialog(PlayPresenter.this.getPlayView().getHostActivity(), passwordCallback, mSelectedWinId, isPreview);
            }
        });
    }

    /**
     * No stream is stopped here; the cells are re-evaluated by updateCellState. This needs a play
     * view whose player config is a LivePreviewWindowController, otherwise it returns.
     */
    @Override
    public void stopVideo(LCVideoView videoView) {
        if (getPlayView() == null) {
            return;
        }
        if (!(getPlayView().getPlayerConfig() instanceof LivePreviewWindowController)) {
            return;
        }
        LivePreviewWindowController previewController = (LivePreviewWindowController)getPlayView().getPlayerConfig();
        // A ready view refreshes only the selected window; otherwise every cell on the current
        // page is refreshed, for example 0 to 3 on a page of four.
        if (videoView.isReady()) {
            int selectedIndex = videoView.getSelectedWinID();
            updateCellState(videoView, previewController, selectedIndex);
        } else {
            for (int i = 0; i < videoView.getCurPageCellCount(); ++i) {
                updateCellState(videoView, previewController, i);
            }
        }
    }

    @Override
    public void setVideoSource(LCVideoView videoView, String url) {
    }

    @Override
    public void setVideoControls(final LCVideoView videoView, final boolean force, final boolean showControls) {
        if (getPlayView() != null && videoView != null) {
            final int selectedIndex = videoView.getSelectedWinID();
            // Returns without any network check when the selected window has no camera, is flagged
            // camera-closed, or is not flagged online.
            if (!videoView.isCameraExist(selectedIndex)) {
                return;
            }
            boolean isOnline = videoView.hasWindowProperty(selectedIndex, "lc.player.property.PROPERTY_CHANNEL_ONLINE");
            if (videoView.hasWindowProperty(selectedIndex, "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE") || !isOnline) {
                return;
            }
            // Wi-Fi and mobile data both open the selected window at once.
            setPlayerCallback(new PlayerCallback() {
                @Override
                public void onPlayConfirmed() {
                    videoView.openWindow(selectedIndex);
                    GeofenceEvent.suppressed = false;
                }

                @Override
                public void onNetworkUnavailable() {
                    PlayPresenter.this.getPlayView().showDeviceStatus(R.string.NETWORK_UNAVAILABLE);
                }

                @Override
                public void onPromptShown() {
                    // The prompt callbacks hide controls or refresh the layout only when
                    // showControls is false.
                    if (!showControls) {
                        PlayPresenter.this.getPlayView().hideControls();
                    }

                }

                @Override
                public void onPromptDismissed() {
                    if (!showControls) {
                        PlayPresenter.this.getPlayView().refreshLayout();
                    }

                }

                @Override
                public void onPlayCancelled() {
                    // A cancelled play re-evaluates the cells through stopVideo unless force is
                    // set.
                    if (!force) {
                        PlayPresenter.this.stopVideo(videoView);
                    }

                }

                @Override
                public void onWifiConnected() {
                    videoView.openWindow(selectedIndex);
                }

                @Override
                public void onMobileDataConnected() {
                    videoView.openWindow(selectedIndex);
                }
            });
        }
    }

    @Override
    public void updateStatusIcons(Integer... statuses) {
    }

    @Override
    public void startLivePreview(LCVideoView videoView, Handler handler, UniChannelInfo channelInfo, String pwd, boolean stopOtherWindows) {

    }

    @Override
    public void startPlaybackAt(final LCVideoView videoView, final int windowId, final UniDeviceInfo deviceInfo, final UniChannelInfo channelInfo, final String pwd) {
        // Uses the same network check as showPasswordDialog, but Wi-Fi, mobile data and a
        // confirmed play all start playback in windowId without stopping other windows.
        setPlayerCallback(new PlayerCallback() {
            @Override
            public void onPlayConfirmed() {
                PlayPresenter.this.startEncryptedPlayback(videoView, windowId, deviceInfo, channelInfo, pwd, false);
                GeofenceEvent.suppressed = false;
            }

            @Override
            public void onNetworkUnavailable() {
                PlayPresenter.this.getPlayView().showDeviceStatus(R.string.NETWORK_UNAVAILABLE);
            }

            @Override
            public void onPromptShown() {
                PlayPresenter.this.getPlayView().hideControls();
            }

            @Override
            public void onPromptDismissed() {
                PlayPresenter.this.getPlayView().refreshLayout();
            }

            @Override
            public void onWifiConnected() {
                PlayPresenter.this.startEncryptedPlayback(videoView, windowId, deviceInfo, channelInfo, pwd, false);
            }

            @Override
            public void onMobileDataConnected() {
                PlayPresenter.this.startEncryptedPlayback(videoView, windowId, deviceInfo, channelInfo, pwd, false);
            }
        });
    }

    @Override
    public void setWindowLayout(int windowCount, int layout, boolean flag) {

    }
}
