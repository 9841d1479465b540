package com.telberen.client;

import java.net.HttpURLConnection;

/**
 * One HTTP request of the cloud API: method, URI, body and content type that build() fills in,
 * and the signing TelberenClient asks for before it sends.
 */
public abstract class TelberenRequest {
    public enum Method {
        GET,
        POST
    }

    private Method method = Method.GET;
    private String uri = "";
    private String body = "";
    private String contentType;
    private int keepAlive = 0;
    private boolean supportGzip = false;

    /**
     * Fills method, URI, body and content type. TelberenClient sends nothing when this is false.
     */
    public abstract boolean build();

    /**
     * Adds the signature headers to the connection. False means the request must not be sent.
     */
    public abstract boolean sign(HttpURLConnection connection, String username, String password,
                                 String date, String sessionId, String requestId);

    /**
     * Returns the signature headers as "Name: value" lines joined by CRLF, or "" on failure.
     */
    public abstract String sign(String uri, String method, String username, String password,
                                String date, String sessionId, String requestId);

    /**
     * The empty response of this request's type, which TelberenClient fills and parses.
     */
    public abstract TelberenResponse createResponse();

    public String getBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * 1 asks for a kept-alive connection (TelberenClient.requestEx), anything else for one
     * connection per request.
     */
    public int getKeepAlive() {
        return keepAlive;
    }

    public Method getMethod() {
        return method;
    }

    public String getUri() {
        return uri;
    }

    public boolean isSupportGzip() {
        return supportGzip;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setKeepAlive(int keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void setSupportGzip(boolean supportGzip) {
        this.supportGzip = supportGzip;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
