/*
 * Plain holder of min and max; nothing here checks that min is at most max.
 */
package com.mm.android.logic.params;

public class Range {
    public int min;
    public int max;
}
