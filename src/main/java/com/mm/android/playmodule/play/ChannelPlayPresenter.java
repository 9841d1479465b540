/*
 * Drives live preview of one device channel in an LCVideoView by storing the channel and device
 * info and boolean window properties (online, camera closed, can play, wake up) on the selected
 * window, and by telling a LivePreviewWindowController how to draw that window's cell. Button taps
 * (close camera, wake up) and camera open or close notifications lead to device provider calls.
 * The replies to those calls update the same window properties and the controller. Per-window
 * state lives in the video view under the keys "channelInfo" and "deviceInfo" and the property
 * names, which later calls read back. Actions that need the network first pass through
 * checkAuthority, and most entry points stop unless the host's player config is a
 * LivePreviewWindowController.
 */
package com.mm.android.playmodule.play;

import android.os.Handler;
import android.os.Message;

import com.lorreno.videoview.ChannelSource;
import com.lorreno.videoview.DeviceSource;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.command.RecordSource;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.eventbus.event.GeofenceEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.coverview.LivePreviewWindowController;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.playmodule.contract.PlayerCallback;
import com.mm.android.playmodule.j.VideoHost;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.MediaPlayUtils;
import com.mm.android.playmodule.utils.PlayParamFactory;
import app.api.config.ServiceProviders;

public class ChannelPlayPresenter extends PlayPresenter {
    public ChannelPlayPresenter(VideoHost playView) {
        super(playView);
    }

