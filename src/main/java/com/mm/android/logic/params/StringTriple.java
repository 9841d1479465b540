/*
 * Plain mutable holder of three strings named first, second and third.
 */
package com.mm.android.logic.params;

public class StringTriple {
    public String first;
    public String second;
    public String third;
}
