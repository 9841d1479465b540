/*
 * Selection state for a list item: a map from integer key to checked flag, plus a switch for
 * selection mode. The getter hands back the stored map itself, so edits made through it change
 * this state directly.
 */
package com.mm.android.ralbera.devicemanager.model;

import java.util.HashMap;

/**
 * 表示序列状态， 通常用来标记list items 是否被选择处理。
 */
public class CheckedState extends BaseState {

    /** 选择映射 */
    HashMap<Integer,Boolean> selectionMap;

    /** 是否启用了选择模式 */
    boolean enabled;

    /**
     * 获取选择映射，值为是否被选中。
     */
    public HashMap<Integer,Boolean> getSelectionMap() {
        return selectionMap;
    }

    /**
     * 是否启用了选择模式 。
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setSelectionMap(HashMap<Integer,Boolean> selectionMap) {
        this.selectionMap = selectionMap;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
