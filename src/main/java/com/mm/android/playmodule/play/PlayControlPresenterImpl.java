/*
 * Drives play, stop, window-open and selection actions on a multi-window LCVideoView, and keeps
 * its windows' cover overlays in step with device events. Actions enter through setWindowLayout,
 * which takes one type code and one window, or updateStatusIcons, which takes a list of windows.
 * Both hand a PlayerCallback to showCoverOverlayCallback, which lets the inherited network check
 * choose onPlay, onPlayWithNotice or onRefused. showCoverOverlay reacts to device-list and
 * camera-close events by stopping, covering or resetting the windows bound to the affected device,
 * and restartPlayback reopens a window and its linked partner once a camera comes back. Per-window
 * state is shared through the video view's serializable and boolean window properties, chiefly
 * channelInfo, deviceInfo and the camera-close flag.
 */
package com.mm.android.playmodule.play;

import android.text.TextUtils;

import com.lorreno.videoview.ChannelSource;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.lorreno.videoview.command.DevRecordCamera;
import com.lorreno.videoview.command.RecordSource;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.eventbus.event.GeofenceEvent;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.contract.PlayerCallback;
import com.mm.android.playmodule.j.PlaybackHost;
import com.mm.android.playmodule.j.PlayerPageView;
import com.mm.android.playmodule.coverview.LivePreviewWindowController;
import com.mm.android.playmodule.liveplaybackmix.PanoramaViewFragment;
import com.mm.android.playmodule.ui.HorizontalToolBar;
import com.mm.android.playmodule.ui.VerticalToolBar;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;

public class PlayControlPresenterImpl extends PlayPresenter {
    /**
     * Type codes for setWindowLayout: 257 sets a window visible, 258 stops all windows, 259 opens
     * a window, and 260 and 261 set the page selection with false and true. setWindowLayout and
     * restartPlayback compare against the literal numbers, not these names, so changing a value
     * here does not change which branch runs.
     */
    public static final int TYPE_PLAY = 257;
    public static final int TYPE_STOP = 258;
    public static final int TYPE_CLOSE = 259;
    public static final int TYPE_MUTE = 260;
    public static final int TYPE_UNMUTE = 261;
    /**
     * Page view given at construction and set to null in onDestroy. Every use in this class checks
     * it for null first, so work that needs it is skipped after destroy.
     */
    private PlayerPageView presenter;

    public PlayControlPresenterImpl(PlayerPageView view) {
        super(view);
        this.presenter = view;
        // The inherited autoPlay flag is read later when a camera-closed cover is drawn, and is
        // passed to showCameraClosed.
        autoPlay = true;
    }

    /**
     * Resets one window to the camera-open state: status 0 in its channelInfo, the camera-close
     * property false and a pending overlay. The selected window also gets a page error. Nothing
     * happens unless both channelInfo and deviceInfo are stored for the window and they match the
     * given serial and channel.
     */
    private void markCameraClosed(LCVideoView lcVideoView, LivePreviewWindowController livePreviewWindowController, int winId, String deviceSn, int channelIndex) {
        UniChannelInfo uniChannelInfo = (UniChannelInfo) lcVideoView.getWindowSerializable(winId, "channelInfo");
        UniDeviceInfo deviceCache = (UniDeviceInfo) lcVideoView.getWindowSerializable(winId, "deviceInfo");
        // The match joins serial and index as text. For example, deviceSn "X9" with channelIndex 2
        // gives "X92", which is compared with the stored serial and index joined the same way.
        if (uniChannelInfo != null && deviceCache != null) {
            // only the window showing this device channel is affected
            if (TextUtils.equals(deviceSn + channelIndex, deviceCache.getSnCode() + uniChannelInfo.getIndex())) {
                livePreviewWindowController.showPendingOverlay(winId);
                uniChannelInfo.setCameraStatus(0);
                lcVideoView.setWindowSerializable(winId, "channelInfo", uniChannelInfo);
                lcVideoView.setWindowBoolProperty(winId, "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE", false);
                // Only the selected window raises the page-level error; other matching windows get
                // only the overlay.
                if (winId == lcVideoView.getSelectedWinID() && this.presenter != null) {
                    this.presenter.showPageError(winId);
                }
            }
        }
    }

