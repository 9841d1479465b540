/*
 * Holds alarm messages in memory keyed by message id, in the insertion order LinkedHashMap keeps,
 * each wrapped in an AlarmMessageHolder. Writes and list rebuilds synchronize on the private lock
 * object rather than on the map itself. mList is a snapshot of the holders' info values rebuilt by
 * getAlarmMessageList, and clear and the list form of del empty or refresh it so it follows the
 * map.
 */
package com.mm.android.messagemodule.provider;

import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class AlarmMessageFactory extends LinkedHashMap<Long, AlarmMessageHolder> {
    private static final long serialVersionUID = 1;
    /**
     * Every getAlarmMessageList call returns this same instance after refilling it, so a caller's
     * earlier reference changes too.
     */
    private volatile ArrayList<UniAlarmMessageInfo> mList = new ArrayList<>();
    private volatile Object lock = new Object();

    private void del(long messageId) {
        synchronized (this.lock) {
            super.remove(Long.valueOf(messageId));
        }
    }

    public boolean add(UniAlarmMessageInfo uniAlarmMessageInfo) {
        AlarmMessageHolder alarmMessageHolder = new AlarmMessageHolder();
        alarmMessageHolder.info = uniAlarmMessageInfo;
        synchronized (this.lock) {
            // Adding an id already present replaces its holder but keeps the id's original
            // position, since LinkedHashMap insertion order ignores re-insertion.
            put(Long.valueOf(uniAlarmMessageInfo.getId()), alarmMessageHolder);
        }
        return true;
    }

    /**
     * Always returns true; each item goes through the single-item add, which takes the lock once
     * per item.
     */
    public boolean add(List<UniAlarmMessageInfo> list) {
        Iterator<UniAlarmMessageInfo> it = list.iterator();
        while (it.hasNext()) {
            add(it.next());
        }
        return true;
    }

    @Override
    public void clear() {
        synchronized (this.lock) {
            super.clear();
            this.mList.clear();
        }
    }

    public boolean del(List<Long> list) {
        Iterator<Long> it = list.iterator();
        while (it.hasNext()) {
            del(it.next().longValue());
        }
        // Rebuilds mList once after all removals; ids not in the map are simply skipped by the
        // removal.
        getAlarmMessageList();
        return true;
    }

    /**
     * Throws BusinessException(4003) when no holder has this id.
     */
    public UniAlarmMessageInfo getAlarmMessageInfo(long messageId) throws BusinessException {
        if (!super.containsKey(Long.valueOf(messageId))) {
            throw new BusinessException(4003);
        }
        return get(Long.valueOf(messageId)).info;
    }

    public ArrayList<UniAlarmMessageInfo> getAlarmMessageList() {
        synchronized (this.lock) {
            this.mList.clear();
            for (AlarmMessageHolder alarmMessageHolder : values()) {
                this.mList.add(alarmMessageHolder.info);
            }
        }
        return this.mList;
    }

    public UniAlarmMessageInfo getLastAlarmMessageInfo() throws BusinessException {
        Set<Long> keySet = super.keySet();
        // Returns the most recently inserted key. On an empty map BusinessException(4003) is
        // thrown.
        Object[] keys = keySet.toArray();
        if (keys.length == 0) {
            throw new BusinessException(4003);
        }
        return getAlarmMessageInfo((Long) keys[keys.length - 1]);
    }

    /**
     * Returns false only when no holder has this id; the read type is changed on the stored info
     * object itself.
     */
    public boolean mark(long messageId) {
        synchronized (this.lock) {
            AlarmMessageHolder alarmMessageHolder = get(Long.valueOf(messageId));
            if (alarmMessageHolder == null) {
                return false;
            }
            alarmMessageHolder.info.setReadType(UniMessageInfo.ReadType.Readed);
            return true;
        }
    }

    /**
     * Returns true even when some ids were absent, because the single-item results are ignored.
     */
    public boolean mark(List<Long> list) {
        Iterator<Long> it = list.iterator();
        while (it.hasNext()) {
            mark(it.next().longValue());
        }
        return true;
    }

    public boolean markAll() {
        synchronized (this.lock) {
            for (AlarmMessageHolder alarmMessageHolder : super.values()) {
                alarmMessageHolder.info.setReadType(UniMessageInfo.ReadType.Readed);
            }
        }
        return true;
    }
}
