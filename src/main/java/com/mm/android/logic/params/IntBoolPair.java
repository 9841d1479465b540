/*
 * Plain mutable holder pairing an int code with an enabled flag.
 */
package com.mm.android.logic.params;

public class IntBoolPair {
    public int code;
    public boolean enabled;
}
