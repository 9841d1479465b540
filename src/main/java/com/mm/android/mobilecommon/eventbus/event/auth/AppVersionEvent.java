/*
 * Wraps an AppVersionInfo in an event object whose public field hands it to whoever receives the
 * event.
 */
package com.mm.android.mobilecommon.eventbus.event.auth;

import com.mm.android.mobilecommon.entity.user.AppVersionInfo;

public class AppVersionEvent {

    public AppVersionInfo appVersionInfo;

    public AppVersionEvent(AppVersionInfo appVersionInfo) {
        this.appVersionInfo = appVersionInfo;
    }
}
