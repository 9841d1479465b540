/*
 * Maps per-window player events onto the cover overlay of each video window. Every handler looks
 * up the window's CoverViewHolder in the inherited cells collection by window id and returns
 * without effect when no cell is registered, so events for windows without a cover are dropped.
 * The inherited player supplies the selected window and play states, and the class holds no state
 * of its own. PlaybackWindowController builds on these handlers.
 */
package com.mm.android.playmodule.coverview;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.mobilecommon.image.ImageLoadListener;
import com.mm.android.playmodule.utils.DhImageDecoder;

public class BaseWindowController extends VideoGridAdapter {
    public BaseWindowController(LCVideoView player, CoverViewHolder.CoverActionListener listener) {
        super(player, listener);
    }

    /**
     * Puts the cover back into its loaded state once audio is closed.
     */
    public void onAudioClosed(int win) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.showLoadedState();
        }
    }

    @Override
    public void onAudioToggled(int win, boolean enable) {
        // The enable flag is not read here, so toggling audio either way hides the cover root and
        // stops the speed timer.
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.hideRoot();
            cell.stopSpeedTimer();
        }
    }

    @Override
    public void onPauseOrResume(int win) {
        // Only the selected window reacts. States other than PAUSE and PLAYING leave the play
        // button as it is.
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
     * Decoded frames do not change the cover.
     */
    @Override
    public void onFrameDecoded(int playerWinID) {
    }

    @Override
    public void onPlayFinished(int win) {
        // The steps run in this order: the root view is shown, the cover image is reloaded with a
        // null url, the replay button is set, and then the root is hidden and the speed timer
        // stopped.
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.showRootView();
            // shouldShowControls lets a subclass decide the controls flag passed with the image.
            cell.loadCoverImage(null, this.shouldShowControls());
            cell.showReplayButton();
            cell.hideRoot();
            cell.stopSpeedTimer();
        }
    }

    public void onStreamStopped(int win) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.showPlayEnded();
        }
    }

    @Override
    public void onWindowClosed(int win) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.showRootView();
            cell.showRefreshButton();
        }
    }

    @Override
    public void onWindowOpened(int win) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.showRootView();
            cell.showSpeedText();
            cell.hideRoot();
            cell.stopSpeedTimer();
        }
    }

    @Override
    public void onDisconnected(int win) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.showRootView();
            cell.showRefreshButton();
        }
    }

    /**
     * A starting talk resets the cover, and a stopping talk reports that the preview stopped.
     */
    public void setTalkState(int win, boolean isStart) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            if (isStart) {
                cell.resetCover();
            } else {
                cell.onPreviewStop();
            }

        }
    }

    public void updateLockButton(int win) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.showSpeedText();
        }
    }

    @Override
    public void bindCell(int win, String url, ImageLoadListener listener, DhImageDecoder decoder) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.loadImageWithListener(url, listener, decoder);
        }
    }
}
