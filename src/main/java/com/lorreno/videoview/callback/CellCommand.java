/*
 * Player event that runs against a slot and its window, returning whether it acted.
 */
package com.lorreno.videoview.callback;

import com.lorreno.videoview.PlayWindow2;
import com.lorreno.videoview.PlayerEvent2;
import com.lorreno.videoview.PlayerSlot;

public interface CellCommand extends PlayerEvent2 {
    boolean execute(PlayerSlot playerSlot, PlayWindow2 playWindow);
}
