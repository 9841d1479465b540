/*
 * Holds unlock records in a LinkedHashMap keyed by unlock record id, so a record added twice keeps
 * one entry in its first position. Snapshot lists are handed out in that insertion order. Writes,
 * clearing and snapshots share one private lock.
 */
package com.mm.android.devicemodule.devicemanager.model;

import com.mm.android.mobilecommon.entity.civil.ag.ApUnlockRecordInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class UnlockFactory extends LinkedHashMap<Long, ApUnlockRecordInfo> {
    private static final long serialVersionUID = 1L;

    private final Object lock = new Object();
    private volatile List<ApUnlockRecordInfo> mList = new ArrayList<>();

    public UnlockFactory() {
    }

    private boolean add(ApUnlockRecordInfo unlock) {
        synchronized (lock) {
            put(unlock.getUnlockRecordId(), unlock);
        }

        return true;
    }

    /**
     * No lock is held across the loop; each record is put under the lock on its own, so a
     * concurrent snapshot may see part of a page. A null list throws NullPointerException.
     */
    public boolean add(List<ApUnlockRecordInfo> unlocks) {
        for (ApUnlockRecordInfo unlock : unlocks) {
            add(unlock);
        }
        return true;
    }

    @Override
    public void clear() {
        synchronized (lock) {
            // Resets mList along with the map, so no snapshot reference survives a clear.
            super.clear();
            mList = new ArrayList<>();
        }

    }

    /**
     * Fills a new list from the map under the lock and returns it, so a later call does not
     * change the list an earlier caller holds.
     */
    public List<ApUnlockRecordInfo> getUnlockRecordInfoList() {

        // Built as a new ArrayList on each call, so a later add or clear never changes a list a
        // caller already holds.
        List<ApUnlockRecordInfo> list = new ArrayList<>();
        synchronized (lock) {
            Collection<ApUnlockRecordInfo> c = this.values();
            list.addAll(c);
            mList = list;
        }

        return list;
    }
}
