/*
 * Specializes BaseWindowController for recorded playback. Pause and resume on the selected window
 * go through the base handler first. PAUSE then calls onLoading, which is empty here, and
 * restartCell, while PLAYING calls onRecordStarted to show the cover and begin play. Loading, data
 * receipt and window close leave the cover as it is.
 */
package com.mm.android.playmodule.coverview;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;

public class PlaybackWindowController extends BaseWindowController {
    public PlaybackWindowController(LCVideoView player, CoverViewHolder.CoverActionListener listener) {
        super(player, listener);
    }

    @Override
    public void onBadFile(int win) {
        CoverViewHolder cell = this.cells.get(win);
        if (cell == null) {
            return;
        } else {
            cell.showRootView();
            cell.hideWaitingProgress();
            cell.showSpeedText();
        }
    }

    @Override
    public void onPauseOrResume(int win) {
        // The base onPauseOrResume has already toggled the play button for the selected window.
        super.onPauseOrResume(win);
        if (win != this.player.getSelectedWinID()) {
            return;
        } else {
            if (PlayState.PAUSE == this.player.getPlayState(win)) {
                this.onLoading(win);
                this.restartCell(win);
            } else if (PlayState.PLAYING == this.player.getPlayState(win)) {
                this.onRecordStarted(win);
            }

        }
    }

    @Override
    public void onLoading(int playerWinID) {
    }

    @Override
    public void onReceiveData(int playerWinID, int dataLength) {
    }

    @Override
    public void onRecordStarted(int winidx) {
        CoverViewHolder cell = this.cells.get(winidx);
        if (cell == null) {
            return;
        } else {
            cell.showRootView();
            cell.hideWaitingProgress();
            cell.onPlayBegin2();
        }
    }

    @Override
    public void onWindowClosed(int win) {
    }
}
