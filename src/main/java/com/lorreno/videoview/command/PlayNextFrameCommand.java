/*
 * Steps the matching slot's play window one frame with playNextFrame. No slot entry is written and
 * no event is sent, so listeners learn nothing of the step.
 */
package com.lorreno.videoview.command;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.videoview.PlayWindow2;
import com.lorreno.videoview.PlayerSlot;
import com.lorreno.videoview.ViewUtils;
import com.lorreno.videoview.ZoomIdHolder;
import com.mm.android.mobilecommon.utils.LogUtils;

public class PlayNextFrameCommand extends ZoomIdHolder {

    public PlayNextFrameCommand(int zoomId) {
        super(zoomId);
    }

    @Override
    public boolean execute(PlayerSlot playerSlot, PlayWindow2 cellWindow) {
        if(ViewUtils.isNull(cellWindow.getPlayWindow()))
        {
            LogUtils.debug("PlayNextFrameCommand","play cellWindow.getPlayWindow() == null");
            return false;
        }
        boolean handled = false;
        if(this.getZoomId() == playerSlot.getId()) {
            // The result of playNextFrame is not read; a matching zoom ID alone makes the command
            // report true.
            handled = true;
            ((LCSDK_PlayWindow) cellWindow.getPlayWindow()).playNextFrame();
        }

        return handled;
    }

    @Override
    public String getIdentifier() {
        return "lc.command.playNextFrame";
    }
}
