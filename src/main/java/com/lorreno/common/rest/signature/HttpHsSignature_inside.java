package com.lorreno.common.rest.signature;

import com.telberen.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Signature of one REST request of the player SDK.
 * <p>
 * signSaas (x-pcs-*): Base64(HMAC-SHA256(password, s)) with s the lines method, Content-MD5,
 * Content-Type, date, nonce, session id ("" when none), path (with "?query" when set), joined by
 * "\n" - the same scheme the app's own cloud client uses.
 * <p>
 * auth / sign (x-hs-*): auth = Base64(HMAC-SHA256(appSecret, appKey \n date \n nonce)), and the
 * request signature = Base64(HMAC-SHA256(auth, method \n uriPath \n Content-MD5)).
 */
public class HttpHsSignature_inside {
    private String method = "";
    private String uriPath = "";
    private String uriQuery;
    private String clientUaInfo = "";
    private String version = "";
    private String contentMd5 = "";
    private String contentType = "";
    private String username = "";
    private String nonceCode = "";
    private String dateString;
    private String sessionId;
    private String requestId = "";
    private String svnRev = "";

    public void setMethod(String method) {
        this.method = method == null ? "" : method;
    }

    public void setUriPath(String uriPath) {
        this.uriPath = uriPath == null ? "" : uriPath;
    }

    public void setUriQuery(String uriQuery) {
        this.uriQuery = uriQuery;
    }

    public void setClientUaInfo(String clientUaInfo) {
        this.clientUaInfo = clientUaInfo;
    }

    public String getClientUaInfo() {
        return clientUaInfo;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setContentMd5(String contentMd5) {
        this.contentMd5 = contentMd5 == null ? "" : contentMd5;
    }

    public String getContentMd5() {
        return contentMd5;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType == null ? "" : contentType;
    }

    public void setUsername(String username) {
        this.username = username == null ? "" : username;
    }

    public String getUsername() {
        return username;
    }

    public void setNonceCode(String nonceCode) {
        this.nonceCode = nonceCode;
    }

    public String getNonceCode() {
        return nonceCode;
    }

    /** Sets the date as RFC 1123 text in GMT. */
    public void setDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        dateString = format.format(date);
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    /** The date set, or now when none was set. */
    public String getDateString() {
        if (dateString == null) {
            setDate(new Date());
        }
        return dateString;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId == null ? "" : requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setSvnRev(String svnRev) {
        this.svnRev = svnRev == null ? "" : svnRev;
    }

    public String getSvnRev() {
        return svnRev;
    }

    public String signSaas(String password) {
        String path = uriQuery == null || uriQuery.isEmpty() ? uriPath : uriPath + "?" + uriQuery;
        String signed = method + "\n" + contentMd5 + "\n" + contentType + "\n" + getDateString() + "\n"
                + nonceCode + "\n" + (sessionId == null ? "" : sessionId) + "\n" + path;
        return Utils.hmacSha256Base64(password == null ? "" : password, signed);
    }

    public String auth(String appKey, String appSecret, String date, String nonce) {
        return Utils.hmacSha256Base64(appSecret == null ? "" : appSecret, appKey + "\n" + date + "\n" + nonce);
    }

    public String sign(String httpMethod, String uriPath, String auth) {
        return Utils.hmacSha256Base64(auth, httpMethod + "\n" + uriPath + "\n" + contentMd5);
    }
}
