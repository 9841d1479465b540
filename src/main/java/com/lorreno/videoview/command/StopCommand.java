/*
 * Stops playback on the slot matching the zoom id, but only when its play state is set and not
 * already STOPPED. Two flags shape the stop. stopAsync, set through setStopAsync, picks the
 * asynchronous native stop and is recorded on the slot as the stop-by-user flag. updatePlayState
 * governs both the synchronous stop call and whether the slot's state becomes STOPPED. Each stop
 * that goes ahead clears the slot's EPTZ-supported flag and dispatches a stopped event to the
 * root.
 */
package com.lorreno.videoview.command;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.Identifiable;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayWindow2;
import com.lorreno.videoview.PlayerEvent;
import com.lorreno.videoview.PlayerSlot;
import com.lorreno.videoview.ViewUtils;
import com.lorreno.videoview.ZoomIdHolder;
import com.mm.android.mobilecommon.utils.LogUtils;

public class StopCommand extends ZoomIdHolder implements Identifiable {
    private static final String TAG = "video_view.StopCommand";
    private boolean stopAsync = false;
    private boolean updatePlayState = true;

    public StopCommand(int zoomId) {
        super(zoomId);
    }

    public StopCommand(int zoomId, boolean updatePlayState) {
        super(zoomId);
        this.updatePlayState = updatePlayState;
    }

    @Override
    public boolean execute(PlayerSlot playerSlot, PlayWindow2 playWindow) {
        if (ViewUtils.isNull(playWindow.getPlayWindow())) {
            LogUtils.debug("StopRecordCommand", "play cellWindow.getPlayWindow() == null");
            return false;
        } else if (this.getZoomId() == playerSlot.getId()) {
            LCSDK_PlayWindow playWindowObject = (LCSDK_PlayWindow)playWindow.getPlayWindow();
            // A null or STOPPED state returns false, so a repeated stop neither calls into the
            // window nor sends a second stopped event.
            if (playerSlot.getObjectParam("lc.player.property.PLAY_STATE") != PlayState.STOPPED && playerSlot.getObjectParam("lc.player.property.PLAY_STATE") != null) {
                LogUtils.debug("video_view.StopCommand", "processStopCommand:  stop");
                if (this.stopAsync) {
                    playWindowObject.stopAsyncEx(true);
                } else if (this.updatePlayState) {
                    playWindowObject.stop();
                }

                playerSlot.putBooleanParam("lc.player.property.EPTZ_IS_SUPPORTED", false);
                if (this.updatePlayState) {
                    playerSlot.putObjectParam("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                }

                playerSlot.putBooleanParam("lc.player.property.STOP_BY_USER", this.stopAsync);
                playWindow.dispatchToRoot(new PlayerEvent(EventID.PLAYER_STOPPED, playerSlot.getId(), playWindow.getWinID()));
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public String getIdentifier() {
        return "lc.command.stop";
    }

    public void setStopAsync(boolean stopAsync) {
        this.stopAsync = stopAsync;
    }
}
