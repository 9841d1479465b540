/*
 * Receiver that WeakHandler forwards messages to while the callback is still alive.
 */
package com.mm.android.common.baseclass;

import android.os.Message;

public interface MessageCallback {

    public void onMessage(Message msg);

}
