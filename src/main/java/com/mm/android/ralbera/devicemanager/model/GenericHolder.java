/*
 * Item state that holds one object of type T, a list of them, or both. The two fields are set
 * independently, and nothing here keeps them consistent.
 */
package com.mm.android.ralbera.devicemanager.model;

import java.util.List;

/**
 * 为具有多种状态标记的Item提供范型数据支持。使用value属性为其对应项的对象提供映射。
 */
public class GenericHolder<T> extends BaseState {
	/** 其对应项的对象 */
	T value;
	
	/** 其对应项的对象 */
	List<T> items;

	public T getValue() {
		return value;
	}
	

	public List<T> getItems() {
		return items;
	}


	public void setValue(T value) {
		this.value = value;
	}


	public void setItems(List<T> items) {
		this.items = items;
	}

}
