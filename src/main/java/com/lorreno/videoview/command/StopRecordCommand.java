/*
 * Stops recording on the play window of the slot matching the zoom id and tells the root that the
 * record state changed.
 */
package com.lorreno.videoview.command;

import com.lorreno.common.play.PlayWindow;
import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.PlayWindow2;
import com.lorreno.videoview.PlayerEvent;
import com.lorreno.videoview.PlayerSlot;
import com.lorreno.videoview.ViewUtils;
import com.lorreno.videoview.ZoomIdHolder;
import com.mm.android.mobilecommon.utils.LogUtils;

public class StopRecordCommand extends ZoomIdHolder {
    public StopRecordCommand(int zoomId) {
        super(zoomId);
    }

    @Override
    public boolean execute(PlayerSlot playerSlot, PlayWindow2 playWindow) {
        if (ViewUtils.isNull(playWindow.getPlayWindow())) {
            LogUtils.debug("StopRecordCommand", "play cellWindow.getPlayWindow() == null");
            return false;
        } else if (this.getZoomId() == playerSlot.getId()) {
            PlayWindow playWindowObject = (LCSDK_PlayWindow)playWindow.getPlayWindow();
            // The record flag is cleared when stopRecord returns 0 or when the window no longer
            // reports recording. A failing stop on a recorder that is already idle therefore still
            // clears it. The event and the true return follow in every case for a matching slot.
            if (0 == playWindowObject.stopRecord() || !playWindowObject.isRecording()) {
                playerSlot.putBooleanParam("lc.player.property.PLAYER_RECORD", false);
            }

            playWindow.dispatchToRoot(new PlayerEvent(EventID.PLAYER_RECORD_STATE_CHANGED, playerSlot.getId(), playWindow.getWinID()));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getIdentifier() {
        return "lc.command.stopRecord";
    }
}
