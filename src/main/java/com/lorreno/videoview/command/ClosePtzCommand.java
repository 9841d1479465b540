/*
 * Switches one player slot from PTZ to EPTZ mode. When the command's zoom ID matches the slot ID,
 * it clears the PTZ-supported flag, sets the EPTZ-supported flag and notifies the root of a PTZ
 * state change.
 */
package com.lorreno.videoview.command;

import com.lorreno.videoview.EventID;
import com.lorreno.videoview.PlayWindow2;
import com.lorreno.videoview.PlayerEvent;
import com.lorreno.videoview.PlayerSlot;
import com.lorreno.videoview.ViewUtils;
import com.lorreno.videoview.ZoomIdHolder;
import com.mm.android.mobilecommon.utils.LogUtils;

public class ClosePtzCommand extends ZoomIdHolder {

    public ClosePtzCommand(int zoomId) {
        super(zoomId);
    }

    @Override
    public boolean execute(PlayerSlot playerSlot, PlayWindow2 cellWindow) {
        if(ViewUtils.isNull(cellWindow.getPlayWindow()))
        {
            LogUtils.debug("ClosePTZCommand","play cellWindow.getPlayWindow() == null");
            return false;
        }
        boolean handled = false;
        // Only the slot whose ID equals the zoom ID is changed; every other slot is left untouched
        // and reports false.
        if(this.getZoomId() == playerSlot.getId()) {
            handled = true;
            playerSlot.putBooleanParam("lc.player.property.PTZ_IS_SUPPORTED",false);
            playerSlot.putBooleanParam("lc.player.property.EPTZ_IS_SUPPORTED",true);
            cellWindow.dispatchToRoot(new PlayerEvent(EventID.PLAYER_PTZ_STATE_CHANGED,playerSlot.getId(),cellWindow.getWinID()));
        }
        return handled;
    }

    @Override
    public String getIdentifier() {
        return "lc.command.closePTZCommand";
    }
}
