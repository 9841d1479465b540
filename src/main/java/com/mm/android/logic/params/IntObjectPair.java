/*
 * Plain mutable holder pairing an int code with an untyped value.
 */
package com.mm.android.logic.params;

public class IntObjectPair {
    public int code;
    public Object value;
}
