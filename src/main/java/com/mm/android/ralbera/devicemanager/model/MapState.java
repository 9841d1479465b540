/*
 * Item state holding a map from integer key to checked flag. The getter returns the stored map
 * itself, not a copy.
 */
package com.mm.android.ralbera.devicemanager.model;

import java.util.HashMap;

/**
 * 表示列表的序列状态。
 */
public class MapState extends BaseState {
	/** 选择映射 */
	private HashMap<Integer,Boolean> selectionMap;

    public HashMap<Integer, Boolean> getSelectionMap() {
        return selectionMap;
    }
	
	public void setSelectionMap(HashMap<Integer,Boolean> selectionMap){
		this.selectionMap = selectionMap;
	}
}
