/*
 * Sends lock, unlock and mode commands for a door named by uniqueId and doorId, and each command
 * reports back through its Handler.
 */
package com.mm.android.unifiedapimodule.device;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;

public interface IDoorLock extends IBaseProvider {
    void unlockDoor(String uniqueId, String doorId, Handler handler);

    void lockDoor(String uniqueId, String doorId, Handler handler);


    void setDoorLockMode(String uniqueId, String doorId, int mode, Handler handler);
}
