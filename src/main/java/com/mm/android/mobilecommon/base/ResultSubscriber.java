package com.mm.android.mobilecommon.base;

/**
 * A fragment that may handle the back key itself; true means it consumed it.
 */
public interface ResultSubscriber {
    boolean onBackPressed();
}