    /**
     * Applies a device event to each window whose source is a live ChannelSource of deviceSn;
     * channelIndex and cameraClosed are read only for the camera-close event, and any other event
     * string changes nothing. A return inside the loop ends the whole method, so later windows are
     * not visited. For example, with windows 0 and 1 on the same device and no channelInfo on
     * window 0, window 1 is left as it was.
     */
    @Override
    public void showCoverOverlay(LivePreviewWindowController livePreviewWindowController, String event, String deviceSn, int channelIndex, boolean cameraClosed) {
        boolean offline;
        // No work is done without a host activity, because the camera-close branch later reads its
        // fragment manager.
        if (getPlayView() == null || getPlayView().getHostActivity() == null) {
            return;
        }
        if (this.presenter != null && this.presenter.getVideoView() != null) {
            LCVideoView videoView = this.presenter.getVideoView();
            // Window ids run from 0 to getCellWindowSize minus one.
            for (int winId = 0; winId < videoView.getCellWindowSize(); winId++) {
                PlayerSource camera = videoView.getWindowSource(winId);
                // Only windows whose camera is a live ChannelSource with this serial number are touched.
                if ((camera instanceof ChannelSource) && ((RecordSource) camera).getDeviceId2().equals(deviceSn)) {
                    PanoramaViewFragment panoramaViewFragment = null;
                    // A device-list change treats the device as gone. Playback stops, the URL is
                    // cleared, the window is flagged offline and covered, and the page shows
                    // loading. If the window is the selected one, live play is also disabled on
                    // both toolbars.
                    if ("DEVICE_LIST_CHANGED".equals(event)) {
                        videoView.stopPlayer(winId);
                        livePreviewWindowController.setCellUrl(winId, null);
                        videoView.setWindowBoolProperty(winId, "lc.player.property.PROPERTY_CHANNEL_ONLINE", false);
                        livePreviewWindowController.showOffline(winId);
                        PlayerPageView playerPageView = this.presenter;
                        if (playerPageView != null) {
                            playerPageView.showPageLoading(winId);
                        }
                        if (winId == videoView.getSelectedWinID()) {
                            VerticalToolBar verticalToolBar = (VerticalToolBar) this.presenter.findPageView(R.id.vertical_tool_bar);
                            if (verticalToolBar != null) {
                                verticalToolBar.setLivePlayEnabled(false);
                            }
                            HorizontalToolBar horizontalToolBar = (HorizontalToolBar) this.presenter.findPageView(R.id.horizontal_tool_bar);
                            if (horizontalToolBar != null) {
                                horizontalToolBar.setLivePlayEnabled(false);
                            }
                        }
                    } else if ("DEVICE_CAMERA_CLOSE_STATE_CHANGE".equals(event)) {
                        // For a camera-close change, only windows on channelIndex are acted on,
                        // and cameraClosed gives the camera's new state.
                        UniChannelInfo uniChannelInfo = (UniChannelInfo) videoView.getWindowSerializable(winId, "channelInfo");
                        if (uniChannelInfo == null) {
                            return;
                        }
                        if (uniChannelInfo.getIndex() == channelIndex) {
                            // Camera reopened: this acts only if the window still records the
                            // camera as closed, and otherwise the method returns.
                            if (!cameraClosed) {
                                if (!uniChannelInfo.isCameraClose()) {
                                    return;
                                }
                                // The window's int property is read as the id of its linked
                                // partner, the same value restartPlayback reads. restartPlayback
                                // then repeats the same two resets before deciding what to play.
                                int linkedWinId = videoView.getWindowIntProperty(winId);
                                markCameraClosed(videoView, livePreviewWindowController, winId, deviceSn, uniChannelInfo.getIndex());
                                markCameraClosed(videoView, livePreviewWindowController, linkedWinId, deviceSn, uniChannelInfo.getIndex());
                                // stopVideo works on the view's selected window, which may differ
                                // from winId.
                                stopVideo(videoView);
                                restartPlayback(videoView, livePreviewWindowController, winId, deviceSn, channelIndex);
                            } else if (!uniChannelInfo.isCameraClose()) {
                                // Camera closed while the window still shows it open. Playback
                                // stops, the window is flagged closed and not playable, status 1
                                // is stored in channelInfo, and the cleared cell gets a
                                // camera-closed cover. A channel already recorded as closed makes
                                // the method return instead.
                                videoView.stopPlayer(winId);
                                livePreviewWindowController.setCellUrl(winId, null);
                                videoView.setWindowBoolProperty(winId, "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE", true);
                                videoView.setWindowBoolProperty(winId, "lc.player.property.CAN_PLAY", false);
                                // The CloseCamera ability, the autoPlay flag and the channel's
                                // offline state are all passed to showCameraClosed.
                                boolean supportCloseCamera = MediaPlayFuncSupportUtils.isSupportAbility(uniChannelInfo, "CloseCamera");
                                uniChannelInfo.setCameraStatus(1);
                                videoView.setWindowSerializable(winId, "channelInfo", uniChannelInfo);
                                livePreviewWindowController.clearCell(winId);
                                boolean autoPlayEnabled = this.autoPlay;
                                // Only ChannelState.Offline counts as offline; every other state
                                // passes false.
                                if (uniChannelInfo.getState() == UniChannelInfo.ChannelState.Offline) {
                                    offline = true;
                                } else {
                                    offline = false;
                                }
                                livePreviewWindowController.showCameraClosed(winId, supportCloseCamera, autoPlayEnabled, offline);
                                if (winId == videoView.getSelectedWinID() && this.presenter != null) {
                                    this.presenter.showPageLoading(winId);
                                }
                                // A PanoramaViewFragment found in panorama_container has its
                                // controls refreshed after the state change.
                                if (getPlayView().getHostActivity().getFragmentManager() != null) {
                                    panoramaViewFragment = (PanoramaViewFragment) getPlayView().getHostActivity().getSupportFragmentManager().findFragmentById(R.id.panorama_container);
                                }
                                if (panoramaViewFragment != null) {
                                    panoramaViewFragment.refreshControls();
                                }
                            } else {
                                return;
                            }
                        } else {
                            // Windows of the same device on other channels are skipped with
                            // continue, so the loop goes on to the next window.
                            continue;
                        }
                    } else {
                        continue;
                    }
                }
            }
        }
    }

