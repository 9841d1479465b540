/*
 * Switches a player slot to PTZ mode. On a matching zoom ID it sets PTZ-supported to true and
 * EPTZ-supported to false, then notifies the root of the PTZ state change.
 */
package com.lorreno.videoview.command;

import com.lorreno.videoview.EventID;
import com.lorreno.videoview.PlayWindow2;
import com.lorreno.videoview.PlayerEvent;
import com.lorreno.videoview.PlayerSlot;
import com.lorreno.videoview.ZoomIdHolder;

public class OpenPtzCommand extends ZoomIdHolder {

    public OpenPtzCommand(int zoomId) {
        super(zoomId);
    }

    @Override
    public boolean execute(PlayerSlot playerSlot, PlayWindow2 cellWindow) {
        // There is no play-window check here; only the slot flags and the event are touched.
        boolean handled = false;
        if(this.getZoomId() == playerSlot.getId()) {
            handled = true;
            playerSlot.putBooleanParam("lc.player.property.PTZ_IS_SUPPORTED",true);
            playerSlot.putBooleanParam("lc.player.property.EPTZ_IS_SUPPORTED",false);
            cellWindow.dispatchToRoot(new PlayerEvent(EventID.PLAYER_PTZ_STATE_CHANGED,playerSlot.getId(),cellWindow.getWinID()));
        }
        return handled;
    }

    @Override
    public String getIdentifier() {
        return "lc.command.openPTZCommand";
    }
}
