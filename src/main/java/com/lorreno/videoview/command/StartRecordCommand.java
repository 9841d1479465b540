/*
 * Starts recording on the play window of the slot matching the zoom id, using a StreamSource set
 * through setParams before execute. A snapshot is taken first, to the source's URL, and recording
 * starts with the source's name and type only when that returns 0. The slot's record flag and path
 * are set when startRecord returns 0 or the window already reports recording. A record-state event
 * then goes to the root either way. A failed snapshot instead dispatches a record-failed event and
 * returns false.
 */
package com.lorreno.videoview.command;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.PlayWindow2;
import com.lorreno.videoview.PlayerEvent;
import com.lorreno.videoview.PlayerSlot;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.ViewUtils;
import com.lorreno.videoview.ZoomIdHolder;
import com.mm.android.mobilecommon.utils.LogUtils;

public class StartRecordCommand extends ZoomIdHolder {
    /**
     * Cast to StreamSource in execute, so it must hold one by the time the command runs.
     */
    private PlayerSource params;

    public StartRecordCommand(int zoomId) {
        super(zoomId);
    }

    @Override
    public boolean execute(PlayerSlot playerSlot, PlayWindow2 playWindow) {
        if (ViewUtils.isNull(playWindow.getPlayWindow())) {
            LogUtils.debug("PlayAudioCommand", "play cellWindow.getPlayWindow() == null");
            return false;
        } else if (this.getZoomId() == playerSlot.getId()) {
            StreamSource param = (StreamSource)this.getParams();
            if (0 == ((LCSDK_PlayWindow)playWindow.getPlayWindow()).snapPic(param.getUrl())) {
                playerSlot.putStringParam("lc.player.property.PROPERTY_PLAYER_SNAP_IMAGE_PATH", param.getUrl());
                if (0 == ((LCSDK_PlayWindow)playWindow.getPlayWindow()).startRecord(param.getName(), param.getType2()) || ((LCSDK_PlayWindow)playWindow.getPlayWindow()).isRecording()) {
                    playerSlot.putBooleanParam("lc.player.property.PLAYER_RECORD", true);
                    playerSlot.putStringParam("lc.player.property.PLAYER_RECORD_PATH", param.getName());
                }

                playWindow.dispatchToRoot(new PlayerEvent(EventID.PLAYER_RECORD_STATE_CHANGED, playerSlot.getId(), playWindow.getWinID()));
                return true;
            } else {
                playWindow.dispatchToRoot(new PlayerEvent(EventID.PLAYER_RECORD_FAILED, playerSlot.getId(), playWindow.getWinID()));
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public String getIdentifier() {
        return "lc.command.startRecord";
    }

    public PlayerSource getParams() {
        return this.params;
    }

    public void setParams(PlayerSource params) {
        this.params = params;
    }
}
