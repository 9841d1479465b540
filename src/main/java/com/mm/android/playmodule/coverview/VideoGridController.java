/*
 * Handles window events for a video grid by extending BaseWindowController with the player and
 * action listener. Each method looks up the window's CoverViewHolder in the inherited cells map
 * and returns when none is registered. A double click does nothing here.
 */
package com.mm.android.playmodule.coverview;

import com.lorreno.videoview.LCVideoView;

public class VideoGridController extends BaseWindowController {

    public VideoGridController(LCVideoView player, CoverViewHolder.CoverActionListener cellConfig) {
        super(player, cellConfig);
    }

    @Override
    public void onDoubleClick(int winID) {

    }

    @Override
    public void onLoading(int winID) {
        CoverViewHolder holder = cells.get(winID);
        if (holder == null) {
            return;
        }
        holder.stopSpeedTimer();
        holder.hideRoot();
        holder.onCoverReset();
    }

    public void playWindow(int winID) {
        CoverViewHolder holder = cells.get(winID);
        if (holder == null) {
            return;
        }
        holder.hideCheckPreview();
    }

    public void stopWindow(int winID) {
        CoverViewHolder holder = cells.get(winID);
        if (holder == null) {
            return;
        }
        holder.clearLockIcon();
    }

    @Override
    public void onAudioClosed(int winID) {
        CoverViewHolder holder = cells.get(winID);
        if (holder == null) {
            return;
        }
        holder.showRefreshButton();
    }

    public void releaseWindow(int winId) {
        CoverViewHolder holder = cells.get(winId);
        if (holder == null) {
            return;
        }
        holder.showCheckPreview();
    }

}
