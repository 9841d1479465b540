/*
 * Recycles objects up to a fixed capacity, guarding the shared list with its own lock.
 */
package com.mm.android.mobilecommon.eventbus.event;

import java.util.ArrayList;
import java.util.List;

public class BoundedObjectPool<T> implements ObjectPool<T> {
    private static final int DEFAULT_CAPACITY = 1000;

    private int capacity = DEFAULT_CAPACITY;
    private Class<T> itemClass;
    private final List<T> items = new ArrayList<>();

    public BoundedObjectPool(Class<T> itemClass, int capacity) {
        this.capacity = capacity;
        this.itemClass = itemClass;
    }

    @Override
    public T acquire() {
        synchronized (items) {
            int size = items.size();
            // Takes the most recently released item; otherwise builds a new one through the no-arg
            // constructor.
            if (size > 0) {
                T item = items.remove(size - 1);
                return item;
            }
        }
        try {
            T item = itemClass.newInstance();
            return item;
        } catch (Exception e) {
        }
        // Returns null when reflective creation throws.
        return null;
    }

    @Override
    public void release(T item) {
        synchronized (items) {
            // Items past capacity are dropped; a capacity of zero or less keeps none.
            if (items.size() < capacity) {
                items.add(item);
            }
        }
    }
}
