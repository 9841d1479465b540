/*
 * Playback player whose equality test compares sources instead of object identity.
 */
package com.lorreno.videoview;

import com.mm.android.mobilecommon.utils.LogUtils;

/**
 * 回放播放器。 <p>
 *
 */
public class PlayBackPlayer extends LcPlayer {
    private static final String TAG2 = "apptest.PlayBackPlayer";

    public PlayBackPlayer(AbstractPlayerSource source) {
        super(source);
    }


    @Override
    public boolean matches(PlayerSlot p) {
        // A null argument, a non-playback player, or a null source on either side counts as no
        // match.
        if (p == null) return false;
        LogUtils.debug(TAG2, "isSame: otherPlayer.getClass() = " + p.getClass() + "this.getClass()" + getClass());
        if (!(p instanceof PlayBackPlayer)) return false;


        PlayerSource otherSource = p.getPlayerSource();
        if (otherSource == null || getPlayerSource() == null) return false;

        LogUtils.debug(TAG2, "isSame: otherPlayer.getPlayerSource().getClass() = " + otherSource.getClass() + "this.getPlayerSource().getClass()" + getPlayerSource().getClass());

        // The decision rests on the other source's equals, so it is only as strict as that
        // source's class makes it.
        return otherSource.equals(this.getPlayerSource());
    }
}
