/*
 * Wraps another SSLSocketFactory: every createSocket overload calls the delegate and passes the
 * result through noSSLv3. That step removes each enabled protocol whose name starts with "SSL" and
 * hooks a handshake listener. The listener stamps one shared time field, so getSslEnd gives the
 * time of the latest handshake finished by any socket this factory made, not one chosen socket.
 * Cipher suite queries pass straight through to the delegate.
 */
package com.telberen.utils.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * SSL socket factory whose sockets never speak SSLv3 (only TLS protocols stay enabled). It also
 * records when the last TLS handshake of its sockets completed, for the cost figures of
 * TelberenClient.
 */
public class NoSSLv3SocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory delegate;
    /**
     * The field is written from handshake-completed callbacks, which may run on another thread
     * than the one calling getSslEnd; volatile makes the latest write visible there.
     */
    private volatile long sslEnd = 0;

    public NoSSLv3SocketFactory() {
        // With no argument, the factory wraps the process-wide default of HttpsURLConnection.
        this(HttpsURLConnection.getDefaultSSLSocketFactory());
    }

    public NoSSLv3SocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * System.currentTimeMillis() when the last handshake finished, 0 before any.
     */
    public long getSslEnd() {
        return sslEnd;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over the already connected socket s; autoClose decides whether
        // closing the TLS socket also closes s.
        return noSSLv3(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return noSSLv3(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return noSSLv3(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return noSSLv3(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return noSSLv3(delegate.createSocket(address, port, localAddress, localPort));
    }

    private Socket noSSLv3(Socket socket) {
        // A socket that is not an SSLSocket is returned untouched, with no filtering and no
        // listener.
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            List<String> protocols = new ArrayList<>();
            for (String protocol : sslSocket.getEnabledProtocols()) {
                // The filter works on names: {"SSLv3", "TLSv1.2", "TLSv1.3"} becomes {"TLSv1.2",
                // "TLSv1.3"}. If only SSL names were enabled, the array passed on is empty.
                if (!protocol.startsWith("SSL")) {
                    protocols.add(protocol);
                }
            }
            sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
            // Each socket gets its own listener, but all of them write the same field, so a later
            // handshake on any socket overwrites an earlier value.
            sslSocket.addHandshakeCompletedListener(event -> sslEnd = System.currentTimeMillis());
        }
        return socket;
    }
}
