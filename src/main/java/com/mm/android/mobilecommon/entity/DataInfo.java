package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * Base of the app's data objects: serializable (they travel in Intents and Bundles) and
 * cloneable (subclasses copy themselves through super.clone()). Each object can be found again
 * by its uuid.
 */
public class DataInfo implements Serializable, Cloneable {

    protected String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