    /**
     * Restores play after a camera reopens on a window and its linked partner. Type 259 ends in
     * playWindow inside setWindowLayout. In single-window mode only whichever of the pair is
     * selected restarts. In split mode, a linkedWinId of -1 means there is no partner. When both
     * windows are playable they go through updateStatusIcons together, so one cover prompt covers both.
     */
    public void restartPlayback(LCVideoView lcVideoView, LivePreviewWindowController livePreviewWindowController, int winId, String deviceSn, int channelIndex) {
        // The partner id is read before either window is touched, and both windows are reset to
        // camera-open before their playability is read.
        int linkedWinId = lcVideoView.getWindowIntProperty(winId);
        markCameraClosed(lcVideoView, livePreviewWindowController, winId, deviceSn, channelIndex);
        markCameraClosed(lcVideoView, livePreviewWindowController, linkedWinId, deviceSn, channelIndex);
        boolean playable = lcVideoView.isWindowPlayable(winId);
        boolean linkedPlayable = lcVideoView.isWindowPlayable(linkedWinId);
        // In the ready branch, winId is checked against the selection first. If winId is selected
        // but not playable, nothing plays and the partner is not tried.
        if (lcVideoView.isReady()) {
            if (winId == lcVideoView.getSelectedWinID()) {
                if (playable) {
                    setWindowLayout(259, winId, false);
                }
            } else if (linkedWinId == lcVideoView.getSelectedWinID() && linkedPlayable) {
                setWindowLayout(259, linkedWinId, false);
            }
        } else if (linkedWinId == -1) {
            if (playable) {
                setWindowLayout(259, winId, false);
            }
        } else if (playable && linkedPlayable) {
            updateStatusIcons(Integer.valueOf(winId), Integer.valueOf(linkedWinId));
        } else if (playable) {
            setWindowLayout(259, winId, false);
        } else if (linkedPlayable) {
            setWindowLayout(259, linkedWinId, false);
        }
    }

