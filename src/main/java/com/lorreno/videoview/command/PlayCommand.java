/*
 * Starts playback for the matching slot when it is not already playing or loading. Whether play is
 * allowed depends on the CAN_PLAY slot entry. The entry is granted to Encryptable sources that are
 * online, open and not waking, if their password is set or they are not encrypted. It then marks
 * the slot LOADING and notifies the root. Finally it either hands a user-stopped channel source to
 * a StopCommand or asks the source, as a CellWindowListener, to start on the cell window.
 */
package com.lorreno.videoview.command;

import android.text.TextUtils;

import com.lorreno.videoview.ChannelSource;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.Identifiable;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayWindow2;
import com.lorreno.videoview.PlayerEvent;
import com.lorreno.videoview.PlayerSlot;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.ZoomIdHolder;
import com.lorreno.videoview.callback.CellWindowListener;
import com.mm.android.mobilecommon.utils.LogUtils;

public class PlayCommand extends ZoomIdHolder implements Identifiable {

    public PlayCommand(int zoomId) {
        super(zoomId);
    }

    @Override
    public boolean execute(PlayerSlot playerSlot, PlayWindow2 cellWindow) {
        boolean handled = false;
        if(this.getZoomId() == playerSlot.getId()) {
            PlayerSource source = playerSlot.getPlayerSource();
            if(source == null) {
                return false;
            }

            // States are compared by reference. A slot already PLAYING or LOADING skips
            // everything, and the method returns false.
            if(!((playerSlot.getObjectParam("lc.player.property.PLAY_STATE") == PlayState.PLAYING) || (playerSlot.getObjectParam("lc.player.property.PLAY_STATE") == PlayState.LOADING))) {

                if(playerSlot.hasParam("lc.player.property.PROPERTY_CHANNEL_ONLINE") && !playerSlot.hasParam("lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE") && source instanceof Encryptable && !playerSlot.hasParam("lc.player.property.PROPERTY_CHANNEL_WAKE_UP")) {
                    Encryptable encryptable = (Encryptable)source;
                    // Example: an encrypted source with an empty password gets no grant. Unless
                    // CAN_PLAY was put earlier, the command then returns false with the state
                    // unchanged.
                    if(!TextUtils.isEmpty(encryptable.getPassword()) || !encryptable.isEncrypted()) {
                        LogUtils.debug("20200817", "PlayCommand:::  here is run ");
                        playerSlot.putBooleanParam("lc.player.property.CAN_PLAY", true);
                    }
                }
                if(!playerSlot.hasParam("lc.player.property.CAN_PLAY")) {
                    return false;
                }
                handled = true;
                playerSlot.putObjectParam("lc.player.property.PLAY_STATE", PlayState.LOADING);
                cellWindow.dispatchToRoot(new PlayerEvent(EventID.PLAYER_LOADING,playerSlot.getId(),cellWindow.getWinID()));
                // From here on the state is LOADING, even on the false returns below.
                if(playerSlot.hasParam("lc.player.property.STOP_BY_USER") && source instanceof ChannelSource) {
                    StopCommand stopCommand = new StopCommand(playerSlot.getId());
                    stopCommand.setStopAsync(true);
                    playerSlot.setSource(stopCommand);
                    return false;
                }
                if(!(source instanceof CellWindowListener)) {
                    return false;
                }

                ((CellWindowListener)source).onCellWindowUpdate(cellWindow);
            }
        }

        return handled;
    }

    @Override
    public String getIdentifier() {
        return "lc.command.play";
    }
}
