/*
 * Single teardown hook for objects that release resources when they are done.
 */
package com.mm.android.mobilecommon.base.mvp;

public interface Releasable {

    void unInit();

}
