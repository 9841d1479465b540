/*
 * Pauses the matching slot. It calls pauseAsync on the play window, records PAUSE as the slot's
 * play state and dispatches a pause-or-resume event to the root.
 */
package com.lorreno.videoview.command;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayWindow2;
import com.lorreno.videoview.PlayerEvent;
import com.lorreno.videoview.PlayerSlot;
import com.lorreno.videoview.ViewUtils;
import com.lorreno.videoview.ZoomIdHolder;
import com.mm.android.mobilecommon.utils.LogUtils;

public class PauseCommand extends ZoomIdHolder {

    public PauseCommand(int zoomId) {
        super(zoomId);
    }

    @Override
    public boolean execute(PlayerSlot playerSlot, PlayWindow2 cellWindow) {
        // Without a play window nothing changes and false is returned, even for the matching slot.
        if(ViewUtils.isNull(cellWindow.getPlayWindow()))
        {
            LogUtils.debug("PauseCommand","play cellWindow.getPlayWindow() == null");
            return false;
        }
        boolean handled = false;
        if(this.getZoomId() == playerSlot.getId()) {
            handled = true;
            ((LCSDK_PlayWindow) cellWindow.getPlayWindow()).pauseAsync();
            // The state is written as soon as pauseAsync returns. PlayCommand treats PAUSE as not
            // playing, so a later PlayCommand restarts the source.
            playerSlot.putObjectParam("lc.player.property.PLAY_STATE",PlayState.PAUSE);
            cellWindow.dispatchToRoot(new PlayerEvent(EventID.PLAYER_PAUSE_OR_RESUME,playerSlot.getId(),cellWindow.getWinID()));
        }
        return handled;
    }

    @Override
    public String getIdentifier() {
        return "lc.command.pause";
    }
}
