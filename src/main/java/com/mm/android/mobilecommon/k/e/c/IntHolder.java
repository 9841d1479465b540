/*
 * Holds one mutable int that a called method can set and the caller can read back afterwards.
 */
package com.mm.android.mobilecommon.k.e.c;

/**
 * 一个持有int变量的类
 */
public class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