    /**
     * The page view is dropped after the parent cleans up. Later calls and pending callbacks that
     * check presenter then skip their work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.presenter = null;
    }

    /**
     * Acts only when the play view's config is a LivePreviewWindowController; otherwise neither
     * this nor the parent stop runs. Cloud and device recordings on the selected window have their
     * URL cleared and their cell restarted or refreshed, then return early. Any other source goes
     * to the parent stopVideo.
     */
    @Override
    public void stopVideo(LCVideoView lcVideoView) {
        if (getPlayView() != null && (getPlayView().getPlayerConfig() instanceof LivePreviewWindowController)) {
            LivePreviewWindowController livePreviewWindowController = (LivePreviewWindowController) getPlayView().getPlayerConfig();
            int selectedWinID = lcVideoView.getSelectedWinID();
            PlayerSource camera = lcVideoView.getWindowSource(selectedWinID);
            boolean isCloudRecord = camera instanceof CloudRecordCamera;
            boolean isDeviceRecord = camera instanceof DevRecordCamera;
            if (isCloudRecord || isDeviceRecord) {
                UniChannelInfo uniChannelInfo = (UniChannelInfo) lcVideoView.getWindowSerializable(selectedWinID, "channelInfo");
                UniDeviceInfo deviceCache = (UniDeviceInfo) lcVideoView.getWindowSerializable(selectedWinID, "deviceInfo");
                livePreviewWindowController.setCellUrl(lcVideoView.getSelectedWinID(), null);
                // Cloud recordings always restart the cell. Device recordings refresh it when
                // applyEncryption returns true and restart it otherwise.
                if (!isDeviceRecord) {
                    livePreviewWindowController.restartCell(selectedWinID);
                } else {
                    if (MediaPlayFuncSupportUtils.applyEncryption(uniChannelInfo, deviceCache, camera)) {
                        livePreviewWindowController.refreshCell(selectedWinID);
                    } else {
                        livePreviewWindowController.restartCell(selectedWinID);
                    }
                    // When the device lacks PlaybackByFilename, the device record source's local
                    // path is reset. A missing deviceInfo leaves the path unchanged.
                    if (deviceCache != null && !deviceCache.hasAbility(UniDeviceInfo.Abilitys.PlaybackByFilename)) {
                        ((DevRecordCamera) camera).setLocalPath("");
                    }
                }
                return;
            }
            super.stopVideo(lcVideoView);
        }
    }

    /**
     * Runs the network check of setPlayerCallback and reports it in play terms: Wi-Fi plays,
     * mobile data plays with a notice, no network refuses.
     */
    private void showCoverOverlayCallback(final PlayerCallback callback) {
        // The wrapper forwards exactly these three network outcomes to the given callback.
        setPlayerCallback(new PlayerCallback() {
            @Override
            public void onWifiConnected() {
                callback.onPlay();
            }

            @Override
            public void onMobileDataConnected() {
                callback.onPlayWithNotice();
            }

            @Override
            public void onNetworkUnavailable() {
                callback.onRefused();
            }
        });
    }

