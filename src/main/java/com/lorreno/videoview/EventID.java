/*
 * Each window, page, camera and player event is paired with a fixed integer code, grouped by
 * topic; getID returns the code.
 */
package com.lorreno.videoview;

/**
 * <pre>
 *     desc   : 事件ID
 * </pre>
 */
public enum EventID {

    // region 播放窗口相关
    WINDOW_SELECTED(0x0001),
    WINDOW_MAX(0x0002),
    WINDOW_MAX_END(0x0065),
    WINDOW_RESUME(0x0003),
    WINDOW_RESUME_END(0x0064),
    WINDOW_SIZE_CHANGED(0x0066),
    WINDOW_DRAGING_START(0x0004),
    WINDOW_DRAGING_END(0x0005),
    EZOOM_BEGIN(0x0006),
    EZOOMING(0x0007),
    EZOOM_END(0x0008),
    SLIPPING_BEGIN(0x0009),
    FlINGING(0x000A),
    SLIPPING_END(0x000B),
    PTZ_ZOOM_BEGIN(0x000F),
    PTZ_ZOOMING(0x0010),
    PTZ_ZOOM_END(0x0011),
    // endregion

    // region 翻页事件相关
    SLIDE_LAST_PAGE(0x000C),
    SLIDE_NEXT_PAGE(0x000D),
    PAGE_CHANGE_END(0x000E),
    PAGE_CHANGE_START(0x0012),
    // endregion

    // region 外部请求操作
    ADD_CAMERA(0x0032),
    ADD_CAMERA_SUCCESS(0x0033),
    REMOVE_CAMERA_SUCCESS(0x0034),
    REPLACE_CAMERA_SUCCESS(0x0035),
    // endregion

    // region 播放器事件相关
    PLAYER_LOADING(0x00C8),
    PLAYER_SEEK_START(0x00C9),
    PLAYER_BEGIN(0x00CA),
    PLAYER_ERROR(0x00CB),
    PLAYER_KEY_MISMATCH(0x00CC),
    PLAYER_FINISHED(0x00CD),
    PLAYER_ON_RECEIVE_DATA(0x00CE),
    PLAYER_ON_FILE_TIME(0x00CF),
    PLAYER_STOPPED(0x00D0),
    PLAYER_TIME(0x00D1),
    PLAYER_SEEK_FAILED(0x00D2),
    PLAYER_SEEK_SUCCESS(0x00D3),
    PLAYER_BAD_FILE(0x00D4),
    PLAYER_ERROR_CALL_BACK(0x00D5),
    PLAYER_RTSP_AUTHORIZATION_FAIL(0x00D6),
    PLAYER_FINISHED_BEGIN(0x00D7),
    PLAYER_ON_PTZ_LIMIT_STATUS(0x00D8),
    // endregion

    // region 播放器控制
    PLAYER_SOUND_CHANGED(0x012C),
    PLAYER_RECORD_STATE_CHANGED(0x012D),
    PLAYER_RECORD_FAILED(0x012E),
    PLAYER_PAUSE_OR_RESUME(0x012F),
    PLAYER_SNAP_PIC_SUCCESS(0x0130),
    PLAYER_SNAP_PIC_FAILED(0x0131),
    PLAYER_PTZ_STATE_CHANGED(0x0132),
    PLAYER_PLAYBACK_SPEED_CHANGED(0x0133),
    PLAYER_PLAY_RESULT_CALLBACK(0x0134),
    PLAYER_RESOLUTION_CHANGED(0x0135),
    // endregion
    ;

    private final int mId;

    EventID(int id) {
        this.mId = id;
    }

    /**
     * Returns the assigned code, not ordinal(): WINDOW_MAX_END is declared third (ordinal 2) but
     * returns 0x0065. Declaration order does not follow code order, so ordinal cannot stand in for
     * the ID.
     */
    public int getID() {
        return mId;
    }

}
