/*
 * Sends one signed HTTP request to the API server and reads the answer into an
 * HttpUrlConnectProxyResponse. createConnection builds the TLS socket factory for HTTPS hosts, and
 * request installs it on each new HttpURLConnection. request turns the CRLF-separated signature
 * lines into headers, writes the POST body (gzipped if asked) and collects status, body, the
 * x-pcs-date and session headers, and timings. The latest connection and its keep-alive flag stay
 * in fields, so close() can decide whether to disconnect.
 */
package com.telberen.client;

import com.telberen.utils.ssl.NoSSLv3SocketFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * One connection to the API server for TelberenClient.requestEx: sends a request whose signature
 * headers come as CRLF-separated "Name: value" lines, and reads the answer. With keep-alive the
 * platform's connection pool keeps the socket open between requests until close().
 */
public class HttpUrlConnectProxy {
    private final BaseLogger logger = TelberenClientEnvironment.getLogger();
    private final String host;
    /**
     * Positive means TLS; a host ending in ":443" gets TLS even when this is 0.
     */
    private final int https;
    /**
     * Set only by createConnection for a TLS host; while null, request leaves the connection's
     * default HTTPS factory in place.
     */
    private NoSSLv3SocketFactory socketFactory;
    /**
     * The connection of the latest request, kept so close() can act on it after request has
     * returned.
     */
    private HttpURLConnection connection;
    private String username = "";
    private boolean keepAlive;

    public HttpUrlConnectProxy(String host, int https) {
        this.host = host;
        this.https = https;
    }

    /**
     * Prepares TLS (trusting the CA file of TelberenClientEnvironment.setCaInfo when one is set).
     * False when the host is empty or the CA file cannot be read.
     */
    public boolean createConnection() {
        if (host == null || host.isEmpty()) {
            logger.e("createConnection: no host");
            return false;
        }
        // Example: host "api.server:443" with https 0 still takes this branch; "api.server:80"
        // with https 0 skips it and returns true.
        if (https > 0 || host.endsWith(":443")) {
            try {
                String caPath = TelberenClientEnvironment.getCaPath();
                if (caPath != null) {
                    KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    // load(null, null) starts an empty store of the default type without reading
                    // any file.
                    keyStore.load(null, null);
                    try (InputStream in = new FileInputStream(caPath)) {
                        // Each certificate in the PEM file gets its own alias (ca0, ca1, ...), so
                        // a bundle of several CAs keeps all of them; one shared alias would leave
                        // only the last.
                        int i = 0;
                        for (Certificate cert : CertificateFactory.getInstance("X.509").generateCertificates(in)) {
                            keyStore.setCertificateEntry("ca" + i++, cert);
                        }
                    }
                    // Trust managers built from this store replace the platform defaults, so
                    // server certificates are checked against the file's CAs.
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    tmf.init(keyStore);
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(null, tmf.getTrustManagers(), null);
                    // request later reads getSslEnd from this wrapper to work out the TLS cost.
                    socketFactory = new NoSSLv3SocketFactory(context.getSocketFactory());
                } else {
                    socketFactory = new NoSSLv3SocketFactory();
                }
            } catch (Exception e) {
                // An unreadable file or a bad certificate makes the whole call fail, and no
                // connection is prepared.
                logger.e("createConnection: CA load failed: " + e.getMessage());
                return false;
            }
        }
        return true;
    }

    /**
     * Recorded for the log; the credentials themselves travel in the signature headers.
     */
    public void setAuth(String username, String password) {
        // A null username becomes "" so the log shows "[]".
        this.username = username == null ? "" : username;
    }

    /**
     * Null when the request could not be sent or no answer came.
     */
    public HttpUrlConnectProxyResponse request(String url, String method, String contentType,
                                               String signature, String body, boolean gzip,
                                               int timeout, int keepAlive) {
        long start = System.currentTimeMillis();
        // Kept in a field because close() runs after request returns and must know whether this
        // connection may stay pooled.
        this.keepAlive = keepAlive == 1;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection instanceof HttpsURLConnection && socketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
            }
            connection.setRequestMethod(method);
            if (contentType != null) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            // Each line is split at its first ": ". For example, "x-pcs-nonce: ab12" sets header
            // x-pcs-nonce to "ab12". A line without ": ", or one starting with it (colon -1 or 0),
            // is skipped.
            for (String line : signature.split("\r\n")) {
                int colon = line.indexOf(": ");
                if (colon > 0) {
                    connection.setRequestProperty(line.substring(0, colon), line.substring(colon + 2));
                }
            }
            // A timeout of 0 or less keeps the platform defaults; a positive one, in milliseconds,
            // bounds both the connect and each read.
            if (timeout > 0) {
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
            }
            connection.setRequestProperty("Accept-Encoding", "gzip");
            // This has to match the stream chosen for the body below, or the server would misread
            // it.
            connection.setRequestProperty("Content-Encoding", gzip ? "gzip" : "identity");
            connection.setRequestProperty("Connection", keepAlive == 1 ? "keep-alive" : "close");
            logger.d("request " + method + " " + url + " as [" + username + "]");
            // Only POST writes a body; opening the output stream starts the request. Other methods
            // connect with nothing sent.
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                // A null body is sent as zero bytes.
                byte[] data = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
                // Closing the GZIPOutputStream in try-with-resources writes the gzip trailer;
                // without that close the compressed body would be cut short.
                try (OutputStream out = gzip ? new GZIPOutputStream(connection.getOutputStream())
                        : connection.getOutputStream()) {
                    out.write(data);
                }
            } else {
                connection.connect();
            }
            // This waits for the answer. A timeout or refused connection here throws IOException
            // and ends in the null return.
            int code = connection.getResponseCode();
            String text = "";
            // For codes of 400 and up the body comes on the error stream, because getInputStream
            // throws for them.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                String encoding = connection.getContentEncoding();
                // Decompress only when the server says the answer is gzipped, which the
                // Accept-Encoding header allows it to do.
                if (encoding != null && encoding.contains("gzip")) {
                    in = new GZIPInputStream(in);
                }
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
                in.close();
                // The body is always read to the end, but only a 200 answer keeps it as text. Any
                // other code gives "", so callers see only the code and message.
                text = code == 200 ? buffer.toString("UTF-8") : "";
            }
            long end = System.currentTimeMillis();
            // Counted from the start of this call to the handshake end the factory recorded.
            // Example: start 1000 and sslEnd 1120 give 120 ms. With no factory or no recorded end
            // it is 0.
            long sslCost = socketFactory != null && socketFactory.getSslEnd() > 0
                    ? socketFactory.getSslEnd() - start : 0;
            // A missing session header becomes "", while a missing x-pcs-date header stays null.
            String session = connection.getHeaderField("x-pcs-session-id");
            return new HttpUrlConnectProxyResponse(code, connection.getResponseMessage(), text,
                    session == null ? "" : session, connection.getHeaderField("x-pcs-date"),
                    sslCost, end - start);
        } catch (IOException e) {
            logger.e("request failed, url[" + url + "]: " + e.getMessage());
            return null;
        }
    }

    /**
     * Without keep-alive the socket is closed; with it, it goes back to the pool.
     */
    public void close() {
        if (connection != null) {
            // disconnect closes the socket; skipping it with keep-alive lets the pool reuse the
            // socket for the next request.
            if (!keepAlive) {
                connection.disconnect();
            }
            connection = null;
        }
    }
}
