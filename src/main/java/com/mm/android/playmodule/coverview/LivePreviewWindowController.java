/*
 * Drives the cover overlays of a live-preview grid. Player callbacks and calls from the host
 * fragment look up the CoverViewHolder for a window id and change its buttons, hints, progress and
 * debug views. In app mode 0 a recording start triggers asynchronous requests for the smart-locate
 * and timed-cruise switches. A reply is applied only while the fragment is active and the window
 * still plays the same channel. State hints such as offline, dormant, waking up and no record
 * share one helper that shows the root view and a string resource.
 */
package com.mm.android.playmodule.coverview;

import android.os.Message;
import android.text.TextUtils;

import app.api.config.ServiceProviders;

import com.lorreno.videoview.Direction;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.ZoomType;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.fragment.MediaLivePreviewFragment;
import com.mm.android.playmodule.j.PlaybackHost;
import com.mm.android.mobilecommon.base.MessageCallback;

import java.util.HashMap;
import java.util.Map;

public class LivePreviewWindowController extends VideoGridAdapter {
    private final String logTag = getClass().getSimpleName();
    /**
     * Keyed by window id. It is set to true by showPendingOverlay and to false by
     * startPreviewWithFlags.
     */
    private final Map<Integer, Boolean> pendingFlags;
    /**
     * May be null. The asynchronous reply handler and shouldShowControls both allow for that.
     */
    private final PlaybackHost fragment;

    public LivePreviewWindowController(LCVideoView player, CoverViewHolder.CoverActionListener listener, PlaybackHost fragment) {
        super(player, listener);
        this.pendingFlags = new HashMap<Integer, Boolean>();
        this.fragment = fragment;
    }

