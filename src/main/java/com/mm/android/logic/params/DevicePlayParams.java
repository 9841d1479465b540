/*
 * Plain mutable holder of a name, a type, untyped data and two id lists, which start null.
 */
package com.mm.android.logic.params;

import java.util.List;

public class DevicePlayParams {
    public Object data;
    public List<Integer> extraIds;
    public List<Integer> ids;
    public String name;
    public int type;
}
