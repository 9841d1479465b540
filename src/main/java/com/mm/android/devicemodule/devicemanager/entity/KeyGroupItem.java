/*
 * List-backed IKeyGroupItem that keeps keys in the order addKey receives them, starting from an
 * empty list.
 */
package com.mm.android.devicemodule.devicemanager.entity;

import java.util.ArrayList;
import java.util.List;

public class KeyGroupItem implements IKeyGroupItem {

    private String name;

    private List<IKeyItem> keys =new ArrayList<>();



    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * An index that is negative, or equal to or greater than the size, returns null instead of
     * throwing; with three keys, index 3 gives null.
     */
    @Override
    public IKeyItem getKey(int index) {
        if(keys == null || index <0 || index>=keys.size()) {
            return null;
        }

        return keys.get(index);
    }

    /**
     * Null items and duplicates are stored as given, so getKeyCount counts them too.
     */
    @Override
    public void addKey(IKeyItem item) {
        if(keys != null) {
            keys.add(item);
        }
    }

    @Override
    public int getKeyCount() {
        if(keys != null) {
            return keys.size();
        } else {
            return 0;
        }

    }
}
