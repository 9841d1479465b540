/*
 * Sends signed REST requests and turns the replies into response objects by one of two paths:
 * request uses HttpURLConnection in Java through requestOnce, while requestEx goes through the
 * native HttpUrlConnectProxy_inside via requestOnceEx. Host, protocol, credentials, session id and
 * third-party keys are instance state that the setters must fill before any request, and both
 * paths read them when signing. A 412 reply, or a 401 for a URI starting with /device, is retried
 * once with the date the server returned. A 200 reply is then parsed. The Object overload maps a
 * nested RequestData instance to its request class by reflection and records failures in
 * per-thread error fields.
 */
package com.lorreno.common.rest.client;

import com.lorreno.common.log.Logger;
import com.telberen.client.BaseLogger;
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
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class TelberenClient_inside {


	public TelberenClient_inside() {

		
	}

	/**
	 * May carry a port, and an ending of ":443" on its own is enough to select HTTPS.
	 */
	private String host;
	private int protoType;
	public static int PROTO_HTTP = 0;

	private String username = "";
	private String password = "";
	private String sessionid = null;
	private String appkey = ""; 
	private String appsecret = "";
	private String accessToken = "";

	public static int PROTO_HTTPS = 1;
	
	
	/**
	 * Builds a TLS SSLContext with default key managers, trust managers and randomness when the
	 * holder class is first used. A failure leaves context null.
	 */
	private static class SingletonHolder {
		private static SSLContext context = null;
		static {
			try {
				context = SSLContext.getInstance("TLS");
				context.init(null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * These are per thread, so getErrorCode and getErrorDesc report only the last failure recorded
	 * on the calling thread.
	 */
	private ThreadLocal<Integer> errorCode = new ThreadLocal<Integer>();
	private ThreadLocal<String> errorDesc = new ThreadLocal<String>();
	private BaseLogger logger = TelberenClientEnvironment_inside.getLogger();

	/**
	 * Returns null when build or signing fails, while IOException from opening, writing or reading
	 * reaches the caller. requestDate is null on a first attempt and carries the server's date on
	 * a retry.
	 */
	private  TelberenResponse_inside requestOnce(TelberenRequest_inside request,int connection_timeout, String  requestDate ) throws IOException {
		if (!request.build()) {
			Logger.e("LCSDK","request build fail.");
			return null;
		}
		Logger.d("HttpRequest",request.getBody().toString());
		Logger.i("LCSDK","Request : " + request.getUri());

		HttpURLConnection connection = null;
		// setFollowRedirects is a static setting, so this affects every HttpURLConnection in the
		// process.
		HttpURLConnection.setFollowRedirects(true);
		HttpsURLConnection.setFollowRedirects(true);
		// The factory is kept in a local so its recorded SSL end time can be read after the
		// exchange.
		NoSSLv3SocketFactory ssl = new NoSSLv3SocketFactory();
		// HTTPS is used when either condition holds. For example, host "h:443" with protoType 0
		// still goes over HTTPS.
		if (host.endsWith(":443") || protoType == PROTO_HTTPS) {
			URL url = new URL("https://" + host + request.getUri());
			HttpsURLConnection connection_https = (HttpsURLConnection)url.openConnection();
			connection = connection_https;
			connection_https.setSSLSocketFactory(ssl);
		}
			else {
			URL url = new URL("http://" + host + request.getUri());
			connection = (HttpURLConnection)url.openConnection();
		}
		// Only POST sets a content type; every other method is sent as GET.
		switch (request.getMethod()) {
		case POST:
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", request.getContentType());
			break;
		default:
			connection.setRequestMethod("GET");
			break;
		}

		boolean signRet = false;
		// The user type stored in the shared environment picks the signing scheme. The lorreNo
		// type signs with the session id and request id; any other type signs with the app key,
		// secret and access token. A failed signature in either branch ends the attempt with null.
		if(TelberenClientEnvironment_inside.getClient_ua_user() == TelberenClientEnvironment_inside.User.lorreNo) {
			signRet = request.sign(connection, username, password, requestDate, sessionid, request.getRequestId());
			if(! signRet){
				String msg="sign request sign fail";
				Logger.e("LCSDK",msg);
				return null;
			}
		} else {
			signRet = request.signForThird(connection, username, password, appkey, appsecret, requestDate, accessToken);
			if(! signRet){
				String msg="signForThird request sign fail.";
				Logger.e("LCSDK",msg);
				return null;
			}
		}
		
		// Both timeouts get the same value. Zero or a negative value leaves the connection's
		// defaults in place.
		if (connection_timeout > 0) {
			connection.setConnectTimeout(connection_timeout);
			connection.setReadTimeout(connection_timeout);
		}
		connection.setRequestProperty("Accept-Encoding", "gzip");	
		connection.setRequestProperty("Connection", "close");
		
		InputStream inputStream = null;
		InputStream is = null;
		BufferedReader reader = null;
		String line = null;
		StringBuffer resultBuffer = new StringBuffer();
		String body = null;

		Logger.d("LCSDK", "rest request Method[" + connection.getRequestMethod() + "]");
		long beginSsl = 0;
		long endSsl = 0;
		// POST writes the UTF-8 body, which opens the connection; GET opens it with connect. The
		// clock starts just before either.
		if(connection.getRequestMethod() == "POST"){
			connection.setDoOutput(true);
			beginSsl = System.currentTimeMillis();
			connection.getOutputStream().write(request.getBody().getBytes("UTF-8"));		
		}
		else {
			beginSsl = System.currentTimeMillis();
			connection.connect();
		}
		int responseCode = connection.getResponseCode();
		endSsl = System.currentTimeMillis();
		// totalTime runs from that start until the status code arrives: a start of 1000 and a
		// status at 1100 give 100 ms. sslTime instead ends at the time the socket factory
		// recorded.
		long sslTime = ssl.getSslEnd()-beginSsl;
		long totalTime = endSsl - beginSsl;

		logger.d("httpRequest code:[" + responseCode + "]");
		// Only a 200 reply has its body read. Other codes get an empty body but still produce a
		// response object.
		if (responseCode == 200) {
			inputStream = connection.getInputStream();
			is = null;
			// A gzip content encoding is wrapped in a decompressor, matching the Accept-Encoding:
			// gzip sent above.
			if (connection.getContentEncoding() != null && connection.getContentEncoding().contains("gzip")) {
				is = new GZIPInputStream(connection.getInputStream());
			}
			else {
				is = inputStream;
			}
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			// readLine drops line breaks, so the lines of a multi-line body are joined with no
			// separator.
			while ((line = reader.readLine()) != null) {
				resultBuffer.append(line);				
			}
			reader.close();
			body = resultBuffer.toString();
		}
		else {
			Logger.e("LCSDK","httpRequest error code:" + responseCode);
			body = "";		
		}

		// The request subclass picks the response type, and getDateHeader on that response names
		// the header whose value is kept for a retry.
		TelberenResponse_inside r = request.createResponse();
		r.setCode(connection.getResponseCode());
		r.setDesc(connection.getResponseMessage());
		r.setBody(body);
		r.setSessionId(connection.getHeaderField("x-pcs-session-id"));
		String date = connection.getHeaderField(r.getDateHeader());
		if (date != null) {
			r.setDateStr(date);
		}
		r.setSslTime(sslTime);
		r.setTotalTime(totalTime);	
		return r;
	}
	
	
	/**
	 * Follows the same flow through the native proxy. It signs first, then opens a connection,
	 * sets auth and sends, and it closes the proxy both when the request fails and after a reply
	 * is copied. The signature covers the path only, not the full URL.
	 */
	private  TelberenResponse_inside requestOnceEx(TelberenRequest_inside request,int connection_timeout, String  dateStr) throws IOException {
		if (!request.build()) {
			logger.e("request build fail.");
			return null;
		}

		logger.i("Request : " + request.getUri());

		// The proxy constructor parses a port from the host or picks 443 or 80 from protoType.
		HttpUrlConnectProxy_inside connection =  new HttpUrlConnectProxy_inside(host,protoType);

		String uri = "";
		if (host.endsWith(":443") || protoType == PROTO_HTTPS) {		
			uri = "https://" + host + request.getUri();
		}
		else {
			uri = "http://" + host + request.getUri();		
		}
		String acceptType = null;
		String method = "GET";
		switch (request.getMethod()) {
		case POST:
			method = "POST";
			acceptType = request.getContentType();
			break;
		default:
			method = "GET";
			break;
		}
		
		// A null or empty signature stops the call before any native connection exists.
		String signature = request.sign(request.getUri(), method, username, password, dateStr, sessionid, request.getRequestId());

		if (signature == null || signature.length() <= 0) {
			logger.e("request sign fail.");
			return null;		
		}
		
		if (!connection.createConnection())
		{
			logger.e("request createConnection fail.");			
			return null;		
		}
		
		connection.setAuth(username, password);
		
		HttpUrlConnectProxyResponse_inside res = connection.request(uri,
								method,
								acceptType,
								signature,
								request.getBody(),
								request.isSupportGzip(),
								connection_timeout,
								request.isKeepAlive());
		
		if(res == null){
			logger.e("request failed\n");
			connection.close();
			return null;
		}
		
		logger.d("httpRequest code:[" + res.getRespCode() + "]");
		if (res.getRespCode() == 200) {
			logger.d("full response body: " + res.getBody());
		}
		else{
			logger.e("httpRequest error code:" + res.getRespCode());			
		}

		TelberenResponse_inside r = request.createResponse();
		r.setCode(res.getRespCode());
		r.setDesc(res.getRespMsg());
		r.setBody(res.getBody());
		r.setSessionId(res.getSessionId());
		String date = res.getDate();
		if (date != null) {
			r.setDateStr(date);		
		}
		
		r.setSslTime(res.getSslCost());
		// The native API cost is stored as the total time.
		r.setTotalTime(res.getApiCost());	
		
		connection.close();
		
		return r;
	}	

	/**
	 * Returns 0 when the calling thread has recorded no error.
	 */
	public int getErrorCode() {
		return errorCode.get() == null ? 0 : errorCode.get();
	}

	public String getErrorDesc() {
		return errorDesc.get();
	}

	@SuppressWarnings("unchecked")
	public <T extends TelberenResponse_inside> T request(TelberenRequest_inside request,int connection_timeout) throws IOException {
		TelberenResponse_inside response = requestOnce(request, connection_timeout, null) ;
		if (response != null) {
			if (response.getCode() == 412) {
				if (response.getDateStr() != null) {
					Logger.w("LCSDK","Response 412, request again with date[" + response.getDateStr() + "]");
					response = requestOnce(request, connection_timeout, response.getDateStr());
				}
			} else if (response.getCode() == 401) {
				if (request.getUri().startsWith("/device") && response.getDateStr() != null) {
					Logger.w("LCSDK","Dms response 401, request again with date[" + response.getDateStr() + "]");
					response = requestOnce(request, connection_timeout, response.getDateStr());
				}
			}
		}
		if (response != null) {
			Logger.i("LCSDK","Response: " + response.getCode() + " " + response.getDesc());
			if (response.getCode() == 200) response.parse();
		}
		return (T) response;
	}

	@SuppressWarnings("unchecked")
	public <T> T request(Object in,int connection_timeout) throws IOException {
		String clazz = in.getClass().getName();
		if (!clazz.endsWith("$RequestData")) {
			errorCode.set(-1);
			errorDesc.set("wrong input object");
			return null;
		}
		// strip the "$RequestData" suffix to get the request class name
		String clazz0 = clazz.substring(0, clazz.length() - 12);
		try {
			TelberenRequest_inside requestObject = (TelberenRequest_inside)Class.forName(clazz0).newInstance();
			Field field = requestObject.getClass().getField("data");
			field.set(requestObject, in);
			TelberenResponse_inside responseObject = request(requestObject,connection_timeout);
			if (responseObject != null) {
				if (responseObject.getCode() == 200) {
					if (responseObject.getApiRetCode()==TelberenResponse_inside.API_SUCCESS || responseObject.getApiRetCode()==0) {
						field = responseObject.getClass().getField("data");
						return (T) field.get(responseObject);					}
					else {
						errorCode.set(responseObject.getApiRetCode());
						errorDesc.set(responseObject.getApiRetDesc());
					}
				}
				else {
					errorCode.set(responseObject.getCode());
					errorDesc.set(responseObject.getDesc());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	

	@SuppressWarnings("unchecked")
	public <T extends TelberenResponse_inside> T requestEx(TelberenRequest_inside request,int connection_timeout) throws IOException {
		
		TelberenResponse_inside response = requestOnceEx(request, connection_timeout, null) ;
		if (response != null) {
			if (response.getCode() == 412) {
				if (response.getDateStr() != null) {
					Logger.w("LCSDK","requestEx Response 412, request again with date[" + response.getDateStr() + "]");
					response = requestOnceEx(request, connection_timeout, response.getDateStr());
				}
			} else if (response.getCode() == 401) {
				if (request.getUri().startsWith("/device") && response.getDateStr() != null) {
					Logger.w("LCSDK","requestEx Dms response 401, request again with date[" + response.getDateStr() + "]");
					response = requestOnceEx(request, connection_timeout, response.getDateStr());
				}
			}
		}
		if (response != null) {
			Logger.i("LCSDK","Response: " + response.getCode() + " " + response.getDesc());
			if (response.getCode() == 200) response.parse();
		}
		return (T) response;
	}

	/**
	 * Stores the password as lowercase MD5 hex, the form the signing methods receive.
	 * setAuthWithMd5 expects an already hashed value.
	 */
	public void setAuth(String u, String p) {
		username = u;
		password = Utils.md5hex(p).toLowerCase(Locale.US);
	}
	public void setAuthWithMd5(String u, String p) {
		username = u;
		password = p;
	}

	/**
	 * Joins domain and user with a slash, so "d" and "u" become "d/u". The password is stored as
	 * given.
	 */
	public void setDomainAuth(String domain, String u, String p) {
		username = domain + "/" + u;
		password = p;
	}

	public void setHost(String host,int https) {
		this.host = host;
		this.protoType = https;
		TrustAllX509TrustManager.setHost(host);
	}

	/**
	 * Also sets the user type in the environment through a static setter. requestOnce reads that
	 * type to choose its signing scheme.
	 */
	public void setHost(String host,int https, TelberenClientEnvironment_inside.User client_ua_user) {
		this.host = host;
		this.protoType = https;
		TelberenClientEnvironment_inside.setClient_ua_user(client_ua_user);
		TrustAllX509TrustManager.setHost(host);
	}
	public void setSessionId(String sessionId) {
		sessionid = sessionId;
	}

	/**
	 * Only the signForThird branch of requestOnce reads these.
	 */
	public void setUserAuthInfo(String appkey, String appsecret, String accessToken){
		this.accessToken = accessToken;
		this.appkey = appkey;
		this.appsecret = appsecret;
	}

}
