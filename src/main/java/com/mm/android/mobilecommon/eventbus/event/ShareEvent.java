/*
 * Carries a share type string, with SHARE_LIVE and SHARE_DEVICE as the two values defined here.
 */
package com.mm.android.mobilecommon.eventbus.event;

public class ShareEvent {

    public static final String SHARE_LIVE = "share_live";
    public static final String SHARE_DEVICE = "share_device";

    public String shareType;

    public ShareEvent(String shareType) {
        this.shareType = shareType;
    }
}
