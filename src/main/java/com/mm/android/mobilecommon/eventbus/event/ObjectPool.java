package com.mm.android.mobilecommon.eventbus.event;

/**
 * A pool of reusable objects: acquire takes one (or makes a new one), release gives it back.
 */
public interface ObjectPool<T> {
    T acquire();

    void release(T item);
}
