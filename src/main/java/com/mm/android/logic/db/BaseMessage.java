/*
 * Base type for stored messages; getMessageType reports the runtime class's simple name, such as
 * ApAlarmMessage.
 */
package com.mm.android.logic.db;

import java.io.Serializable;

public abstract class BaseMessage implements Serializable {
    public BaseMessage() {
    }

    public String getMessageType() {
        return this.getClass().getSimpleName();
    }
}
