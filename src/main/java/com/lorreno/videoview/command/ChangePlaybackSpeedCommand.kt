/*
 * Applies a requested playback speed to one player's native play window, then records it on the
 * player slot and announces it to the rest of the view tree. execute first checks that the cell
 * has a play window and that the slot matches the held zoomId, then compares the current speed
 * with the target. Only when they differ does it set the speed, store it as a float param and
 * dispatch a speed-changed event, returning true; every other path returns false and changes
 * nothing.
 */
package com.lorreno.videoview.command

import com.lorreno.lcsdk.LCSDK_PlayWindow
import com.lorreno.videoview.EventID
import com.lorreno.videoview.PlayWindow2
import com.lorreno.videoview.PlayerEvent
import com.lorreno.videoview.PlayerSlot
import com.lorreno.videoview.ViewUtils
import com.lorreno.videoview.ZoomIdHolder
import com.mm.android.mobilecommon.utils.LogUtils

class ChangePlaybackSpeedCommand (
    private val targetSpeed: Float,
    playerId: Int
) : ZoomIdHolder(playerId) 
{
    override fun getIdentifier(): String = "lc.command.ChangePlaySpeedCommand"

    override fun execute(player: PlayerSlot, cellWindow: PlayWindow2): Boolean {
        if (ViewUtils.isNull(cellWindow.playWindow)) {
            LogUtils.debug("ChangePlaySpeedCommand", "play cellWindow.getPlayWindow() == null")
            return false
        }
        // A slot whose id differs from zoomId is left alone, so one command only affects its own
        // player.
        if (zoomId != player.id) {
            return false
        }
        LogUtils.debug(
            "238643", "playerID:" + zoomId + "  previousSpeed:" + (cellWindow.playWindow as LCSDK_PlayWindow).playSpeed + ",targetSpeed:" + targetSpeed
        )
        //当前倍速等于目标值时不做操作，直接返回
        //-1和0表示没有倍速，按1倍速处理
        val previousSpeed = (cellWindow.playWindow as LCSDK_PlayWindow).playSpeed.takeIf { it != -1.toFloat() && it != 0.toFloat() }
        // A current speed of -1 or 0 becomes null and counts as 1.0, so a target of 1.0 over a
        // stored 0 is a no-op.
        if ((previousSpeed ?: 1.0f) == targetSpeed) {
            return false
        }
        LogUtils.debug("238643", "playerID:" + zoomId + "  set targetSpeed:" + targetSpeed + " start")
        (cellWindow.playWindow as LCSDK_PlayWindow).setPlaySpeed(targetSpeed)
        LogUtils.debug("238643", "playerID:" + zoomId + "  set targetSpeed:" + targetSpeed + " end")
        // Stored only after the native call, so the slot param matches the speed actually set.
        player.putFloatParam("lc.player.property.PLAY_SPEED", targetSpeed)
        //这里通过事件方式去通知其他监听者
        cellWindow.dispatchToRoot(PlayerEvent(EventID.PLAYER_PLAYBACK_SPEED_CHANGED, player.id, cellWindow.winID))
        return true
    }
}
