package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Base of the app's data objects: serializable (they travel in Intents and Bundles) and
 * cloneable (subclasses copy themselves through super.clone()). Each object can be found again
 * by its uuid.
 */
public class DataInfo implements Serializable, Cloneable {

    protected String uuid;

    /** Further attributes by name; null until the first one is kept. */
    protected Hashtable<String, Object> extandAttributeTable;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /** The further attribute of that name, or null. */
    public Object getExtandAttributeValue(String name) {
        return extandAttributeTable == null || name == null ? null : extandAttributeTable.get(name);
    }

    /** Keeps a further attribute under its name; a null value removes it. */
    public void setExtandAttributeValue(String name, Object value) {
        if (value == null) {
            if (extandAttributeTable != null) {
                extandAttributeTable.remove(name);
            }
            return;
        }
        if (extandAttributeTable == null) {
            extandAttributeTable = new Hashtable<>();
        }
        extandAttributeTable.put(name, value);
    }
}
