package com.mm.android.devicemodule.devicemanager.model;

import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Record cache keyed by snap key record id. LinkedHashMap keeps insertion order, and a repeated id
 * replaces the value without moving its position.
 */
public class SnapKeyFactory extends LinkedHashMap<Long, ApSnapKeyInfo> {
    private static final long serialVersionUID = 1L;

    private final Object lock = new Object();

    private volatile List<ApSnapKeyInfo> mList = new ArrayList<>();

    public SnapKeyFactory() {
    }

    private boolean add(ApSnapKeyInfo key) {
        synchronized (lock) {
            put(key.getSnapKeyRecordId(), key);
        }

        return true;
    }

    public boolean add(List<ApSnapKeyInfo> keys) {
        for (ApSnapKeyInfo key : keys) {
            add(key);
        }
        return true;
    }

    @Override
    public void clear() {
        synchronized (lock) {
            super.clear();
            mList = new ArrayList<>();
        }

    }

    /**
     * Fills a new list from the map under the lock and returns it, so a later call does not
     * change the list an earlier caller holds.
     */
    public List<ApSnapKeyInfo> getSnapKeyInfoList() {

        List<ApSnapKeyInfo> list = new ArrayList<>();
        synchronized (lock) {
            Collection<ApSnapKeyInfo> c = this.values();
            list.addAll(c);
            mList = list;
        }

        return list;
    }
}
