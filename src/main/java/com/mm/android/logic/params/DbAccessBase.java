/*
 * Plain mutable holder pairing a name with a count, with no behavior.
 */
package com.mm.android.logic.params;

public class DbAccessBase {
    public String name;
    public int count;
}