    /**
     * Returns false if either info is null. A single device answers from its own abilities, and a
     * multi-device answers from the channel's abilities. For example, a multi-device whose channel
     * lacks TimedCruise gives false even if the device itself has it.
     */
    private boolean hasChannelAbility(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo, UniDeviceInfo.Abilitys ability) {
        if (channelInfo != null && deviceInfo != null) {
            if (!deviceInfo.isMultiDevice()) {
                return deviceInfo.hasAbility(ability);
            }

            if (channelInfo.hasAbility(ability)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Refreshes the debug info shown on the window's cover.
     */
    private void refreshWindow(int win) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.updateDebugInfo();
        }
    }

    /**
     * Sends a request only when the channel has the ability. The request names the device uuid,
     * the channel index as a string and the switch name, and its callback keeps the channel uuid
     * to compare against later.
     */
    private void checkAbilitySwitch(final int win, UniChannelInfo channelInfo, UniDeviceInfo deviceInfo, UniDeviceInfo.Abilitys abilitys, final UniDeviceInfo.AbilitysSwitch abilitySwitch) {
        if (this.hasChannelAbility(channelInfo, deviceInfo, abilitys)) {
            ServiceProviders.getDeviceProvider().getAbilitySwitch(channelInfo.getDeviceUuid(), String.valueOf(channelInfo.getIndex()), abilitySwitch.name(), new UuidMessageCallback(channelInfo.getUuid()) {
                @Override
                public void handleMessage(Message msg) {
                    // The reply arrives later, so it is dropped if the host is gone or no longer
                    // active.
                    if (LivePreviewWindowController.this.fragment == null || !LivePreviewWindowController.this.fragment.isFragmentActive()) {
                        return;
                    }
                    CoverViewHolder cell = LivePreviewWindowController.this.cells.get(win);
                    if (cell == null) {
                        return;
                    } else {
                        // The window's current channel info is read again, because the window may
                        // have switched to another channel or stopped while the request was
                        // pending.
                        DataInfo channelInfo = (UniChannelInfo)LivePreviewWindowController.this.player.getWindowSerializable(win, "channelInfo");
                        // Only apply the reply if the window still shows the same channel and is playing
                        if (channelInfo != null && TextUtils.equals(this.getUuid(), channelInfo.getUuid()) && LivePreviewWindowController.this.player.getPlayState(win) == PlayState.PLAYING) {
                            // A what value of 1 carries a Boolean in obj that sets the visibility.
                            // Any other value hides the ability control.
                            if (msg.what == 1) {
                                cell.setAbilityVisible(abilitySwitch.name(), (Boolean)msg.obj);
                            } else {
                                cell.setAbilityVisible(abilitySwitch.name(), false);
                            }
                        } else {
                            return;
                        }
                    }
                }
            });
        }
    }

    /**
     * Turns the window's sound control off.
     */
    public void disableSound(int win) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.setSoundEnabled(false);
        }
    }

    /**
     * Removes the talk-mode label from the cover.
     */
    public void resetPreview(int win) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            LogUtils.isLoggable();
            cell.removeP2pTalkView();
        }
    }

    @Override
    public void onDragStart(int win, float x, float y) {
        LogUtils.debug(this.logTag, "onWindowSelected: winID == " + win);
        this.refreshWindow(win);
    }

    @Override
    public void onPauseOrResume(int win) {
        super.onPauseOrResume(win);
        // super.onPauseOrResume runs for every window, but the play button here changes only for the
        // selected one. States other than PAUSE and PLAYING leave it as it is.
        if (win != this.player.getSelectedWinID()) {
            return;
        } else {
            CoverViewHolder cell = this.cells.get(win);
            if (cell == null) {
                return;
            } else {
                if (PlayState.PAUSE == this.player.getPlayState(win)) {
                    cell.showStartPlayButton();
                } else if (PlayState.PLAYING == this.player.getPlayState(win)) {
                    cell.hideStartPlayButton();
                }
            }
        }
    }

    /**
     * Removes the preview hint from the cover.
     */
    public void pausePlayback(int win) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.removePreviewHint();
        }
    }

    @Override
    public void onDoubleClick(int win) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.showRootView();
        }
    }

    /**
     * Hides the waiting progress on the cover.
     */
    public void stopStream(int win) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.hideWaitingProgress();
        }
    }

    /**
     * The close overlay also receives the player's readiness and the number of cells on the
     * current page, so the overlay can fit the layout.
     */
    public void setPageControl(int win, boolean showButton) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.showCloseOverlay(showButton, this.player.isReady(), this.player.getCurPageCellCount());
        }
    }

    @Override
    public void onRecordStarted(int win) {
        super.onRecordStarted(win);
        this.refreshWindow(win);
        if (ServiceProviders.getAppProvider().getAppMode() == 0) {
            CoverViewHolder cell = this.cells.get(win);
            if (cell == null) {
                return;
            }

            UniChannelInfo channelInfo = (UniChannelInfo)this.player.getWindowSerializable(win, "channelInfo");
            UniDeviceInfo deviceInfo = (UniDeviceInfo)this.player.getWindowSerializable(win, "deviceInfo");
            if (channelInfo != null && deviceInfo != null) {
                // Switch requests are sent only for a window that is playing and has both channel
                // and device info stored.
                if (this.player.getPlayState(win) != PlayState.PLAYING) {
                    return;
                }

                // The two requests run independently, and each reply sets only its own switch name
                // on the cover.
                this.checkAbilitySwitch(win, channelInfo, deviceInfo, UniDeviceInfo.Abilitys.SmartLocate, UniDeviceInfo.AbilitysSwitch.smartLocate);
                this.checkAbilitySwitch(win, channelInfo, deviceInfo, UniDeviceInfo.Abilitys.TimedCruise, UniDeviceInfo.AbilitysSwitch.regularCruise);
            }

        }
    }

    /**
     * Hides the waiting progress and brings back the play button so the user can start again.
     */
    public void restartStream(int win) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.hideWaitingProgress();
            cell.showStartPlayButton();
        }
    }

    /**
     * PTZ direction starts do not change the cover.
     */
    @Override
    public void onPtzDirectionStart(int win, Direction direction) {
    }

    /**
     * Records false for the window, then updates the overlay with the player's readiness, the page
     * cell count and the invert and speed-limit flags.
     */
    public void startPreviewWithFlags(int win, boolean flag1, boolean hasInvert, boolean hasSpeedLimit) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            this.pendingFlags.put(win, Boolean.FALSE);
            cell.updateOverlay(this.player.isReady(), this.player.getCurPageCellCount(), hasInvert, hasSpeedLimit);
        }
    }

    public void showMessage(int win, String message) {
        // Messages are dropped while the player view is not shown.
        if (!this.player.isShown()) {
            return;
        } else {
            CoverViewHolder cell = this.cells.get(win);
            if (cell == null) {
                return;
            } else {
                cell.setStatusText(message);
            }
        }
    }

    /**
     * Shows the waiting progress on the cover.
     */
    public void startLoading(int win) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.showWaitingProgress();
        }
    }

    /**
     * mute and unmute both go through onPreviewChanged, with true for mute and false for unmute.
     */
    public void mute(int win) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.onPreviewChanged(true);
        }
    }

    public void unmute(int win) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.onPreviewChanged(false);
        }
    }

    /**
     * With logging off, the talk label is removed. Otherwise it reads "P2P talk" or "RTSP talk",
     * depending on isP2p.
     */
    public void setTalkMode(int win, boolean isP2p) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else if (!LogUtils.isLoggable()) {
            cell.removeP2pTalkView();
        } else {
            cell.showP2pTalkView(isP2p ? "P2P talk" : "RTSP talk");
        }
    }

    @Override
    public void onWindowOpened(int win) {
        // super runs first, then the root is shown, the speed text set, the root hidden and the
        // speed timer stopped.
        super.onWindowOpened(win);
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            LogUtils.debug(this.logTag, "onPlayError: winID == " + win);
            cell.showRootView();
            cell.showSpeedText();
            cell.hideRoot();
            cell.stopSpeedTimer();
        }
    }

    /**
     * The message is shown as the cover's preview hint.
     */
    public void showErrorMessage(int win, String message) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.showPreviewHint(message);
        }
    }

    /**
     * Ending a local recording restores the cover's loaded state.
     */
    public void stopLocalRecord(int win) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.showLoadedState();
        }
    }

    /**
     * enable chooses between the lock button and the play-ended view. In both cases the root is
     * then hidden and the speed timer stopped.
     */
    @Override
    public void onAudioToggled(int win, boolean enable) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.showRootView();
            if (enable) {
                cell.showLockButton();
            } else {
                cell.showPlayEnded();
            }

            cell.hideRoot();
            cell.stopSpeedTimer();
        }
    }

    @Override
    public void onBufferStart(int win) {
        LogUtils.debug(this.logTag, "showEmptyCellView: winID == " + win);
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            LogUtils.isLoggable();
            cell.hideDebugInfo();
            cell.removeP2pTalkView();
        }
    }

    @Override
    public void onBufferEnd(int win) {
        for(int i = 0; i < this.cells.size(); ++i) {
            CoverViewHolder cell = this.cells.valueAt(i);
            if (cell != null) {
                cell.hideRoot();
                cell.hideSpeedText();
            }
        }

    }

    @Override
    public void onZoomTypeChanged(int win, ZoomType zoom) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else if (this.player.getPlayState(win) != PlayState.PLAYING) {
            return;
        } else {
            cell.showZoomIcon(zoom);
        }
    }

    @Override
    public void onLoading(int win) {
        LogUtils.debug(this.logTag, "onPlayStopped: winID == " + win);
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.onCoverReset();
            cell.stopSpeedTimer();
            cell.hideRoot();
            cell.hideDebugInfo();
            cell.removeP2pTalkView();
            cell.onPreviewPause();
            if (this.player.hasWindowProperty(win, "lc.player.property.STOP_BY_USER")) {
                cell.showStartPlayButton();
            }
        }
    }

    @Override
    public void onEventDispatched(EventID eventID, int win, int arg2, Object obj) {
        if (EventID.PLAYER_ON_PTZ_LIMIT_STATUS == eventID) {
            CoverViewHolder cell = this.cells.get(win);
            if (cell == null) {
                return;
            } else if (this.player.getPlayState(win) != PlayState.PLAYING) {
                return;
            } else {
                cell.showPtzLimit((String)obj);
            }
        }
    }

    @Override
    public void hideCell(int win) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.hideStartPlayButton();
        }
    }

    @Override
    public void updateCell(int win) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.hideRotatingLoading();
        }
    }

    @Override
    protected boolean shouldShowControls() {
        return this.fragment instanceof MediaLivePreviewFragment ? ((MediaLivePreviewFragment)this.fragment).isDeviceEncrypted() : false;
    }

    @Override
    public void layoutCell(int win, boolean hasWidget, boolean hasInvert, boolean hasSpeedLimit) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.showLoadingWithSize(this.player.getCurPageCellCount(), hasInvert, hasSpeedLimit);
        }
    }

    @Override
    public void onWindowFocused(int selectedIdx) {
        int len = this.cells.size();
        for(int i = 0; i < len; ++i) {
            CoverViewHolder cell = this.cells.valueAt(i);
            if (cell != null) {
                if (this.player.getPlayState(i) == PlayState.PLAYING) {
                    cell.updatePlayerVisibility();
                }

                if (this.player.isWindowPaused(i)) {
                    cell.showRecordingIcon();
                }
            }
        }

    }

    /**
     * Records true for the window and hides the close button.
     */
    public void showPendingOverlay(int win) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            this.pendingFlags.put(win, Boolean.TRUE);
            cell.hideCloseButton();
        }
    }

    /**
     * Puts the window's cover into its paused preview state.
     */
    public void hideOverlay(int win) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.onPreviewPause();
        }
    }

    /**
     * Shows the offline hint.
     */
    public void showOffline(int win) {
        showStateHint(win, R.string.channel_offline);
    }

    /**
     * A closed camera shows the close overlay over any other state, the offline one included. Its
     * open-camera button is offered only for an online channel that supports closing the camera.
     * autoPlay does not change the cover.
     */
    public void showCameraClosed(int win, boolean supportCloseCamera, boolean autoPlay, boolean offline) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell != null) {
            cell.showRootView();
            cell.hideStartPlayButton();
            cell.showCloseOverlay(supportCloseCamera && !offline, this.player.isReady(), this.player.getCurPageCellCount());
        }
    }

    /**
     * Shows the dormant hint.
     */
    public void showOnlineDormant(int win) {
        showStateHint(win, R.string.play_cover_dormant);
    }

    /**
     * Shows the waking-up hint.
     */
    public void showWakingUp(int win) {
        showStateHint(win, R.string.play_cover_waking_up);
    }

    /**
     * Shows the no-record hint.
     */
    public void showNoRecord(int win) {
        showStateHint(win, R.string.play_cover_no_record);
    }

    /**
     * An online channel drops the state text; the caller then shows the play button or plays.
     */
    public void showOnline(int win) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell != null) {
            cell.hideLockedButton();
        }
    }

    /**
     * Shows the root view first so that the hint text is visible.
     */
    private void showStateHint(int win, int textResId) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell != null) {
            cell.showRootView();
            cell.showStateHint(textResId);
        }
    }

    // Remembers the channel uuid a request was issued for
    abstract static class UuidMessageCallback extends MessageCallback {
        /**
         * Compared in handleMessage with the window's current channel uuid, so that stale replies
         * are ignored.
         */
        private final String uuid;

        UuidMessageCallback(String uuid) {
            this.uuid = uuid;
        }

        public String getUuid() {
            return this.uuid;
        }
    }
}
