/*
 * Takes a still snapshot from the play window of the slot whose id matches the zoom id and saves
 * it to the given image path. The useEvents flag picks how the outcome is reported. In one mode it
 * is written to the slot and dispatched to the root as a success or failure event. In the other it
 * goes straight to an optional callback. A snapPic result of 0 counts as success and any other
 * value counts as failure.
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

public class SnapPicCommand extends ZoomIdHolder {
    private String imagePath;
    /**
     * True when built by the two-argument constructor; picks event dispatch over the callback.
     */
    private boolean useEvents;
    /**
     * Read only when useEvents is false; may be null, in which case the snapshot is taken and its
     * outcome is dropped.
     */
    private SnapPicCallback callback;

    public SnapPicCommand(int zoomId, String imagePath) {
        super(zoomId);
        this.imagePath = imagePath;
        useEvents = true;
    }

    public SnapPicCommand(int zoomId, String imagePath, boolean useEvents) {
        super(zoomId);
        this.imagePath = imagePath;
        this.useEvents = useEvents;
    }

    public SnapPicCommand(int zoomId, String imagePath, boolean useEvent, SnapPicCommand.SnapPicCallback callback) {
        this(zoomId, imagePath, useEvent);
        this.callback = callback;
    }

    @Override
    public boolean execute(PlayerSlot playerSlot, PlayWindow2 playWindow) {
        if (ViewUtils.isNull(playWindow.getPlayWindow())) {
            LogUtils.debug("SnapPicCommand", "play cellWindow.getPlayWindow() == null");
            return false;
        } else if (this.getZoomId() == playerSlot.getId()) {
            PlayWindow playWindowObject = (LCSDK_PlayWindow)playWindow.getPlayWindow();
            if (this.useEvents) {
                PlayerEvent playerEvent;
                if (0 == playWindowObject.snapPic(this.getImagePath())) {
                    // The path is stored on the slot only on success, and before the event goes
                    // out, so listeners that read the slot find it there.
                    playerSlot.putStringParam("lc.player.property.PROPERTY_PLAYER_SNAP_IMAGE_PATH", this.getImagePath());
                    playerEvent = new PlayerEvent(EventID.PLAYER_SNAP_PIC_SUCCESS, playerSlot.getId(), playWindow.getWinID());
                } else {
                    playerEvent = new PlayerEvent(EventID.PLAYER_SNAP_PIC_FAILED, playerSlot.getId(), playWindow.getWinID());
                }

                playWindow.dispatchToRoot(playerEvent);
            } else {
                // On this path no slot property is written and no event is dispatched, whatever
                // the outcome.
                int result = playWindowObject.snapPic(this.getImagePath());
                if (this.callback != null) {
                    if (0 == result) {
                        this.callback.onSnapSuccess(playWindow.getWinID(), this.getImagePath());
                    } else {
                        this.callback.onSnapFailed(playWindow.getWinID());
                    }
                }
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getIdentifier() {
        return "lc.command.snapPic";
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public interface SnapPicCallback {
        void onSnapSuccess(int winId, String imagePath);

        void onSnapFailed(int winId);
    }
}
