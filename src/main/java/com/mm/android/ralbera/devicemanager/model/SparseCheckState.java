/*
 * Item state for selection kept in a SparseArray from integer key to checked flag, plus one
 * selected index. The index is stored separately and is not checked against the array's keys.
 */
package com.mm.android.ralbera.devicemanager.model;

import android.util.SparseArray;

public class SparseCheckState extends BaseState {
    /** 选择数组 */
    SparseArray<Boolean> selectionArray;

    int selectedIndex;

    /**
     * 获取选择数组，值为是否被选中。
     */
    public SparseArray<Boolean> getSelectionArray() {
        return selectionArray;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectionArray(SparseArray<Boolean> selectionArray) {
        this.selectionArray = selectionArray;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
