/*
 * Keeps cached items in an in-memory list. addAll and prependAll pass each item through the
 * subclass's prepareItem before storing it, and get emits the current list. The mutating methods
 * are synchronized on the instance; get reads the list without that lock.
 */
package com.mm.android.mobilecommon.n;

import com.mm.android.mobilecommon.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public abstract class MemoryCache<T1, T2> implements Cache<T1, T2> {
    /**
     * This list is public, and getItems returns it as-is rather than a copy.
     */
    public List<T2> items = new ArrayList();

    public abstract boolean prepareItem(T2 item, boolean bFirst);

    @Override
    public synchronized void addAll(List<T2> list) {
        // Looping over a copy allows a call like addAll(getItems()) without a
        // ConcurrentModificationException from adding to the list being iterated.
        List<T2> copy = new ArrayList<>();
        copy.addAll(list);
        for (T2 item : copy) {
            // The boolean from prepareItem is ignored; the item is stored either way.
            prepareItem(item, true);
            items.add(item);
        }
    }

    @Override
    public synchronized void prependAll(List<T2> list) {
        List<T2> copy = new ArrayList<>();
        copy.addAll(list);
        for (T2 item : copy) {
            prepareItem(item, true);
            // Each item goes to index 0 in turn, so the batch ends up reversed: prepending [a, b]
            // to [c] gives [b, a, c].
            items.add(0, item);
        }
    }

    public synchronized void removeItem(T2 obj) {
        items.remove(obj);
    }

    /**
     * 清除所有项
     */
    @Override
    public synchronized void clearAll() {
        items.clear();
    }

    public synchronized void removeAll(List<T2> list) {
        items.removeAll(list);
    }

    public synchronized List<T2> getItems() {
        return items;
    }

    @Override
    public Observable get() {
        return Observable.create(new Observable.OnSubscribe<List<T2>>() {
            @Override
            public void call(Subscriber<? super List<T2>> subscriber) {
                LogUtils.debug("CacheLog", "memory");
                // A non-empty list is emitted live without completing; an empty one completes with
                // no emission, whereas DiskCache emits an empty list.
                if (items.size() != 0) {
                    LogUtils.debug("CacheLog", "" + items.size());
                    subscriber.onNext(items);
                } else {
                    subscriber.onCompleted();
                }
            }
        });
    }
}
