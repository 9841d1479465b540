/*
 * A LinkedHashMap in access order, so a get moves an entry to the end, and its least recently used
 * entry is evicted as soon as a put makes the size exceed maxElements.
 */
package com.mm.android.ralbera.share.views;

import java.util.LinkedHashMap;
import java.util.Map;

public class CLinkedHashMap<K, V> extends LinkedHashMap<K, V> {
	private static final long serialVersionUID = 3275220170621L;
	protected int maxElements;

	public CLinkedHashMap(int maxElements) {
		super(maxElements, 0.75f, true);
		this.maxElements = maxElements;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry eldest) {
		return size() > maxElements;
	}
}
