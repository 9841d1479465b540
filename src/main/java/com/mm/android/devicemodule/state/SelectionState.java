/*
 * Holds one item of type T and a list of T beside the inherited position. Nothing ties the item to
 * the list.
 */
package com.mm.android.devicemodule.state;

import java.util.List;

public class SelectionState<T> extends BaseCheckState {

	T item;
	List<T> items;

	public T getItem() {
		return item;
	}

	public List<T> getItems() {
		return items;
	}

	public void setItem(T item) {
		this.item = item;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}

}
