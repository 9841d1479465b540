package com.mm.ralbera.dhcommonlib.p2plogin;

import java.io.Serializable;

/**
 * One extra P2P tunnel of a device login: the link type and the device port it leads to. Gson
 * writes it into the device list handed to the P2P component, so the field names are the JSON
 * keys.
 */
public class ExtP2PInfo implements Serializable {
    int Type;
    int DstPort;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getDstPort() {
        return DstPort;
    }

    public void setDstPort(int dstPort) {
        DstPort = dstPort;
    }
}
