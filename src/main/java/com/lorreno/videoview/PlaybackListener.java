/*
 * Receives the callbacks a multi-window player raises, each tied to the window id that produced
 * it. They cover gestures, PTZ directions, paging, buffering, connection state, recording and
 * timing. The interface has no default methods, so an implementer must supply all of them.
 */
package com.lorreno.videoview;

/**
 * Callbacks from the player grid. Almost every method gets the id of the window that raised it;
 * onLongPress and onWindowSizeChanged name theirs id.
 */
public interface PlaybackListener {

    void onScaleChanged(int winId, float scale);

    void onFullScreenChanged(int winId, boolean fullScreen);

    void onPtzDirectionStart(int winId, Direction direction);

    void onSelected(int winId);

    void onPauseOrResume(int winId);

    void onDoubleClick(int winId);

    void onAudioToggled(int winId, boolean enabled);

    void onRecordStarted(int winId);

    void onSnapshotTaken(int winId);

    void onSpeedChanged(int winId, float speed);

    void onWindowOpened(int winId);

    void onDragEnd(int winId);

    void onDragStart(int winId, float dx, float dy);

    void onReceiveData(int winId, int dataType);

    void onPlayFinished(int winId);

    void onPtzDirectionChanged(int winId, Direction direction);

    void onStatusChanged(int winId, String deviceName, int status);

    /**
     * The only callback that returns a value; the boolean goes back to whoever raised the touch.
     */
    boolean onInterceptTouch(int winId, int direction);

    void onLongPress(int id);

    void onPtzDirectionEnd(int winId, Direction direction);

    void onBufferEnd(int winId);

    void onBufferStart(int winId);

    void onCaptureStart(int winId);

    void onPlayerStopped(int winId);

    void onConnected(int winId);

    void onChannelChanged(int winId);

    void onWindowFocused(int winId);

    /**
     * Has exactly the same parameters as onPageChanged, so implementers must handle the two
     * separately.
     */
    void onPageSwitched(int winId, int pageIndex, int pageSize, PageChange pageChange);

    void onZoomTypeChanged(int winId, ZoomType zoomType);

    void onScrolled(int winId, float distanceX, float distanceY);

    void onWindowClosed(int winId);

    void onFrameDecoded(int winId);

    void onDisconnected(int winId);

    void onPageChanged(int winId, int pageIndex, int pageSize, PageChange pageChange);

    void onFileTime(int winId, long startTime, long endTime);

    void onWindowSizeChanged(int id, int width, int height);

    void onVolumeChanged(int winId, float volume);

    void onWindowDragEnded(int winId);

    void onRetry(int winId);

    void onLoading(int winId);

    void onReconnecting(int winId);

    void onPlayerSeekStart(int winId);

    void onBadFile(int winId);

    void onTranslated(int winId, float dx, float dy);

    void onPlayerTime(int winId, long time);

    /**
     * General callback with an EventID, an int argument and an untyped data object that the
     * implementer must cast.
     */
    void onEventDispatched(EventID eventId, int winId, int args, Object data);
}
