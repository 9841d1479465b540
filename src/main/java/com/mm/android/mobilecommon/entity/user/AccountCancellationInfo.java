package com.mm.android.mobilecommon.entity.user;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * What stands in the way of closing an account: devices still bound to it or shared by it, and
 * whether it is an open-platform user.
 */
public class AccountCancellationInfo extends DataInfo {

    private boolean hasBindDev;
    private boolean hasShareDev;
    private boolean openPlatformUser;

    public boolean isHasBindDev() {
        return hasBindDev;
    }

    public void setHasBindDev(boolean hasBindDev) {
        this.hasBindDev = hasBindDev;
    }

    public void setHasShareDev(boolean hasShareDev) {
        this.hasShareDev = hasShareDev;
    }

    public boolean isOpenPlatformUser() {
        return openPlatformUser;
    }

    public void setOpenPlatformUser(boolean openPlatformUser) {
        this.openPlatformUser = openPlatformUser;
    }
}
