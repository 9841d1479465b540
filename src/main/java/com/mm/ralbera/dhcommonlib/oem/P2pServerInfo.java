package com.mm.ralbera.dhcommonlib.oem;

/**
 * The writable form of the P2P server entry, filled element by element from the config XML.
 */
public class P2pServerInfo extends ServerInfo2 {

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setWebHost(String webHost) {
        this.webHost = webHost;
    }
}
