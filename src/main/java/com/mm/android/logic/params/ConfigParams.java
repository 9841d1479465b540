/*
 * Plain mutable holder for a text value, a mode starting at 1 and a default value starting at "0".
 */
package com.mm.android.logic.params;

public class ConfigParams {
    public String text;
    public int mode = 1;
    public String defaultValue = "0";
}
