/*
 * Base permission listener whose onDenied returns false and onGiveUp does nothing, so a subclass
 * overrides only the callbacks it needs.
 */
package com.mm.android.mobilecommon.common;

public abstract class DefaultListener implements PermissionHelper.PermissionListener
{
    @Override
    public boolean onDenied()
    {
        return false;
    }

    @Override
    public void onGiveUp()
    {

    }
}
