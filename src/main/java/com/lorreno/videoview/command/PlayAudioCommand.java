/*
 * Turns on audio for the matching slot by calling playAudio on the play window. Success is
 * recorded in the PLAYER_AUDIO flag, and the root is notified of a sound change.
 */
package com.lorreno.videoview.command;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.PlayWindow2;
import com.lorreno.videoview.PlayerEvent;
import com.lorreno.videoview.PlayerSlot;
import com.lorreno.videoview.ViewUtils;
import com.lorreno.videoview.ZoomIdHolder;
import com.mm.android.mobilecommon.utils.LogUtils;

public class PlayAudioCommand extends ZoomIdHolder {

    public PlayAudioCommand(int zoomId) {
        super(zoomId);
    }

    @Override
    public boolean execute(PlayerSlot playerSlot, PlayWindow2 cellWindow) {
        if(ViewUtils.isNull(cellWindow.getPlayWindow()))
        {
            LogUtils.debug("PlayAudioCommand","play cellWindow.getPlayWindow() == null");
            return false;
        }
        boolean handled = false;
        if(this.getZoomId() == playerSlot.getId()) {
            handled = true;
            int code = ((LCSDK_PlayWindow) cellWindow.getPlayWindow()).playAudio();
            // A result of -1 leaves PLAYER_AUDIO untouched. The sound-changed event is still sent
            // and the method still returns true, so the event alone does not mean audio started.
            if(code != -1) {
                playerSlot.putBooleanParam("lc.player.property.PLAYER_AUDIO",true);
            }
            cellWindow.dispatchToRoot(new PlayerEvent(EventID.PLAYER_SOUND_CHANGED,playerSlot.getId(),cellWindow.getWinID()));
        }
        return handled;
    }

    @Override
    public String getIdentifier() {
        return "lc.command.playAudio";
    }
}
