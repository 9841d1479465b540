/*
 * Declares seventeen public string constants, each a distinct text beginning with media_play_.
 * Code that reads or writes a value under one of these keys should use the constant rather than
 * retyping the text, because a one-character difference addresses a different entry.
 */
package com.mm.android.playmodule.utils;

public class MediaPlayPrefKeys {

    /**
     * Renaming a constant is harmless, but editing its string value changes the key itself, so
     * anything written under the old text is no longer found through it.
     */
    public static final String COLLECTIONS_GUIDE_KEY = "media_play_collections_guide";
    public static final String ALARM_VIDEO_TAP_KEY = "media_play_alarm_video_tap";
    public static final String CONTINUE_RECORD_GUIDE_KEY = "media_play_continue_record_guide";
    public static final String CONTINUE_RECORD_SCALE_GUIDE_KEY = "media_play_continue_record_scale_guide";
    public static final String COVER_PREVIEW_GUIDE_SHOWN_KEY = "media_play_is_cover_preview_guide_shown";
    public static final String LINKAGE_PTZ_TIP_SHOWN_KEY = "media_play_is_linkage_video_ptz_tip_shadow_window_firt_shown";
    public static final String NEVER_REMIND_LIVE_SHARE_DEADLINE_KEY = "media_play_is_never_remind_live_share_deadline";
    public static final String PAGE_CHANGE_GUIDE_SHOWN_KEY = "media_play_is_page_change_guide_shown";
    public static final String PANORAMA_FIRST_SHOWN_KEY = "media_play_is_panorama_first_shown";
    public static final String PANORAMA_GUIDE_KEY = "media_play_panorama_guide";
    public static final String PTZ_CHECK_GUIDE_KEY = "media_play_ptz_check_guide";
    public static final String PTZ_FIRST_SHOWN_KEY = "media_play_is_ptz_first_shown";
    public static final String RECORD_CHECK_GUIDE_KEY = "media_play_record_check_guide";
    public static final String REMIND_REGION_GUIDE_SHOWN_KEY = "media_play_remind_region_guide_shown";
    public static final String SLIDE_GUIDE_SHOWN_KEY = "media_play_slide_guide_shown";
    public static final String TC5S_FIRST_SHOWN_KEY = "media_play_is_tc5s_first_shown";
    public static final String ZOOM_FOCUS_GUIDE_KEY = "media_play_zoom_focus_guide";
}
