/*
 * Plain holder of a code and two id lists that start empty, not null.
 */
package com.mm.android.logic.params;

import java.util.ArrayList;
import java.util.List;

public class IntListParams {
    public int code;
    public List<Integer> ids = new ArrayList();
    public List<Integer> extraIds = new ArrayList();
}
