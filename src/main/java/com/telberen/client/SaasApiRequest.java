/*
 * Turns a SaaS method name and JSON content into a signed POST. buildSaasApi wraps the content as
 * {"data": ...} under the SaaS URI prefix, and both sign overloads build the same x-pcs-* header
 * set through signatureHeaders. The string form joins the headers as CRLF lines, which
 * HttpUrlConnectProxy splits back; the connection form sets them on an HttpURLConnection directly.
 * Signing hashes the body and content type that buildSaasApi stored, so a request must be built
 * before it is signed.
 */
package com.telberen.client;

import com.telberen.utils.Base64;
import com.telberen.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Base of the SaaS API requests: a JSON POST to the method's URI whose body is {"data": content},
 * signed with x-pcs-* headers.
 * <p>
 * Signature: x-pcs-signature is Base64(HMAC-SHA256(password, s)) with s the lines
 * method, Content-MD5, Content-Type, x-pcs-date, x-pcs-nonce, x-pcs-session-id ("" when none),
 * path (with query), joined by "\n". Content-MD5 is Base64(MD5(body)); the date is RFC 1123 in GMT.
 */
public abstract class SaasApiRequest extends TelberenRequest {
    /**
     * Set by buildSaasApi and sent as x-pcs-apiver; "" until then.
     */
    private String apiRevision = "";

    /**
     * jsonContent must be JSON object text; otherwise false is returned and nothing is set.
     * revision goes out as x-pcs-apiver.
     */
    public boolean buildSaasApi(String method, String jsonContent, String revision) {
        JSONObject body = new JSONObject();
        try {
            // Parsing comes first, so bad content returns false before any field changes. Example:
            // content {"id":1} gives the body {"data":{"id":1}}.
            body.put("data", new JSONObject(jsonContent));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        setMethod(Method.POST);
        setUri(TelberenClientEnvironment.getSaasPrefixUri() + method);
        setBody(body.toString());
        setContentType("application/json");
        apiRevision = revision;
        return true;
    }

    @Override
    public String sign(String uri, String method, String username, String password, String date,
                       String sessionId, String requestId) {
        Map<String, String> headers = signatureHeaders(method, uri, username, password, date,
                sessionId, requestId);
        // Null only when the user-agent JSON could not be built. The empty string tells the caller
        // not to send.
        if (headers == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // The headers come from a LinkedHashMap, so the lines keep the order signatureHeaders
        // added them in, with Content-MD5 first.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (sb.length() > 0) {
                sb.append("\r\n");
            }
            sb.append(header.getKey()).append(": ").append(header.getValue());
        }
        return sb.toString();
    }

    @Override
    public boolean sign(HttpURLConnection connection, String username, String password, String date,
                        String sessionId, String requestId) {
        // getFile gives the path together with its query, which is what the signed string ends
        // with.
        Map<String, String> headers = signatureHeaders(connection.getRequestMethod(),
                connection.getURL().getFile(), username, password, date, sessionId, requestId);
        if (headers == null) {
            return false;
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        return true;
    }

    private Map<String, String> signatureHeaders(String method, String path, String username,
                                                 String password, String date, String sessionId,
                                                 String requestId) {
        String clientUa;
        try {
            JSONObject ua = new JSONObject();
            ua.put("clientType", TelberenClientEnvironment.getClientUaClientType());
            ua.put("clientVersion", TelberenClientEnvironment.getClientUaClientVersion());
            ua.put("clientOV", TelberenClientEnvironment.getClientUaClientOV());
            ua.put("clientOS", TelberenClientEnvironment.getClientUaClientOS());
            ua.put("terminalModel", TelberenClientEnvironment.getClientUaTerminalModel());
            ua.put("terminalId", TelberenClientEnvironment.getClientUaTerminalId());
            ua.put("appid", TelberenClientEnvironment.getClientUaAppid());
            ua.put("project", TelberenClientEnvironment.getClientUaProject());
            ua.put("language", TelberenClientEnvironment.getClientUaLanguage());
            ua.put("clientProtocolVersion", TelberenClientEnvironment.getClientUaClientProtocolVersion());
            ua.put("timezoneOffset", TelberenClientEnvironment.getClientUaTimezoneOffset());
            // The user-agent JSON is Base64-encoded into the x-pcs-client-ua header; it is not
            // part of the signed string.
            clientUa = Base64.encode(ua.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        if (date == null) {
            // Locale.US keeps day and month names in English whatever the device language is.
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            date = format.format(new Date());
        }
        // The MD5 covers the exact body text that is sent, so the body must not change after
        // signing.
        String contentMd5 = Utils.base64Md5(getBody());
        String contentType = getContentType() == null ? "" : getContentType();
        // A new 32-character nonce is made for each signing. It must be the same value in the
        // signed string and in x-pcs-nonce, so it is made once here.
        String nonce = Utils.randomString(32);
        // A null session id is signed as an empty line, and its header is then left out. Example:
        // a POST with no session signs "POST", the MD5, "application/json", the date, the nonce,
        // "" and the path.
        String signed = method + "\n" + contentMd5 + "\n" + contentType + "\n" + date + "\n" + nonce
                + "\n" + (sessionId == null ? "" : sessionId) + "\n" + path;

        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Content-MD5", contentMd5);
        headers.put("x-pcs-username", username == null ? "" : username);
        headers.put("x-pcs-apiver", apiRevision);
        headers.put("x-pcs-version", TelberenClientEnvironment.getApiVersion());
        headers.put("x-pcs-nonce", nonce);
        headers.put("x-pcs-date", date);
        if (sessionId != null) {
            headers.put("x-pcs-session-id", sessionId);
        }
        // A null password signs with an empty key.
        headers.put("x-pcs-signature", Utils.hmacSha256Base64(password == null ? "" : password, signed));
        headers.put("x-pcs-client-ua", clientUa);
        // The request id is sent only when it is non-empty, and it is not covered by the
        // signature.
        if (requestId != null && !requestId.isEmpty()) {
            headers.put("x-pcs-request-id", requestId);
        }
        return headers;
    }
}
