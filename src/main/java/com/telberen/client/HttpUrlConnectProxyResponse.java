package com.telberen.client;

/**
 * What HttpUrlConnectProxy.request read back: status, message, body, the x-pcs-date and
 * x-pcs-session-id headers, and the time the TLS handshake and the whole call took (ms).
 */
public class HttpUrlConnectProxyResponse {
    private int respCode;
    private String respMsg = "";
    private String body = "";
    private String sessionId = "";
    private String date = "";
    private long sslCost;
    private long apiCost;

    HttpUrlConnectProxyResponse(int respCode, String respMsg, String body, String sessionId,
                                String date, long sslCost, long apiCost) {
        this.respCode = respCode;
        this.respMsg = respMsg;
        this.body = body;
        this.sessionId = sessionId;
        this.date = date;
        this.sslCost = sslCost;
        this.apiCost = apiCost;
    }

    public int getRespCode() {
        return respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public String getBody() {
        return body;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getDate() {
        return date;
    }

    public long getSslCost() {
        return sslCost;
    }

    public long getApiCost() {
        return apiCost;
    }
}
