package com.mm.ralbera.dhcommonlib.p2plogin;

/**
 * What a P2P device login needs: the device's serial number and id, its credentials (plain), its
 * port and RTSP port, the login type and the P2P servers to reach it through.
 */
public class DeviceInfo {
    public String sn;
    public String deviceId;
    public String userName;
    public String password;
    public int port;
    public int rtspPort;
    public int loginType;
    public String p2pServer;
    public String[] p2pServers;
}
