package com.lorreno.lcsdk.login;

/**
 * One server of the server configuration: type ("p2p", "pss"), host and port.
 */
public class ServerInfo {
    public String type;
    public String host;
    public int port;
}
