/*
 * Lazily created singleton over EventDao that EventLogTask uses to persist records. The DAO is
 * built from EventSdk.getContext, so a first getInstance call before EventSdk.init throws
 * EventException and leaves no instance.
 */
package com.mm.android.mobilecommon.jjevent;

import android.accounts.AccountManager;

import com.mm.android.mobilecommon.jjevent.bean.EventBean;

import java.util.List;

/**
 * 日志存储
 */
class EventStore {
    private volatile static EventStore INSTANCE;
    private EventDao store;

    private EventStore() {
        this.store = new EventDao(EventSdk.getContext());
    }

    public static EventStore getInstance() {
        if (INSTANCE == null) {
            synchronized (AccountManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EventStore();
                }
            }
        }
        return INSTANCE;
    }

    public boolean save(EventBean bean) {
        return this.store.insertEvent(bean);
    }

    public void saveAll(List<EventBean> beans) {
        this.store.deleteByIds(beans);
    }

    public void clearExpired() {
        // The cutoff is now minus EventConfig.oneDayMillis, passed as a decimal string. With now
        // at 100,000,000 and 86,400,000 ms, rows before "13600000" are deleted.
        long current = System.currentTimeMillis() - EventConfig.oneDayMillis;
        String before = String.valueOf(current);
        this.store.deleteBefore(before);
    }

    public List<EventBean> queryFrom(long id) {
        return this.store.queryLatest(id);
    }

    public List<EventBean> queryByGroup(long id, String group) {
        return this.store.queryLatestByGroup(id, group);
    }
}
