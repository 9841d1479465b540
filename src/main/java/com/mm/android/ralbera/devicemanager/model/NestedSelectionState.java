/*
 * Item state for two-level selection: a SparseArray keyed by integer whose values map string keys
 * to checked flags. The getter returns the stored array itself, so changes made through it alter
 * this state.
 */
package com.mm.android.ralbera.devicemanager.model;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * 表示列表的序列状态。
 */
public class NestedSelectionState extends BaseState {
	
	/** 选择数组 */
	private SparseArray<HashMap<String, Boolean>> nestedSelection;

    public SparseArray<HashMap<String, Boolean>> getNestedSelection() {
        return nestedSelection;
    }

    public void setNestedSelection(
            SparseArray<HashMap<String, Boolean>> nestedSelection) {
        this.nestedSelection = nestedSelection;
    }

}
