/*
 * Player whose matches treats two PtzPlayers as the same only when their player sources are equal,
 * and whose toString adds whether the PTZ_SUPPORTED property is present.
 */
package com.lorreno.videoview;

import androidx.annotation.NonNull;

import com.mm.android.mobilecommon.utils.LogUtils;

public class PtzPlayer extends LcPlayer {

    private final String tag = getClass().getSimpleName();

    public PtzPlayer(AbstractPlayerSource playerSource) {
        super(playerSource);
    }

    /**
     * Example: two PtzPlayers whose ChannelSources share device address, channel number and
     * windowId match; with two DeviceSources of the same id they match only if both hold one
     * instance, since DeviceSource keeps Object.equals.
     */
    @Override
    public boolean matches(PlayerSlot otherPlayer) {
        if (otherPlayer == null) {
            return false;
        }
        LogUtils.debug(tag, "isSame: otherPlayer.getClass() = " + otherPlayer.getClass() + "this.getClass()" + this.getClass());
        if (!(otherPlayer instanceof PtzPlayer)) {
            return false;
        }
        PlayerSource playerSource = otherPlayer.getPlayerSource();
        if (playerSource == null || getPlayerSource() == null) {
            return false;
        }
        LogUtils.debug(tag, "isSame: otherPlayer.getPlayerSource().getClass() = " + playerSource.getClass() + "this.getPlayerSource().getClass()" + getPlayerSource().getClass());
        return playerSource.equals(getPlayerSource());
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() + ";<IsEnablePTZ> : " + hasParam(PlayerProperties.PTZ_SUPPORTED);
    }

    @Override
    public boolean dispatchEvent(PlayerEvent2 event) {
        return super.dispatchEvent(event);

    }
}
