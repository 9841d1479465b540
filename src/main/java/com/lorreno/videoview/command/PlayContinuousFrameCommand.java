/*
 * Calls playContinuousFrame on the play window of the matching slot. No slot entry is written and
 * no event is sent.
 */
package com.lorreno.videoview.command;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.videoview.PlayWindow2;
import com.lorreno.videoview.PlayerSlot;
import com.lorreno.videoview.ViewUtils;
import com.lorreno.videoview.ZoomIdHolder;
import com.mm.android.mobilecommon.utils.LogUtils;

public class PlayContinuousFrameCommand extends ZoomIdHolder {
    public PlayContinuousFrameCommand(int zoomId) {
        super(zoomId);
    }

    @Override
    public boolean execute(PlayerSlot playerSlot, PlayWindow2 cellWindow) {
        // With no play window it logs and returns false for every slot, whether it matches or not.
        if(ViewUtils.isNull(cellWindow.getPlayWindow()))
        {
            LogUtils.debug("PlayAudioCommand","play cellWindow.getPlayWindow() == null");
            return false;
        }
        boolean handled = false;
        if(this.getZoomId() == playerSlot.getId()) {
            // True is returned once the call is issued; its outcome is not checked.
            handled = true;
            ((LCSDK_PlayWindow) cellWindow.getPlayWindow()).playContinuousFrame();
        }
        return handled;
    }

    @Override
    public String getIdentifier() {
        return "lc.command.playContinuousFrame";
    }
}
