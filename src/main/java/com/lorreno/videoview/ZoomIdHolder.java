/*
 * A BaseEvent carrying a fixed zoom ID. As a CellCommand, execute does nothing and returns false,
 * and getIdentifier returns null.
 */
package com.lorreno.videoview;

import com.lorreno.videoview.callback.CellCommand;

public class ZoomIdHolder extends BaseEvent implements Identifiable, CellCommand {
    private final int zoomId;

    public ZoomIdHolder(int id) {
        zoomId = id;
    }

    public int getZoomId() {
        return zoomId;
    }

    @Override
    public String getIdentifier() {
        return null;
    }

    @Override
    public boolean execute(PlayerSlot player, PlayWindow2 playWindow) {
        return false;
    }
}
