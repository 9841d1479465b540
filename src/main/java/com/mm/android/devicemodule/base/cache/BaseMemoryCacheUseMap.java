/*
 * Backs MemoryCache with one ConcurrentHashMap per instance; each operation passes straight to it,
 * and evict and remove behave alike.
 */
package com.mm.android.devicemodule.base.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseMemoryCacheUseMap<T1, T2> implements MemoryCache<T1, T2> {

	/**
	 * Null keys or values make this map throw NullPointerException.
	 */
	public Map<T1, T2> cache = new ConcurrentHashMap<>();

	public BaseMemoryCacheUseMap() {

	}

	@Override
	public Map<T1, T2> getCache() {
		return cache;
	}

	@Override
	public void clearAll() {
		cache.clear();
	}

	@Override
	public void evict(T1 id) {
		cache.remove(id);
	}

	@Override
	public void put(T1 id, T2 t) {
		cache.put(id, t);
	}

	@Override
	public void remove(T1 id) {
		cache.remove(id);
	}
}
