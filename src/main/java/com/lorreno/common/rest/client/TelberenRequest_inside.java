/*
 * Base for one REST call. Subclasses set the method, URI, body and content type in build, supply
 * signing, and name the matching response type, and the client reads these fields to send the
 * call. One sign variant works on an HttpURLConnection for the Java path; the other returns a
 * signature string for the native path. Defaults are GET, an empty URI and body, and no gzip flag.
 */
package com.lorreno.common.rest.client;

import com.lorreno.lcsdk.LCSDK_RestApi;

import java.net.HttpURLConnection;

public abstract class TelberenRequest_inside {
	public enum Method {
		GET,
		POST
	};
	
	private Method method = Method.GET;
	private String uri = "";
	private String body = "";
	private String contentType;
	private String requestId;
	/**
	 * Copied from the LCSDK_RestApi instance when each request object is created, so later changes
	 * to that setting do not reach existing requests.
	 */
	private int isKeepAlive = LCSDK_RestApi.getInstance().isUseKeepAlive();
	/**
	 * Only the native path passes this flag on, since the Java path asks for gzip on every
	 * request.
	 */
	private boolean isSupportGzip = false;
	
	/**
	 * The client calls this first on every attempt, including retries, and a false result ends
	 * that attempt with null.
	 */
	public abstract boolean build();

	public abstract String sign(String uri, String method, String username, String password, String date, String sessionID, String requestId);

	public abstract boolean sign(HttpURLConnection connection, String username, String password, String date, String sessionID, String requestId);
	
	protected abstract boolean signForThird(HttpURLConnection connection, String username, String password, String appkey, String appsecret, String date, String accessToken);

	public abstract TelberenResponse_inside createResponse();

	public String getBody() {
		return body;
	}

	public String getContentType() {
		return contentType;
	}

	public Method getMethod() {
		return method;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getUri() {
		return uri;
	}

	public int isKeepAlive() {
		return isKeepAlive;
	}

	public boolean isSupportGzip() {
		return isSupportGzip;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setKeepAlive(int keepAlive) {
		isKeepAlive = keepAlive;
	}

	public void setMethod(Method method) {
		this.method = method;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setSupportGzip(boolean supportGzip) {
		isSupportGzip = supportGzip;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
	
}
