/*
 * Mutable holder for a Wi-Fi network's SSID, password and link value, with plain getters and
 * setters and no checks on any field.
 */
package com.mm.android.ralbera.devices.setting.settingevent;

public class OperateWifiParms {

    private String link;
    private String SSID;
    private String password;
    /**
     * Arguments come as ssid, link, password, which is not the field order.
     */
    public OperateWifiParms(String ssid, String link, String password) {
        this.SSID = ssid;
        this.link = link;
        this.password = password;
    }



    public String getLink() {
        return link;
    }

    public String getPassword() {
        return password;
    }

    public String getSSID() {
        return SSID;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }


}
