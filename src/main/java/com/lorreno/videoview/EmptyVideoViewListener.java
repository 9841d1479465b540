/*
 * No-op implementation of the window-level playback listener. Callbacks are keyed by window id
 * rather than player id, and they cover window layout, paging, focus, buffering, audio, recording,
 * gestures, PTZ direction, zoom and full screen, as well as player results forwarded per window.
 * Every void callback does nothing. onInterceptTouch is the only one that returns a value, and it
 * returns false. Subclasses override just the callbacks they need, as the abstract listener that
 * also implements the item adapter does.
 */
package com.lorreno.videoview;

/**
 * 空回调
 */

public class EmptyVideoViewListener implements PlaybackListener {

    // ====
    // 窗口尺寸发生改变
    // ====

    @Override
    public void onWindowSizeChanged(int winID, int width, int height) {

    }

    // ====
    // 窗口重试
    // ====

    @Override
    public void onRetry(int curWindowId) {

    }

    /**
     * Reconnecting, connected and disconnected states arrive as three separate callbacks, each
     * with only the window id.
     */
    @Override
    public void onReconnecting(int winId) {

    }

    @Override
    public void onConnected(int winId) {

    }

    @Override
    public void onDisconnected(int winId) {

    }

    /**
     * This receives the same four parameters as onPageSwitched below and is a separate hook;
     * neither calls the other.
     */
    @Override
    public void onPageChanged(int windowID, int windowPos, int windowState, PageChange pageChange) {

    }

    /**
     * Focus carries only the window id; selection has its own hook, onSelected.
     */
    @Override
    public void onWindowFocused(int windowID) {

    }
    // ====
    // 缓冲
    // ====

    @Override
    public void onBufferStart(int winId) {

    }


    @Override
    public void onBufferEnd(int winId) {

    }
    // =============================================================================================

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAudioToggled(int winId, boolean audioOpen) {


    }

    // =============================================================================================

    /**
     * {@inheritDoc}
     */
    @Override
    public void onVolumeChanged(int winId, float volume) {


    }

    // =============================================================================================

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPauseOrResume(int winId) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onInterceptTouch(int winId, int actionType) {
        // Returning false means this listener does not consume the touch for the given window and
        // action type.
        return false;
    }

    @Override
    public void onStatusChanged(int winId, String state, int code) {

    }

    @Override
    public void onSpeedChanged(int winId, float speed) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onWindowOpened(int winId) {


    }

    @Override
    public void onSelected(int winId) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoading(int winId) {

    }

    @Override
    public void onFrameDecoded(int winId) {

    }

    @Override
    public void onLongPress(int winId) {

    }

    /**
     * This generic hook receives the raw event id, the target window, an int argument and an
     * untyped payload; the default drops all four.
     */
    @Override
    public void onEventDispatched(EventID id, int eventWinID, int arg, Object data) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onWindowClosed(int winId) {


    }

    // =============================================================================================

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRecordStarted(int winId) {


    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSnapshotTaken(int winId) {


    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCaptureStart(int winId) {

    }

    @Override
    public void onZoomTypeChanged(int winId, ZoomType zoomType) {

    }

    @Override
    public void onChannelChanged(int windowId) {

    }

    @Override
    public void onDoubleClick(int winId) {

    }

    @Override
    public void onPlayerStopped(int windowId) {

    }

    @Override
    public void onWindowDragEnded(int winId) {

    }

    @Override
    public void onPlayerSeekStart(int winId) {

    }

    /**
     * Paging direction arrives as a PageChange value here and in onPageChanged.
     */
    @Override
    public void onPageSwitched(int windowID, int windowPos, int windowState, PageChange pageChangDirection) {

    }

    @Override
    public void onScrolled(int winId, float distanceX, float distanceY) {
    }

    @Override
    public void onTranslated(int winId, float distanceX, float distanceY) {
    }

    /**
     * PTZ direction has start, change and end hooks, each passing the Direction value.
     */
    @Override
    public void onPtzDirectionStart(int winId, Direction direction) {
    }

    @Override
    public void onPtzDirectionEnd(int winId, Direction direction) {
    }

    @Override
    public void onPtzDirectionChanged(int winId, Direction direction) {

    }

    @Override
    public void onDragStart(int winId, float x, float y) {
    }

    @Override
    public void onDragEnd(int winId) {
    }

    /**
     * The scale factor is passed as given; no range is checked here.
     */
    @Override
    public void onScaleChanged(int winId, float scaleFactor) {
    }

    @Override
    public void onFullScreenChanged(int winId, boolean isFullScreen) {
    }

    // ====
    // 播放器回调
    // ====

    @Override
    public void onBadFile(int winId) {
    }

    @Override
    public void onFileTime(int winId, long time, long size) {
    }

    @Override
    public void onPlayFinished(int winId) {
    }

    @Override
    public void onPlayerTime(int winId, long time) {
    }

    @Override
    public void onReceiveData(int winId, int size) {
    }

}
