/*
 * Plain mutable holder of three ints named channel, rs and rate.
 */
package com.mm.android.logic.params;

public class IntTriple {
    public int channel;
    public int rs;
    public int rate;
}
