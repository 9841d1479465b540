/*
 * Plain holder of an object array with a count that nothing ties to its length.
 */
package com.mm.android.logic.params;

public class VarargParams {
    public int count;
    public Object[] items;
}
