package com.mm.android.ralbera.devicemanager.model;

/**
 * 所有Item状态模型基类
 */
public class BaseState {
    /** 表明了Item的显示类型 */
    int type;

    /** Result code of the device request that produced this state; 20000 is success. */
    int resultCode;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * 返回对应Item的显示类型
     */
    public int getType() {
        return type;
    }

    /**
     * 设置其对应的item的显示类型
     */
    public void setType(int type) {
        // Every state subclass shares this display type, which is 0 until set.
        this.type = type;
    }
}
