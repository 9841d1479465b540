/*
 * Plain data holder describing one device by name, id, catalog and model, all strings with
 * matching getters and setters.
 */
package com.mm.android.mobilecommon.entity;

public class ApDeviceInfo extends DataInfo {

    private String name;
    private String deviceId;
    private String catalog;
    /**
     * All four fields start null, and nothing here checks or normalises them.
     */
    private String apModel;

    public String getApModel() {
        return apModel;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public void setApModel(String apModel) {
        this.apModel = apModel;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
