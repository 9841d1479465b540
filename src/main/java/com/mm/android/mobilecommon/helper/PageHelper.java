package com.mm.android.mobilecommon.helper;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

/**
 * 页面助手类：页面间传参的键、请求码及重定向标识符
 */
@Metadata(
        mv = {1, 6, 0},
        k = 1,
        xi = 48,
        d1 = {"\u0000\u001c\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0006\n\u0002\u0010\b\n\u0002\b\u0007\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\b\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\t\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\n\u001a\u00020\u000bX\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\f\u001a\u00020\u000bX\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\r\u001a\u00020\u000bX\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u000e\u001a\u00020\u000bX\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u000f\u001a\u00020\u000bX\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0010\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0011\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000¨\u0006\u0012"},
        d2 = {"Lcom/mm/android/mobilecommon/helper/PageHelper;", "", "()V", "KEY_DOORBELL_MSG_NOTIFICATION_SOUND", "", "KEY_IS_DOORBELL", "KEY_NORMAL_MSG_NOTIFICATION_SOUND", "KEY_SELECTED_INIT", "KEY_SELECTOR_PAGE_TITLE", "PathForward", "RC_CUSTOM_LIGHT_STRIP_MODE", "", "RC_EDIT_CUSTOM_MODE_SCHEDULE", "RQ_DOORBELL_MSG_NOTIFICATION_SOUND", "RQ_NORMAL_MSG_NOTIFICATION_SOUND", "RQ_TIME_PERIOD", "intentForForwardPath", "notifyMainActProcessDialogOnDestroy", "mobileCommon_release"}
)
public final class PageHelper {
    @NotNull
    public static final String KEY_PATH_REDIRECT = "page_helper_path_redirect";
    @NotNull
    public static final String KEY_ORIGIN_INTENT = "page_helper_origin_intent";
    @NotNull
    public static final String KEY_NOTIFY_MAIN_ACT_DIALOG = "notifyMainActProcessDialog";
    public static final int RC_CUSTOM_LIGHT_STRIP_MODE = 1;
    public static final int RC_EDIT_CUSTOM_MODE_SCHEDULE = 2;
    public static final int RQ_DOORBELL_MSG_NOTIFICATION_SOUND = 3;
    public static final int RQ_NORMAL_MSG_NOTIFICATION_SOUND = 4;
    @NotNull
    public static final String KEY_NORMAL_MSG_NOTIFICATION_SOUND = "KEY_NORMAL_MSG_NOTIFICATION_SOUND";
    @NotNull
    public static final String KEY_DOORBELL_MSG_NOTIFICATION_SOUND = "KEY_DOORBELL_MSG_NOTIFICATION_SOUND";
    @NotNull
    public static final String KEY_SELECTED_INIT = "KEY_SELECTED_INIT";
    @NotNull
    public static final String KEY_IS_DOORBELL = "KEY_IS_DOORBELL";
    @NotNull
    public static final String KEY_SELECTOR_PAGE_TITLE = "KEY_SELECTOR_PAGE_TITLE";
    public static final int RQ_TIME_PERIOD = 5;
    @NotNull
    public static final PageHelper INSTANCE = new PageHelper();

    private PageHelper() {}
}
