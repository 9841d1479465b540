/*
 * Plain holder for a proxy server's host, port, protocol number and keep-alive flag. KeepAlive
 * defaults to 1. The host stays null and the port and protocol stay zero until their setters are
 * called.
 */
package com.lorreno.common.rest.client;

public final class ProxySeverParameter {
    private String Host;//服务器地址
    private int Port;//服务端口
    private int Protocol;
    private int KeepAlive;//keep alive

    public ProxySeverParameter() {
        KeepAlive = 1;
    }

    public String getHost() {
        return Host;
    }

    public int getKeepAlive() {
        return KeepAlive;
    }

    public int getPort() {
        return Port;
    }

    public int getProtocol() {
        return Protocol;
    }

    public void setHost(String host) {
        Host = host;
    }

    public void setKeepAlive(int keepAlive) {
        KeepAlive = keepAlive;
    }

    public void setPort(int port) {
        Port = port;
    }

    public void setProtocol(int protocol) {
        Protocol = protocol;
    }

    @Override
    public String toString() {
        return "SeverParameter{" +
                "Host='" + Host + '\'' +
                ", Port=" + Port +
                ", Protocol=" + Protocol +
                ", KeepAlive=" + KeepAlive +
                '}';
    }
}
