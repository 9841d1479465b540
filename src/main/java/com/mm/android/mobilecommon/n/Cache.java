/*
 * Declares a list cache that callers fill, clear, and read back through an rx Observable.
 */
package com.mm.android.mobilecommon.n;

import java.util.List;

import rx.Observable;

/**
 * 缓存接口
 */
public interface Cache<T1, T2> {
    void addAll(List<T2> list);

    void prependAll(List<T2> list);

    void clearAll();

    Observable<T1> get();
}
