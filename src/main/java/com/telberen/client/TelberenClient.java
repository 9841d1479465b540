/*
 * Sends signed REST requests to a configured host over HTTP or HTTPS and wraps each reply in a
 * response object built by the request. Callers set the host, credentials and session id first,
 * since every attempt reads these fields; each public request method then calls a private
 * single-attempt method that builds, signs, sends, reads and wraps one exchange. The public
 * methods retry at most once, using the server's date header as the signing date, on a 412 or on a
 * 401 for URIs starting with /device. They parse the body only on 200. The attempts go out through
 * a plain HttpURLConnection using a shared TLS context, an HttpURLConnection with a per-call
 * socket factory that reports handshake timing, or HttpUrlConnectProxy.
 */
package com.telberen.client;

import com.telberen.utils.Utils;
import com.telberen.utils.ssl.NoSSLv3SocketFactory;

import com.telberen.utils.ssl.TrustAllX509TrustManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class TelberenClient {

    /**
     * Protocol selectors passed to setHost. Only PROTO_HTTPS is compared; any other value gives
     * plain http unless the host ends with ":443".
     */
    public static int PROTO_HTTP = 0;
    public static int PROTO_HTTPS = 1;

    /**
     * Host string with an optional port, such as "example.com:443". It is placed between the
     * scheme and the request URI, so it must not carry a scheme or a trailing slash.
     */
    private String host;
    private int protoType;

    /**
     * Credentials and session id handed to every sign call. The password holds whatever the chosen
     * setAuth variant stored.
     */
    private String username = "";
    private String password = "";
    private String sessionid = null;

    /**
     * Per-thread error state, so threads sharing one client read only their own last failure. It
     * is written only by request(Object, int) and never cleared.
     */
    private ThreadLocal<Integer> errorCode = new ThreadLocal<>();
    private ThreadLocal<String> errorDesc = new ThreadLocal<>();
    private BaseLogger logger = TelberenClientEnvironment.getLogger();

    /**
     * Performs one exchange: build, choose the scheme, set the method, sign, set headers, send,
     * then read the body only on 200. A null signDate is passed straight to sign. It returns null
     * when build or sign fails and lets I/O errors propagate.
     */
    private TelberenResponse requestOnce(TelberenRequest request, int timeout, String signDate)
            throws IOException {
        if (!request.build()) {
            logger.e("request build fail.");
            return null;
        }

        logger.i("Request : " + request.getUri());

        // These setters are static, so they change redirect handling for every HttpURLConnection
        // in the JVM, not just this one.
        HttpURLConnection.setFollowRedirects(true);
        HttpsURLConnection.setFollowRedirects(true);

        HttpURLConnection connection = null;

        // A host ending in ":443" forces https even when protoType says http.
        if (host.endsWith(":443") || protoType == PROTO_HTTPS) {
            String url = "https://" + host + request.getUri();
            connection = (HttpsURLConnection) new URL(url).openConnection();
            // set hostname verifier
            HostnameVerifier hostnameVerifier = HttpsURLConnection
                    .getDefaultHostnameVerifier();
            HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
            httpsConnection.setHostnameVerifier(hostnameVerifier);
            // set socket factory
            SSLSocketFactory socketFactory = SingletonHolder.context
                    .getSocketFactory();
            httpsConnection.setSSLSocketFactory(socketFactory);
        } else {
            String url = "http://" + host + request.getUri();
            connection = (HttpURLConnection) new URL(url).openConnection();
        }

        switch (request.getMethod()) {
            case POST:
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type",
                        request.getContentType());
                break;
            default:
                connection.setRequestMethod("GET");
                break;
        }

        // Signing runs after the method and Content-Type are set, so the request may read them
        // from the connection. It passes an empty JSON body, unlike the timed variants.
        if (!request.sign(connection, username, password, signDate, sessionid,
                "")) {
            logger.e("request sign fail.");
            return null;
        }

        // Zero or negative timeouts leave the connection's default timeouts in place.
        if (timeout > 0) {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
        }
        // The server may always gzip its reply. Content-Encoding instead describes the request
        // body and mirrors isSupportGzip, so it must match how the body is written below.
        connection.setRequestProperty("Accept-Encoding", "gzip");
        if (request.isSupportGzip()) {
            connection.setRequestProperty("Content-Encoding", "gzip");
        } else {
            connection.setRequestProperty("Content-Encoding", "identity");
        }

        // Asks the server to close the connection after this exchange, so no connection is kept
        // alive between attempts.
        connection.setRequestProperty("Connection", "close");

        String ret = new String();
        StringBuffer sbResult = new StringBuffer();
        logger.d("rest request Method[" + connection.getRequestMethod() + "]");
        // Only POST writes a body. For GET, connect() opens the connection explicitly before
        // getResponseCode is read.
        if (connection.getRequestMethod() == "POST") {
            connection.setDoOutput(true);
            if (request.isSupportGzip()) {
                // finish() writes the gzip trailer before close. The bytes are UTF-8 encoded
                // before compression.
                GZIPOutputStream gzipout = new GZIPOutputStream(
                        connection.getOutputStream());
                String data = request.getBody();
                gzipout.write(data.getBytes("UTF-8"));
                gzipout.finish();

                gzipout.flush();
                gzipout.close();
            } else {
                connection.getOutputStream()
                        .write(request.getBody().getBytes("UTF-8"));
                connection.getOutputStream().flush();
                connection.getOutputStream().close();
            }
        } else {
            connection.connect();
        }
        int code = connection.getResponseCode();
        logger.d("httpRequest code:[" + code + "]");
        // A non-200 status leaves the body as the empty string; the status and message are still
        // copied into the response below.
        if (code == 200) {
            String line;
            InputStream in = connection.getInputStream();
            // The reply is unzipped only when its Content-Encoding contains "gzip"; otherwise the
            // raw stream is read.
            if (connection.getContentEncoding() != null
                    && connection.getContentEncoding().contains("gzip")) {
                GZIPInputStream isin = new GZIPInputStream(
                        connection.getInputStream());
                in = isin;
            }

            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(in, "UTF-8"));
            // readLine drops line terminators, so a multi-line body "a\nb" is stored as "ab".
            while ((line = reader.readLine()) != null) {
                sbResult.append(line);
            }
            reader.close();
            ret = sbResult.toString();
            logger.d("full response: " + sbResult.toString());
        } else {
            logger.e("httpRequest error code:" + code);
        }

        // The response type comes from the request. Its date header name decides which header is
        // copied into dateStr, and that value drives the retry in the public callers.
        TelberenResponse response = request.createResponse();
        response.setCode(connection.getResponseCode());
        response.setDesc(connection.getResponseMessage());
        response.setBody(ret);
        // The session id comes from the "x-pcs-session-id" header and is null when that header is
        // absent.
        response.setSessionId(connection.getHeaderField("x-pcs-session-id"));
        String dateheader = connection.getHeaderField(response.getDateHeader());
        if (dateheader != null) {
            response.setDateStr(dateheader);
        }
        return response;
    }

    /**
     * Same flow as requestOnce, with two differences: reqJsonBody is passed to sign, and timing
     * goes to ssl_cost[0] and api_cost[0]. Both arrays need at least one element. Both values are
     * set to -1 when the status is not 200.
     */
    private TelberenResponse requestOnce_cost(TelberenRequest request,
                                            long[] ssl_cost, long[] api_cost, int timeout, String signDate, String reqJsonBody)
            throws IOException {
        if (!request.build()) {
            logger.e("request build fail.");
            return null;
        }

        logger.i("Request : " + request.getUri());

        HttpURLConnection.setFollowRedirects(true);
        HttpsURLConnection.setFollowRedirects(true);

        HttpURLConnection connection = null;

        // A new factory per call, so its getSslEnd value belongs to this attempt only. On the http
        // path it is never attached to the connection.
        NoSSLv3SocketFactory noSSLv3Factory = new NoSSLv3SocketFactory();

        if (host.endsWith(":443") || protoType == PROTO_HTTPS) {
            String url = "https://" + host + request.getUri();
            connection = (HttpsURLConnection) new URL(url).openConnection();
            // set hostname verifier
            HostnameVerifier hostnameVerifier = HttpsURLConnection
                    .getDefaultHostnameVerifier();
            HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
            httpsConnection.setHostnameVerifier(hostnameVerifier);
            // set socket factory
            SSLSocketFactory socketFactory = noSSLv3Factory;
            httpsConnection.setSSLSocketFactory(socketFactory);
        } else {
            String url = "http://" + host + request.getUri();
            connection = (HttpURLConnection) new URL(url).openConnection();
        }

        switch (request.getMethod()) {
            case POST:
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type",
                        request.getContentType());
                break;
            default:
                connection.setRequestMethod("GET");
                break;
        }

        if (!request.sign(connection, username, password, signDate, sessionid,
                reqJsonBody)) {
            logger.e("request sign fail");
            return null;
        }

        if (timeout > 0) {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
        }
        connection.setRequestProperty("Accept-Encoding", "gzip");
        if (request.isSupportGzip()) {
            connection.setRequestProperty("Content-Encoding", "gzip");
        } else {
            connection.setRequestProperty("Content-Encoding", "identity");
        }

        connection.setRequestProperty("Connection", "close");

        String ret = new String();
        StringBuffer sbResult = new StringBuffer();
        long time1;
        logger.d("rest request Method[" + connection.getRequestMethod() + "]");
        if (connection.getRequestMethod() == "POST") {
            connection.setDoOutput(true);
            // time1 is taken just before the body is written or the GET connects, so connection
            // setup and signing are not counted.
            time1 = System.currentTimeMillis();
            if (request.isSupportGzip()) {
                GZIPOutputStream gzipout = new GZIPOutputStream(
                        connection.getOutputStream());
                gzipout.write(request.getBody().getBytes("UTF-8"));
                gzipout.finish();

                gzipout.flush();
                gzipout.close();
            } else {
                connection.getOutputStream()
                        .write(request.getBody().getBytes("UTF-8"));
                connection.getOutputStream().flush();
                connection.getOutputStream().close();
            }
        } else {
            time1 = System.currentTimeMillis();
            connection.connect();
        }
        int code = connection.getResponseCode();

        long time2 = System.currentTimeMillis();
        // ssl_cost is the factory's handshake end time minus time1; api_cost covers the span up to
        // the response status. For example, with time1 = 1000, sslEnd = 1040 and time2 = 1200, the
        // costs are 40 and 200.
        ssl_cost[0] = noSSLv3Factory.getSslEnd() - time1;
        api_cost[0] = time2 - time1;
        if (code == 200) {
            String line;
            InputStream in = connection.getInputStream();
            if (connection.getContentEncoding() != null
                    && connection.getContentEncoding().contains("gzip")) {
                GZIPInputStream isin = new GZIPInputStream(
                        connection.getInputStream());
                in = isin;
            }

            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(in, "UTF-8"));
            while ((line = reader.readLine()) != null) {
                sbResult.append(line);
            }
            reader.close();
            ret = sbResult.toString();
        } else {
            // -1 marks a non-200 result in both outputs, replacing the values computed above.
            ssl_cost[0] = -1;
            api_cost[0] = -1;
            logger.e("httpRequest error code:" + code);
        }

        TelberenResponse response = request.createResponse();
        response.setCode(connection.getResponseCode());
        response.setDesc(connection.getResponseMessage());
        response.setBody(ret);
        response.setSessionId(connection.getHeaderField("x-pcs-session-id"));
        String dateheader = connection.getHeaderField(response.getDateHeader());
        if (dateheader != null) {
            response.setDateStr(dateheader);
        }
        return response;
    }

    /**
     * Variant that delegates transport to HttpUrlConnectProxy. Signing produces an authorization
     * string from the URI and method instead of writing headers onto a connection. Timing comes
     * from the proxy response, and the proxy is closed after a null reply and after a normal
     * reply.
     */
    private TelberenResponse requestOnce_costEx(TelberenRequest request,
                                              long[] ssl_cost, long[] api_cost, int timeout, String signDate, String reqJsonBody)
            throws IOException {
        if (!request.build()) {
            logger.e("request build fail.");
            return null;
        }

        logger.i("Request : " + request.getUri());

        // The proxy gets host and protoType separately, but the URL below still follows the ":443"
        // rule.
        HttpUrlConnectProxy connector = new HttpUrlConnectProxy(host, protoType);
        String url = "";

        if (host.endsWith(":443") || protoType == PROTO_HTTPS) {
            url = "https://" + host + request.getUri();
        } else {
            url = "http://" + host + request.getUri();
        }

        String contentType = null;
        String method = "GET";
        switch (request.getMethod()) {
            case POST:
                contentType = request.getContentType();
                method = "POST";
                break;
            default:
                break;
        }
        // An empty or null authorization string counts as a signing failure. Signing happens
        // before any connection is created.
        String authorization = request.sign(request.getUri(), method, username,
                password, signDate, sessionid, reqJsonBody);
        if (authorization == null || authorization.length() <= 0) {
            logger.e("request sign fail.");
            return null;
        }

        if (!connector.createConnection()) {
            logger.e("request createConnection fail.");
            return null;
        }

        // The stored credentials go to the proxy in addition to being used for signing.
        connector.setAuth(username, password);
        HttpUrlConnectProxyResponse connectionResponse = connector
                .request(url, method, contentType, authorization,
                        request.getBody(), request.isSupportGzip(), timeout,
                        request.getKeepAlive());

        if (null == connectionResponse) {
            logger.e("request failed\n");
            connector.close();
            return null;
        }

        int code = connectionResponse.getRespCode();
        logger.d("httpRequest code:[" + code + "]");
        // Proxy-measured costs are copied first and overwritten with -1 when the status is not
        // 200, as in requestOnce_cost.
        ssl_cost[0] = connectionResponse.getSslCost();
        api_cost[0] = connectionResponse.getApiCost();
        if (code == 200) {
            logger.d("full response body: " + connectionResponse.getBody());
        } else {
            ssl_cost[0] = -1;
            api_cost[0] = -1;
            logger.e("httpRequest error code:" + code);
        }

        TelberenResponse response = request.createResponse();
        response.setCode(connectionResponse.getRespCode());
        response.setDesc(connectionResponse.getRespMsg());
        response.setBody(connectionResponse.getBody());
        response.setSessionId(connectionResponse.getSessionId());
        String date = connectionResponse.getDate();
        if (date != null) {
            response.setDateStr(date);
        }

        connector.close();
        return response;
    }

    private TelberenResponse requestOnce_with_uri(String uri, String reqDataStr,
                                                long[] ssl_cost, long[] api_cost, int timeout, String signDate, String reqJsonBody, boolean supportGZIP) {
        // Expects a non-null uri; an empty one returns null without building a request.
        if (uri.isEmpty()) {
            logger.e("uri is empty");
            return null;
        }

        TelberenResponse response = null;
        // A fresh JSON POST request is built on every call, so the retry in request_with_uri signs
        // and sends a new object with the same body.
        TelberenRequest request = new SaasApiRequestEx();
        request.setMethod(TelberenRequest.Method.POST);
        request.setUri(uri);
        request.setBody(reqDataStr);
        request.setSupportGzip(supportGZIP);
        request.setContentType("application/json");

        // Any exception, including I/O failures, is logged and turned into null, so callers cannot
        // tell a transport error from a build or sign failure.
        try {
            response = requestOnce_cost(request, ssl_cost, api_cost, timeout, signDate, reqJsonBody);
        } catch (Exception e) {
            logger.e("requestOnce_cost failed: " + e.getMessage());
            response = null;
        }

        return response;
    }

    /**
     * @return the errorCode
     */
    public int getErrorCode() {
        // Returns 0 when this thread has never stored an error.
        return errorCode.get() == null ? 0 : errorCode.get();
    }

    /**
     * @return the errorDesc
     */
    public String getErrorDesc() {
        return errorDesc.get();
    }

    /**
     * Sends one request and retries at most once with the server date as the signing date. A 412,
     * or a 401 on a /device URI, triggers the retry only if the reply carried the date header. The
     * unchecked cast means the caller's T must match what createResponse builds, or a
     * ClassCastException occurs at the call site.
     */
    @SuppressWarnings("unchecked")
    public <T extends TelberenResponse> T request(TelberenRequest request, int timeout)
            throws IOException {
        TelberenResponse response = requestOnce(request, timeout, null);
        if (response == null) {
            return null;
        }
        // if need again request
        if (response.getCode() == 412) {
            if (response.getDateStr() != null) {
                logger.w(
                        "Response 412, request again with date[" + response.getDateStr() + "]"
                );
                response = requestOnce(request, timeout,
                        response.getDateStr());
            }
        } else if (response.getCode() == 401 && request.getUri().startsWith("/device")) {
            if (response.getDateStr() != null) {
                logger.w("Dms response 401, request again with date[" + response.getDateStr() + "]");
                response = requestOnce(request, timeout, response.getDateStr());
            }
        }

        // log result
        logger.i(
                "Response: " + response.getCode() + " " + response.getDesc()
        );
        // parse Response body;
        if (response.getCode() == 200) {
            response.parse();
        }
        return (T) response;
    }

    /**
     * Reflective entry point that maps an inner RequestData object to its enclosing request class
     * and returns the response's public data field. It reports failures through the thread-local
     * error fields, and returns null on any failure.
     */
    public <T> T request(Object data, int timeout) throws IOException {
        String className = data.getClass().getName();
        // Inner classes are named Outer$Inner, so only objects whose class is a nested RequestData
        // are accepted.
        if (!className.endsWith("$RequestData")) {
            errorCode.set(-1);
            errorDesc.set("wrong input object");
            return null;
        }
        // Strips the suffix: "com.x.Foo$RequestData" becomes "com.x.Foo". That class needs a
        // public no-argument constructor and a public field named data.
        className = className.substring(0, className.length()
                - "$RequestData".length());
        try {
            TelberenRequest request = (TelberenRequest) Class.forName(className)
                    .newInstance();
            Field dataField = request.getClass().getField("data");
            dataField.set(request, data);
            TelberenResponse response = request(request, timeout);
            if (response != null) {
                if (response.getCode() == 200) {
                    // An HTTP 200 still fails unless the API return code is 1000 or 0. Otherwise
                    // the API's code and description are stored, not the HTTP ones.
                    if (response.getApiRetCode() == 1000 || response.getApiRetCode() == 0) {
                        Field respDataField = response.getClass().getField(
                                "data");
                        return (T) respDataField.get(response);
                    } else {
                        errorCode.set(response.getApiRetCode());
                        errorDesc.set(response.getApiRetDesc());
                    }
                } else {
                    errorCode.set(response.getCode());
                    errorDesc.set(response.getDesc());
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same retry and parse rules as request, but every attempt goes through requestOnce_costEx.
     * The cost arrays hold the last attempt's values.
     */
    @SuppressWarnings("unchecked")
    public <T extends TelberenResponse> T requestEx(TelberenRequest request, int timeout,
                                                  long[] ssl_cost, long[] api_cost, String reqJsonBody) throws IOException {
        TelberenResponse response = requestOnce_costEx(request, ssl_cost, api_cost, timeout, null, reqJsonBody);
        if (response == null) {
            return null;
        }

        // if need again request
        if (response.getCode() == 412) {
            if (response.getDateStr() != null) {
                logger.w("Response 412, request again with date[" + response.getDateStr() + "]");
                response = requestOnce_costEx(request, ssl_cost, api_cost, timeout, response.getDateStr(), reqJsonBody);
            }
        } else if (response.getCode() == 401 && request.getUri().startsWith("/device")) {
            if (response.getDateStr() != null) {
                logger.w("Dms response 401, request again with date[" + response.getDateStr() + "]");
                response = requestOnce_costEx(request, ssl_cost, api_cost, timeout, response.getDateStr(), reqJsonBody);
            }
        }

        // The retry can return null, so the result is checked before logging and parsing, and null
        // is passed back unchanged.
        if (response != null) {
            // log result
            logger.i("Response: " + response.getCode() + " " + response.getDesc());
            // parse Response body;
            if (response.getCode() == 200) {
                response.parse();
            }
        }

        return (T) response;
    }


    /**
     * Same retry rules, using requestOnce_cost. The retried attempt overwrites the costs of the
     * first one.
     */
    @SuppressWarnings("unchecked")
    public <T extends TelberenResponse> T request_cost(TelberenRequest request, int timeout,
                                                     long[] ssl_cost, long[] api_cost, String reqJsonBody) throws IOException {
        TelberenResponse response = requestOnce_cost(request, ssl_cost, api_cost, timeout, null, reqJsonBody);
        if (response == null) {
            return null;
        }

        // if need again request
        if (response.getCode() == 412) {
            if (response.getDateStr() != null) {
                logger.w("Response 412, request again with date[" + response.getDateStr() + "]");
                response = requestOnce_cost(request, ssl_cost, api_cost, timeout, response.getDateStr(), reqJsonBody);
            }
        } else if (response.getCode() == 401 && request.getUri().startsWith("/device")) {
            if (response.getDateStr() != null) {
                logger.w("Dms response 401, request again with date[" + response.getDateStr() + "]");
                response = requestOnce_cost(request, ssl_cost, api_cost, timeout, response.getDateStr(), reqJsonBody);
            }
        }

        if (response != null) {
            // log result
            logger.i("Response: " + response.getCode() + " " + response.getDesc());
            // parse Response body;
            if (response.getCode() == 200) {
                response.parse();
            }
        }

        return (T) response;
    }

    /**
     * Retrying wrapper around requestOnce_with_uri. The /device check uses the raw uri argument.
     */
    public SaasApiRequestEx.Response request_with_uri(String uri, String reqDataStr, int timeout,
                                                       long[] ssl_cost, long[] api_cost, String reqJsonBody, boolean supportGZIP) throws IOException {
        TelberenResponse response = requestOnce_with_uri(uri, reqDataStr, ssl_cost, api_cost, timeout, null, reqJsonBody, supportGZIP);
        if (response == null) {
            return null;
        }

        // if need again request
        if (response.getCode() == 412) {
            if (response.getDateStr() != null) {
                logger.w("Response 412, request again with date[" + response.getDateStr() + "]");
                response = requestOnce_with_uri(uri, reqDataStr, ssl_cost, api_cost, timeout, response.getDateStr(), reqJsonBody, supportGZIP);
            }
        } else if (response.getCode() == 401 && uri.startsWith("/device")) {
            if (response.getDateStr() != null) {
                logger.w("Dms response 401, request again with date[" + response.getDateStr() + "]");
                response = requestOnce_with_uri(uri, reqDataStr, ssl_cost, api_cost, timeout, response.getDateStr(), reqJsonBody, supportGZIP);
            }
        }

        if (response != null) {
            // log result
            logger.i("Response: " + response.getCode() + " " + response.getDesc());
            // parse Response body;
            if (response.getCode() == 200) {
                response.parse();
            }
        }

        // The cast holds because requestOnce_with_uri always builds a SaasApiRequestEx, whose
        // createResponse is expected to produce this Response type.
        return (SaasApiRequestEx.Response) response;
    }


    /**
     * 设置用户凭据
     *
     * @param username 用户名
     * @param password 密码
     */
    public void setAuth(String username, String password) {
        // The plain password is reduced to a lowercase MD5 hex string before storage. It is stored
        // only in that form.
        this.username = username;
        this.password = Utils.md5hex(password).toLowerCase();
    }

    /**
     * 设置用户凭据
     *
     * @param username 用户名
     * @param password 密码
     */
    public void setAuthWithMd5(String username, String password) {
        // The password is stored exactly as given, so the caller must already supply the form the
        // signer expects.
        this.username = username;
        this.password = password;
    }

    /**
     * 设置域用户凭据
     *
     * @param domain   域名
     * @param username 用户名
     * @param password 密码
     */
    public void setDomainAuth(String domain, String username, String password) {
        // The username becomes "domain/username", and the password is stored without hashing.
        this.username = domain + "/" + username;
        this.password = password;
    }

    /**
     * 设置服务器域名，以及使用的是http还是https
     */
    public void setHost(String host, int proto) {
        // Only stores values; nothing connects here. The host is also passed to the static
        // TrustAllX509TrustManager.setHost.
        this.host = host;
        this.protoType = proto;
        //设置ssl校验
        TrustAllX509TrustManager.setHost(host);
    }

    /**
     * A null session id is allowed; it is passed as-is to every sign call.
     */
    public void setSessionId(String sessionid) {
        this.sessionid = sessionid;
    }

    /**
     * Holder class whose static block runs on the first access to context, which gives one shared
     * TLS context without explicit locking.
     */
    private static class SingletonHolder {
        private static SSLContext context;

        static {
            try {
                context = SSLContext.getInstance("TLS");
                // Null arguments select the default key managers, trust managers and random
                // source. If getInstance or init throws, the error is only printed and context may
                // stay null or uninitialized, so the first HTTPS call in requestOnce would fail.
                context.init(null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
