/*
 * Stops audio on the play window of the slot matching the zoom id and tells the root that the
 * sound state changed.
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

public class StopAudioCommand extends ZoomIdHolder {
    public StopAudioCommand(int zoomId) {
        super(zoomId);
    }

    @Override
    public boolean execute(PlayerSlot playerSlot, PlayWindow2 playWindow) {
        if (ViewUtils.isNull(playWindow.getPlayWindow())) {
            LogUtils.debug("StopAudioCommand", "play cellWindow.getPlayWindow() == null");
            return false;
        } else if (this.getZoomId() == playerSlot.getId()) {
            // Any result other than -1 counts as stopped and clears the slot's audio flag. The
            // sound-changed event and the true return follow even when the result is -1.
            if (((LCSDK_PlayWindow)playWindow.getPlayWindow()).stopAudio() != -1) {
                playerSlot.putBooleanParam("lc.player.property.PLAYER_AUDIO", false);
            }

            playWindow.dispatchToRoot(new PlayerEvent(EventID.PLAYER_SOUND_CHANGED, playerSlot.getId(), playWindow.getWinID()));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getIdentifier() {
        return "lc.command.stopAudio";
    }
}