    /**
     * Opens a group of windows as one action behind a single network check, as restartPlayback
     * does for a window and its partner. Wi-Fi opens every listed window and clears
     * GeofenceEvent.waitingPlay. Mobile data opens them and shows the notice tip but leaves the
     * flag. No network shows the refused tip and opens none.
     */
    @Override
    public void updateStatusIcons(final Integer... windowIds) {
        if (this.presenter != null && this.presenter.getVideoView() != null) {
            final LCVideoView videoView = this.presenter.getVideoView();
            showCoverOverlayCallback(new PlayerCallback() {

                @Override
                public void onPlayWithNotice() {
                    // Unlike onPlay, this loop has no empty-list check and no null check on the
                    // view before opening.
                    for (Integer num : windowIds) {
                        videoView.openWindow(num.intValue());
                    }
                    if (PlayControlPresenterImpl.this.getPlayView() != null) {
                        PlayControlPresenterImpl.this.getPlayView().showDeviceStatus(R.string.play_notice_tip);
                    }
                }

                @Override
                public void onPlay() {
                    Integer[] integers = windowIds;
                    // A null or empty id list opens nothing and leaves waitingPlay as it was.
                    if (!(integers == null || integers.length == 0)) {
                        for (Integer num : integers) {
                            int windowId = num.intValue();
                            LCVideoView view = videoView;
                            if (view != null) {
                                view.openWindow(windowId);
                            }
                        }
                        GeofenceEvent.waitingPlay = false;
                    }
                }

                // Stops the view's selected window through stopVideo, not the listed windows.
                @Override
                public void onCancel() {
                    PlayControlPresenterImpl.this.stopVideo(videoView);
                }

                @Override
                public void onRefused() {
                    if (PlayControlPresenterImpl.this.getPlayView() != null) {
                        PlayControlPresenterImpl.this.getPlayView().showDeviceStatus(R.string.play_refused_tip);
                    }
                }

                @Override
                public void onShowTip() {
                    if (PlayControlPresenterImpl.this.getPlayView() != null) {
                        PlayControlPresenterImpl.this.getPlayView().hideControls();
                    }
                }

                @Override
                public void onDismissTip() {
                    if (PlayControlPresenterImpl.this.getPlayView() != null) {
                        PlayControlPresenterImpl.this.getPlayView().refreshLayout();
                    }
                }

                @Override
                public void onPlayDirectly() {
                    Integer[] integers = windowIds;
                    if (!(integers == null || integers.length == 0)) {
                        for (Integer num : integers) {
                            int windowId = num.intValue();
                            LCVideoView view = videoView;
                            if (view != null) {
                                view.openWindow(windowId);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Carries out one type-coded action on winId once the network check passes; the code-to-action
     * mapping is listed on the type constants above. An unknown code triggers no action, though
     * onRefused still shows the refused tip and onPlay still clears waitingPlay.
     */
    @Override
    public void setWindowLayout(final int type, final int winId, final boolean playFlag) {
        LogUtils.log("", "playByType: type " + type);
        if (this.presenter != null && this.presenter.getVideoView() != null) {
            final LCVideoView videoView = this.presenter.getVideoView();
            showCoverOverlayCallback(new PlayerCallback() {

                @Override
                public void onRefused() {
                    PlaybackHost playbackHost;
                    int textId;
                    // With no network, type 257 still applies setWindowVisible and shows the
                    // notice tip. Every other type shows the refused tip.
                    if (type == 257) {
                        LCVideoView view = videoView;
                        if (view != null) {
                            view.setWindowVisible(winId, playFlag);
                        }
                        if (PlayControlPresenterImpl.this.getPlayView() == null) {
                            return;
                        }
                        playbackHost = PlayControlPresenterImpl.this.getPlayView();
                        textId = R.string.play_notice_tip;
                    } else {
                        if (PlayControlPresenterImpl.this.getPlayView() == null) {
                            return;
                        }
                        playbackHost = PlayControlPresenterImpl.this.getPlayView();
                        textId = R.string.play_refused_tip;
                    }
                    playbackHost.showDeviceStatus(textId);
                }

                @Override
                public void onShowTip() {
                    if (PlayControlPresenterImpl.this.getPlayView() != null) {
                        PlayControlPresenterImpl.this.getPlayView().hideControls();
                    }
                }

                @Override
                public void onDismissTip() {
                    if (PlayControlPresenterImpl.this.getPlayView() != null) {
                        PlayControlPresenterImpl.this.getPlayView().refreshLayout();
                    }
                }

                @Override
                public void onCancel() {
                    // For 260 and 261, cancelling leaves playback alone; every other type stops
                    // the selected window.
                    if (type != 260 && type != 261) {
                        PlayControlPresenterImpl.this.stopVideo(videoView);
                    }
                }

                @Override
                public void onPlayWithNotice() {
                    // On mobile data the action runs first. The notice tip follows for 257, 258
                    // and 259, while 260 and 261 return before the tip.
                    switch (type) {
                        case 257:
                            LCVideoView startView = videoView;
                            if (startView != null) {
                                startView.setWindowVisible(winId, playFlag);
                            }
                            if (PlayControlPresenterImpl.this.getPlayView() == null) {
                                return;
                            }
                            break;
                        case 258:
                            LCVideoView stopView = videoView;
                            if (stopView != null) {
                                stopView.stopAllWindows();
                            }
                            if (PlayControlPresenterImpl.this.getPlayView() == null) {
                                return;
                            }
                            break;
                        case 259:
                            LCVideoView playView = videoView;
                            if (playView != null) {
                                playView.openWindow(winId);
                            }
                            LCVideoView checkView = videoView;
                            // After opening, the tip is skipped if the window carries the
                            // PLAY_NEXT_RECORD property, or if the view or the play view is
                            // missing.
                            if (checkView == null || checkView.hasWindowProperty(winId, "PLAY_NEXT_RECORD") || PlayControlPresenterImpl.this.getPlayView() == null) {
                                return;
                            }
                            break;
                        case 260:
                            if (PlayControlPresenterImpl.this.presenter != null) {
                                PlayControlPresenterImpl.this.presenter.setPageSelection(winId, 0, false);
                                return;
                            }
                            return;
                        case 261:
                            if (PlayControlPresenterImpl.this.presenter != null) {
                                PlayControlPresenterImpl.this.presenter.setPageSelection(winId, 0, true);
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                    // Reached only through the breaks of 257, 258 and 259, after the play view was
                    // checked non-null.
                    PlayControlPresenterImpl.this.getPlayView().showDeviceStatus(R.string.play_notice_tip);
                }

                @Override
                public void onPlayDirectly() {
                    // Runs the same actions as onPlay, with no tip and without clearing
                    // waitingPlay.
                    if (type != 260) {
                        if (type != 261) {
                            switch (type) {
                                case 257:
                                    LCVideoView startView = videoView;
                                    if (startView != null) {
                                        startView.setWindowVisible(winId, playFlag);
                                        return;
                                    }
                                    return;
                                case 258:
                                    LCVideoView stopView = videoView;
                                    if (stopView != null) {
                                        stopView.stopAllWindows();
                                        return;
                                    }
                                    return;
                                case 259:
                                    LCVideoView playView = videoView;
                                    if (playView != null) {
                                        playView.openWindow(winId);
                                        return;
                                    }
                                    return;
                                default:
                                    return;
                            }
                        } else if (PlayControlPresenterImpl.this.presenter != null) {
                            PlayControlPresenterImpl.this.presenter.setPageSelection(winId, 0, true);
                        }
                    } else if (PlayControlPresenterImpl.this.presenter != null) {
                        PlayControlPresenterImpl.this.presenter.setPageSelection(winId, 0, false);
                    }
                }

                @Override
                public void onPlay() {
                    if (type != 260) {
                        if (type != 261) {
                            switch (type) {
                                case 257:
                                    LCVideoView startView = videoView;
                                    if (startView != null) {
                                        startView.setWindowVisible(winId, playFlag);
                                        break;
                                    }
                                    break;
                                case 258:
                                    LCVideoView stopView = videoView;
                                    if (stopView != null) {
                                        stopView.stopAllWindows();
                                        break;
                                    }
                                    break;
                                case 259:
                                    LCVideoView playView = videoView;
                                    if (playView != null) {
                                        playView.openWindow(winId);
                                        break;
                                    }
                                    break;
                            }
                        } else if (PlayControlPresenterImpl.this.presenter != null) {
                            PlayControlPresenterImpl.this.presenter.setPageSelection(winId, 0, true);
                        }
                    } else if (PlayControlPresenterImpl.this.presenter != null) {
                        PlayControlPresenterImpl.this.presenter.setPageSelection(winId, 0, false);
                    }
                    // Cleared for every type, unknown codes included, once Wi-Fi is reported.
                    GeofenceEvent.waitingPlay = false;
                }
            });
        }
    }
}
