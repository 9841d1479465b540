/*
 * Applies a stored speed to the matching slot's play window through setPlaySpeed. The slot's state
 * and events are left alone.
 */
package com.lorreno.videoview.command;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.videoview.PlayWindow2;
import com.lorreno.videoview.PlayerSlot;
import com.lorreno.videoview.ViewUtils;
import com.lorreno.videoview.ZoomIdHolder;
import com.mm.android.mobilecommon.utils.LogUtils;

public class SetPlaySpeedCommand extends ZoomIdHolder {
    /**
     * Defaults to 0.0 because the constructor takes no speed; unless setSpeed is called before
     * execute, 0.0 is sent.
     */
    private float speed;

    public SetPlaySpeedCommand(int zoomId) {
        super(zoomId);
    }

    @Override
    public boolean execute(PlayerSlot playerSlot, PlayWindow2 cellWindow) {
        if(ViewUtils.isNull(cellWindow.getPlayWindow()))
        {
            LogUtils.debug("SetPlaySpeedCommand","play cellWindow.getPlayWindow() == null");
            return false;
        }
        boolean handled = false;
        if(this.getZoomId() == playerSlot.getId()) {
            // Returns true once the speed is passed on; the play window's response is not checked.
            handled = true;
            ((LCSDK_PlayWindow) cellWindow.getPlayWindow()).setPlaySpeed(this.getSpeed());
        }
        return handled;
    }

    @Override
    public String getIdentifier() {
        return "lc.command.setPlaySpeed";
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
