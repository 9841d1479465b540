package com.mm.ralbera.dhcommonlib.oem;

/**
 * The P2P server of the OEM config: its host, port and web-service address. The config loader
 * fills it as a {@link P2pServerInfo}; readers get it through {@link OEMMoudle#getServerConfig()}.
 */
public class ServerInfo2 {
    protected String host = "";
    protected int port;
    protected String webHost = "";

    public String getHost() {
        return host;
    }

    /**
     * The same value as getHost.
     */
    public String getIp() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /**
     * The p2pWebServices address of the config.
     */
    public String getP2pAddress() {
        return webHost;
    }
}
