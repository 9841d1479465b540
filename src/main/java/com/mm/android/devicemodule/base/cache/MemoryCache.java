/*
 * Operations shared by the key-value memory caches in this package.
 */
package com.mm.android.devicemodule.base.cache;

import java.util.Map;

// 内存缓存类
public interface MemoryCache<T1, T2> {

	void clearAll();

	void evict(T1 id);

	Map<T1, T2> getCache();

	void put(T1 id, T2 t);

	void remove(T1 id);


}
