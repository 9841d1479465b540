/*
 * Seeks the matching slot's play window to a stored position. A seek-start event goes to the root
 * before seekAsync is called.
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

public class SeekCommand extends ZoomIdHolder {
    /**
     * Zero unless set by the two-argument constructor or by setPosition; the value is passed to
     * seekAsync unchanged.
     */
    private long position;

    public SeekCommand(int zoomId) {
        super(zoomId);
    }

    public SeekCommand(int zoomId, long position) {
        super(zoomId);
        this.position = position;
    }

    @Override
    public boolean execute(PlayerSlot playerSlot, PlayWindow2 cellWindow) {
        if(ViewUtils.isNull(cellWindow.getPlayWindow()))
        {
            LogUtils.debug("SeekCommand","play cellWindow.getPlayWindow() == null");
            return false;
        }
        boolean handled = false;
        if(this.getZoomId() == playerSlot.getId()) {
            handled = true;
            // The cast to LCSDK_PlayWindow checks the window type; the seek then goes through the
            // PlayWindow type.
            PlayWindow playWindow = ((LCSDK_PlayWindow) cellWindow.getPlayWindow());
            // Sent before seekAsync is called, so listeners receive it before the seek is issued.
            cellWindow.dispatchToRoot(new PlayerEvent(EventID.PLAYER_SEEK_START,playerSlot.getId(),cellWindow.getWinID()));
            playWindow.seekAsync(this.getPosition());
        }
        return handled;
    }

    @Override
    public String getIdentifier() {
        return "lc.command.seek";
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }
}
