/*
 * Keeps a list of system messages in which addAll, clear and getLastMessage synchronize on one
 * private lock, so these three calls do not interleave with each other.
 */
package com.mm.android.messagemodule.provider;

import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;

import java.util.ArrayList;
import java.util.Collection;

public class SystemMessageFactory extends ArrayList<UniSystemMessageInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * A zero-length array serves purely as the monitor object for the synchronized blocks.
     */
    private final byte[] lock = new byte[0];

    public boolean addAll(Collection<? extends UniSystemMessageInfo> c) {
        synchronized (lock) {
            return super.addAll(c);
        }
    }

    public void clear() {
        synchronized (lock) {
            super.clear();
        }
    }

    public UniSystemMessageInfo getLastMessage() {
        synchronized (lock) {
            // With three messages this reads index 2; on an empty list the index is -1 and get
            // throws IndexOutOfBoundsException.
            return super.get(super.size() - 1);
        }
    }
}