    /**
     * Any reply marks the window playable and opens it; msg is never inspected. The target window
     * is read when the request is sent, not when the reply arrives.
     */
    private void wakeUpChannel(final UniChannelInfo channelInfo, final LCVideoView videoView,
                               final LivePreviewWindowController controller) {
        final int winId = videoView.getSelectedWinID();
        ServiceProviders.getDeviceProvider().wakeUpDevice(channelInfo.getDeviceSnCode(), String.valueOf(channelInfo.getIndex()), new MessageCallback() {
            @Override
            public void handleBusiness(Message msg) {
                // The wake-up flag is cleared on window 0, the same window bindChannelView sets it
                // on, while the channel info, play permission and open go to the window captured
                // before the request.
                videoView.setWindowBoolProperty(0, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", false);
                videoView.setWindowSerializable(winId, "channelInfo", channelInfo);
                videoView.setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", true);
                controller.updateCell(winId);
                videoView.openWindow(winId);
            }
        });
    }

    @Override
    public void startLivePlay(final LCVideoView videoView, final int index, final Handler handler, final UniChannelInfo channelInfo, String tag) {
        // The superclass handles every tag first, and tags other than the two below do nothing
        // more here.
        super.startLivePlay(videoView, index, handler, channelInfo, tag);
        if ("BTN_TAG_CLOSE_CAMERA".equals(tag)) {
            UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(index, "deviceInfo");
            if (channelInfo == null || deviceInfo == null) {
                return;
            }
            if (getPlayView() == null) {
                return;
            }
            if (getPlayView().getPlayerConfig() != null && getPlayView().getPlayerConfig() instanceof LivePreviewWindowController) {
                final LivePreviewWindowController controller = (LivePreviewWindowController) getPlayView().getPlayerConfig();
                // Page control for this window stays disabled while the request is in flight and
                // is turned back on in the reply.
                controller.setPageControl(index, false);
                // Setting the "closeCamera" ability to "off" is the request to turn the camera
                // back on. The reply carries a Boolean in obj when what is 1, and a
                // BusinessException otherwise.
                ServiceProviders.getDeviceProvider().setChannelAbility(channelInfo.getDeviceSnCode(), String.valueOf(channelInfo.getIndex()), "closeCamera", "off", new MessageHandler() {
                    @Override
                    public void handleBusiness(Message msg) {
                        // Replies that arrive after the host has gone or its fragment is no longer
                        // active are dropped.
                        if (getPlayView() == null || !getPlayView().isFragmentActive()) {
                            return;
                        }
                        controller.setPageControl(index, true);
                        if (msg.what == 1) {
                            boolean openButton = (Boolean) msg.obj;
                            // A false result means the device refused, so only a failure status is
                            // shown and the window state is left as it was.
                            if (!openButton) {
                                getPlayView().showDeviceStatus(R.string.openCameraFailed);
                                return;
                            }
                            controller.showPendingOverlay(index);
                            // Status 0 goes with the camera-closed property being false, the same
                            // pairing startLivePreview uses when a camera-open notification
                            // arrives.
                            channelInfo.setCameraStatus(0);
                            videoView.setWindowBoolProperty(index, "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE", false);
                            videoView.setWindowSerializable(index, "channelInfo", channelInfo);
                            getPlayView().showDeviceStatus(R.string.openCameraSuccess);
                            if (handler != null) {
                                // Message 12291 carries the window index in arg1, and its obj is
                                // null here, unlike the notification path, which sends the same
                                // code with a string obj.
                                handler.obtainMessage(12291, index, 0).sendToTarget();
                            }
                        } else {
                            BusinessException exception = (BusinessException) msg.obj;
                            getPlayView().showTitle(ErrorMessageUtils.getErrorMessage(exception));
                        }
                    }
                });
            }
        } else if ("BTN_TAG_WAKE_UP".equals(tag)) {
            UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(index, "deviceInfo");
            if (channelInfo == null || deviceInfo == null) {
                return;
            }
            if (getPlayView() == null) {
                return;
            }
            if (getPlayView().getPlayerConfig() != null && getPlayView().getPlayerConfig() instanceof LivePreviewWindowController) {
                final LivePreviewWindowController controller = (LivePreviewWindowController) getPlayView().getPlayerConfig();
                // The waking overlay is shown at once. The reply's content is ignored and only
                // triggers a cell refresh for the window index passed in, not for the currently
                // selected one.
                controller.showWakingUp(index);
                ServiceProviders.getDeviceProvider().wakeUpDevice(channelInfo.getDeviceSnCode(), String.valueOf(channelInfo.getIndex()), new MessageHandler() {
                    @Override
                    public void handleBusiness(Message msg) {
                        controller.updateCell(index);
                    }
                });
            }
        }
    }

    @Override
    public void bindChannelView(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo, LCVideoView videoView) {
        if (videoView == null) {
            return;
        }
        if (getPlayView() == null) {
            return;
        }
        if (!(getPlayView().getPlayerConfig() instanceof LivePreviewWindowController)) {
            return;
        }
        LivePreviewWindowController controller = (LivePreviewWindowController) getPlayView().getPlayerConfig();
        int winNumber = videoView.getSelectedWinID();
        // A window with no source has nothing to bind, so no properties are written.
        PlayerSource playerSource = videoView.getWindowSource(winNumber);
        if (playerSource == null) {
            return;
        }
        // The source is used both as a RecordSource here and as a ChannelSource below, so the
        // window is expected to hold an object of both types.
        channelInfo.setShareState(((RecordSource) playerSource).getStreamIndex());
        videoView.setWindowSerializable(winNumber, "channelInfo", channelInfo);
        videoView.setWindowSerializable(winNumber, "deviceInfo", deviceInfo);
        applyDeviceState((ChannelSource) playerSource, deviceInfo);
        controller.setCellUrl(winNumber, channelInfo.getBackgroudImgURL());
        boolean isCameraClose = MediaPlayFuncSupportUtils.isCameraClosed(channelInfo, deviceInfo);
        boolean isChannelValid = MediaPlayFuncSupportUtils.isChannelValid(channelInfo);
        // This call runs before the branch below, so it runs for every bound window, whichever
        // path is taken afterwards.
        boolean isEncrypted = MediaPlayFuncSupportUtils.applyEncryption(channelInfo, deviceInfo, playerSource);
        boolean isOnline = channelInfo.isOnline();
        videoView.setWindowBoolProperty(winNumber, "lc.player.property.PROPERTY_CHANNEL_ONLINE", isOnline);
        videoView.setWindowBoolProperty(winNumber, "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE", isCameraClose);
        // When the OFF_LINE_STATE_IGNORE property is present, an offline channel is treated as
        // online.
        final boolean isIgnoreChildOffLine = videoView.hasWindowProperty(winNumber, "OFF_LINE_STATE_IGNORE");
        if (isOnline || isIgnoreChildOffLine) {
            // The checks run in priority order: closed camera, then standby ability, then
            // encryption. For example, an online channel that is open, supports standby and is
            // encrypted takes the standby path. Its play permission stays false until the wake-up
            // reply sets it to true and opens the window.
            if (isCameraClose) {
                videoView.setWindowBoolProperty(winNumber, "lc.player.property.CAN_PLAY", false);
                controller.startPreviewWithFlags(winNumber, isChannelValid, autoPlay, false);
            } else if (MediaPlayFuncSupportUtils.hasStandbyAbility(channelInfo)) {
                videoView.setWindowBoolProperty(0, "lc.player.property.PROPERTY_CHANNEL_WAKE_UP", true);
                videoView.setWindowBoolProperty(winNumber, "lc.player.property.CAN_PLAY", false);
                controller.layoutCell(winNumber, false, autoPlay, false);
                wakeUpChannel(channelInfo, videoView, controller);
            } else if (isEncrypted) {
                videoView.setWindowBoolProperty(winNumber, "lc.player.property.CAN_PLAY", false);
                controller.refreshCell(winNumber);
            } else {
                // This is the plain online case: the cell overlay is hidden and the window may
                // play directly.
                controller.hideCell(winNumber);
                videoView.setWindowBoolProperty(winNumber, "lc.player.property.CAN_PLAY", true);
            }
        } else {
            // Offline channels never play. They are muted, and layoutCell's last flag is true,
            // whereas the online standby path passes false.
            videoView.setWindowBoolProperty(winNumber, "lc.player.property.CAN_PLAY", false);
            controller.mute(winNumber);
            if (isCameraClose) {
                controller.startPreviewWithFlags(winNumber, isChannelValid, true, true);
            }
            controller.layoutCell(winNumber, false, autoPlay, true);
        }
    }

    @Override
    public void setVideoMuted(final LCVideoView videoView, final boolean muteFlag) {
        if (getPlayView() == null) {
            return;
        }
        if (videoView == null) {
            return;
        }
        final int selectedIndex = videoView.getSelectedWinID();
        if (!videoView.isCameraExist(selectedIndex)) {
            return;
        }
        // These flags are the ones bindChannelView wrote, so this method only acts on a window
        // that has already been bound and is online with its camera open.
        boolean isOnline = videoView.hasWindowProperty(selectedIndex, "lc.player.property.PROPERTY_CHANNEL_ONLINE");
        boolean isCameraClose = videoView.hasWindowProperty(selectedIndex, "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE");
        if (isCameraClose || !isOnline) {
            return;
        }
        // Despite the name, a passed network check opens the selected window, and muteFlag only
        // matters on cancel: when it is false, the video is stopped.
        checkAuthority(new PlayerCallback() {
            @Override
            public void onAuthSuccess() {
                videoView.openWindow(selectedIndex);
                GeofenceEvent.needCheck = false;
            }

            @Override
            public void onAuthDenied() {
                if (getPlayView() != null) {
                    getPlayView().showDeviceStatus(R.string.noAuthority);
                }
            }

            @Override
            public void onHideControls() {
                if (getPlayView() != null) {
                    getPlayView().hideControls();
                }
            }

            @Override
            public void onRefreshLayout() {
                if (getPlayView() != null) {
                    getPlayView().refreshLayout();
                }
            }

            @Override
            public void onCancel() {
                if (!muteFlag) {
                    stopVideo(videoView);
                }
            }

            @Override
            public void onPasswordRequired() {
                videoView.openWindow(selectedIndex);
            }

            @Override
            public void onPasswordChanged() {
                videoView.openWindow(selectedIndex);
            }
        });
    }

    /**
     * The play check of this presenter: with a network (Wi-Fi or mobile data) playing is allowed,
     * without one it is refused.
     */
    private void checkAuthority(final PlayerCallback callback) {
        // Maps the three network events onto the given callback: no network calls onAuthDenied,
        // and Wi-Fi or mobile data calls onAuthSuccess.
        setPlayerCallback(new PlayerCallback() {
            @Override
            public void onNetworkUnavailable() {
                callback.onAuthDenied();
            }

            @Override
            public void onWifiConnected() {
                callback.onAuthSuccess();
            }

            @Override
            public void onMobileDataConnected() {
                callback.onAuthSuccess();
            }
        });
    }

    @Override
    public void releaseVideo() {
        // Video cleanup is left entirely to the host's resetVideoView.
        if (getPlayView() != null) {
            getPlayView().resetVideoView();
        }
    }

    @Override
    public void attachVideoView(UniChannelInfo channel, UniDeviceInfo device, LCVideoView videoView) {
        if (channel == null || device == null) {
            return;
        }
        // The serial number fills both the first and third DeviceSource arguments. The encrypt
        // flag is true only when getEncrypt() returns exactly 1, so values such as 0 or 2 give
        // false.
        ChannelSource channelSource = PlayParamFactory.createPlayParams(new DeviceSource(channel.getDeviceSnCode(), channel.getEncrypt() == 1, channel.getDeviceSnCode()),
                channel, device);
        // The built source always goes to the currently selected window, and a null channel or
        // device skips binding altogether.
        videoView.setWindowChannel(videoView.getSelectedWinID(), channelSource);
    }

    @Override
    public void showPasswordDialog(final VideoEncryptInputDialog.PasswordCallback callback, final int windowId, final boolean saveStrategy) {
        checkAuthority(new PlayerCallback() {
            @Override
            public void onAuthSuccess() {
                // The needCheck flag is cleared before the dialog opens, the same way
                // setVideoMuted clears it after opening the window.
                GeofenceEvent.needCheck = false;
                if (getPlayView() != null) {
                    MediaPlayUtils.showEncryptDialog(getPlayView().getHostActivity(), callback, windowId, saveStrategy);
                }
            }

            @Override
            public void onAuthDenied() {
                if (getPlayView() != null) {
                    getPlayView().showDeviceStatus(R.string.noAuthority);
                }
            }

            @Override
            public void onHideControls() {
                if (getPlayView() != null) {
                    getPlayView().hideControls();
                }
            }

            @Override
            public void onRefreshLayout() {
                if (getPlayView() != null) {
                    getPlayView().refreshLayout();
                }
            }

            // The dialog opens once the network check passes, as in PlayPresenter.
            @Override
            public void onPasswordRequired() {
                if (getPlayView() != null) {
                    MediaPlayUtils.showEncryptDialog(getPlayView().getHostActivity(), callback, windowId, saveStrategy);
                }
            }

            @Override
            public void onPasswordChanged() {
                if (getPlayView() != null) {
                    MediaPlayUtils.showEncryptDialog(getPlayView().getHostActivity(), callback, windowId, saveStrategy);
                }
            }
        });
    }

    @Override
    public void setVideoSource(LCVideoView videoView, String transInfo) {
        if (getPlayView() == null) {
            return;
        }
        if (videoView == null) {
            return;
        }
        int index = videoView.getSelectedWinID();
        if (!videoView.isCameraExist(index)) {
            return;
        }
        if (!(getPlayView().getPlayerConfig() instanceof LivePreviewWindowController)) {
            return;
        }
        // The inherited stopVideo runs before the selected window's player is stopped, and
        // transInfo plays no part in either step.
        stopVideo(videoView);
        videoView.stopPlayer(index);
    }

    @Override
    public void startLivePreview(LCVideoView videoView, Handler handler, UniChannelInfo mChannelInfo, String deviceSnCode, boolean open) {
        if (getPlayView() == null || getPlayView().getHostActivity() == null) {
            return;
        }
        if (!getPlayView().isFragmentActive()) {
            return;
        }
        if (mChannelInfo == null) {
            return;
        }
        if (!(getPlayView().getPlayerConfig() instanceof LivePreviewWindowController)) {
            return;
        }
        LivePreviewWindowController controller = (LivePreviewWindowController) getPlayView().getPlayerConfig();
        int selectedIndex = videoView.getSelectedWinID();
        // When open is false, a camera-open notification is handled only if the channel is
        // currently marked closed. When open is true, a camera-close notification is handled only
        // if the channel is currently marked open. Notifications that do not change the state are
        // ignored.
        if (!open) {
            if (!mChannelInfo.isCameraClose()) {
                return;
            }
            PlayerSource playerSource = videoView.getWindowSource(selectedIndex);
            // only react to notifications for the device shown in the selected window
            boolean different = !(playerSource instanceof ChannelSource && ((RecordSource) playerSource).getDeviceId2().equals(deviceSnCode));
            if (different) {
                return;
            }
            if (controller != null) {
                controller.showPendingOverlay(selectedIndex);
            }
            mChannelInfo.setCameraStatus(0);
            videoView.setWindowBoolProperty(selectedIndex, "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE", false);
            videoView.setWindowSerializable(selectedIndex, "channelInfo", mChannelInfo);
            // The string obj lets the handler tell this notification apart from the button path,
            // which sends 12291 with no obj.
            if (handler != null) {
                handler.obtainMessage(12291,
                        selectedIndex, 0, "RECEIVE_CAMERA_OPEN_NOTIFY").sendToTarget();
            }
        } else {
            if (mChannelInfo.isCameraClose()) {
                return;
            }
            PlayerSource playerSource = videoView.getWindowSource(selectedIndex);
            boolean different = !(playerSource instanceof ChannelSource && ((RecordSource) playerSource).getDeviceId2().equals(deviceSnCode));
            if (different) {
                return;
            }
            // The closing sequence shows loading, stops the player and clears the cell. It then
            // marks the channel as closed (status 1, camera-closed true, play permission false)
            // and stores the info before the preview is redrawn.
            getPlayView().showLoading();
            videoView.stopPlayer(selectedIndex);
            controller.clearCell(selectedIndex);
            boolean isChannelValid = MediaPlayFuncSupportUtils.isChannelValid(mChannelInfo);
            mChannelInfo.setCameraStatus(1);
            videoView.setWindowBoolProperty(selectedIndex, "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE", true);
            videoView.setWindowBoolProperty(selectedIndex, "lc.player.property.CAN_PLAY", false);
            videoView.setWindowSerializable(selectedIndex, "channelInfo", mChannelInfo);
            // The last flag is true only when the channel state is Offline, so a closed camera on
            // an offline channel is drawn differently.
            controller.startPreviewWithFlags(selectedIndex, isChannelValid, autoPlay, mChannelInfo.getState() == UniChannelInfo.ChannelState.Offline);
            if (handler != null) {
                // 12292 is sent as an empty message with no window index, unlike the open path.
                handler.sendEmptyMessage(12292);
            }
        }
    }
}
