/*
 * Serializable holder of a device's P2P login settings: serial, type, port, user, password and a
 * list of extra P2P entries. The constructor starts that list empty so callers can add to it
 * through the getter. The setter replaces the list outright.
 */
package com.mm.ralbera.dhcommonlib.p2plogin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceLoginParams implements Serializable {
    /**
     * The fields are package-private, so classes in the same package can read or write them
     * directly.
     */
    List<ExtP2PInfo> extP2PInfo;
    String           Sn;
    int              Type;
    int              Port;
    String           User;
    String           Pwd;

    public DeviceLoginParams(String sn, int type, int port, String user, String pwd){
        Sn = sn;
        Type = type;
        Port = port;
        User = user;
        Pwd = pwd;
        // The list starts as an empty ArrayList, so getExtP2PInfo is non-null until a caller sets
        // another value.
        extP2PInfo = new ArrayList<>();
    }

    public List<ExtP2PInfo> getExtP2PInfo() {
        return extP2PInfo;
    }

    public int getPort() {
        return Port;
    }

    public String getPwd() {
        return Pwd;
    }

    public String getSn() {
        return Sn;
    }

    public int getType() {
        return Type;
    }

    public String getUser() {
        return User;
    }

    public void setExtP2PInfo(List<ExtP2PInfo> extP2PInfo) {
        this.extP2PInfo = extP2PInfo;
    }

    public void setPort(int port) {
        Port = port;
    }

    public void setPwd(String pwd) {
        Pwd = pwd;
    }

    public void setSn(String sn) {
        Sn = sn;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setUser(String user) {
        User = user;
    }
}
