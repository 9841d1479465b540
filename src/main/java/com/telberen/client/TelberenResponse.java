package com.telberen.client;

/**
 * The HTTP answer to a TelberenRequest: status code and message, body, session id and the
 * server's date, plus the API return code and description that parse() reads from the body.
 */
public abstract class TelberenResponse {
    private int code;
    private String desc;
    private String body;
    private String sessionId;
    private String dateStr;
    protected int apiRetCode;
    protected String apiRetDesc;

    /**
     * Name of the response header that carries the server's date. TelberenClient signs again with
     * that date when the server refuses a request's date (412).
     */
    public abstract String getDateHeader();

    /**
     * Reads the body; TelberenClient calls it only for HTTP 200.
     */
    public abstract void parse();

    public int getApiRetCode() {
        return apiRetCode;
    }

    public String getApiRetDesc() {
        return apiRetDesc;
    }

    public String getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }

    public String getDateStr() {
        return dateStr;
    }

    public String getDesc() {
        return desc;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
