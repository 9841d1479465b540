/*
 * Copies the given list, so the caller's later changes to it are not seen.
 */
package com.mm.android.mobilecommon.eventbus.event;

import java.util.ArrayList;

public class StringListEvent {
    public ArrayList<String> strings;

    public StringListEvent(ArrayList list) {
        strings = new  ArrayList<String>();
        strings.clear();
        strings.addAll(list);
    }
}
