/*
 * Contract for a named group of keys that is read by index and appended to.
 */
package com.mm.android.devicemodule.devicemanager.entity;

public interface IKeyGroupItem {
    void setName(String name);
    String getName();


    IKeyItem getKey(int index);

    void addKey(IKeyItem item);

    int getKeyCount();
}
