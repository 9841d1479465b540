/*
 * Generic wrapper holding one message of a UniMessageInfo subtype in its public info field.
 */
package com.mm.android.messagemodule.provider;

import com.mm.android.mobilecommon.entity.message.UniMessageInfo;

public class MessageHolder<T extends UniMessageInfo> {
    public T info;
}
