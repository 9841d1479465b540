/*
 * Checks certificate chains by handing them to the platform's default X509 trust manager, found
 * through TrustManagerFactory with the default key store. When a server chain is refused, the
 * exception is rethrown with the host last given to setHost in its message, and the platform's
 * exception is kept as the cause. The host is static, so a single value set by setHost applies to
 * every instance.
 */
package com.telberen.utils.ssl;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager of the API client's TLS connections: checks server chains against the platform's
 * trust store, and names the API host (set by TelberenClient.setHost) when a chain is refused.
 */
public class TrustAllX509TrustManager implements X509TrustManager {
    /**
     * The field is shared by all instances and threads and is read when a refusal message is
     * built; it stays "" until setHost is called.
     */
    private static volatile String host = "";

    public static void setHost(String apiHost) {
        // A null host is stored as "", so the message never prints "null".
        host = apiHost == null ? "" : apiHost;
    }

    private final X509TrustManager platform;

    public TrustAllX509TrustManager() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null KeyStore makes the factory use the platform's default trust store.
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        // If the factory returns more than one X509TrustManager, the loop keeps the last one.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
            }
        }
        if (found == null) {
            // Throwing here makes the constructor fail, so an instance always has a platform
            // manager to delegate to.
            throw new IllegalStateException("no platform X509TrustManager");
        }
        platform = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Client chains are passed to the platform unchanged; any exception it throws propagates
        // without the host being added.
        platform.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            platform.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            // The wrapped exception keeps the platform's exception as its cause, so the original
            // reason stays in the stack trace.
            throw new CertificateException("server certificate of " + host + " refused", e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platform.getAcceptedIssuers();
    }
}
