/*
 * Base for a reply. The client sets the HTTP code, message, body, session id, server date and
 * timings, and then calls parse only for HTTP 200, so subclasses can fill apiRetCode and
 * apiRetDesc from the body. getDateHeader names the header whose value the Java path stores as the
 * date used for a retry.
 */
package com.lorreno.common.rest.client;

public abstract class TelberenResponse_inside {
	private String body;
	private int code;
	private String desc;
	private String dateStr;
	private long sslTime;
	private long totalTime;
	protected int apiRetCode;
	protected String apiRetDesc;
	private String sessionId = null; 
	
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
		
	public abstract String getDateHeader();

	public String getDateStr() {
		return dateStr;
	}

	public String getDesc() {
		return desc;
	}

	public String getSessionId() {
		return sessionId;
	}

	public long getSslTime() {
		return sslTime;
	}

	public long getTotalTime() {
		return totalTime;
	}

	public abstract void parse();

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

	public void setSslTime(long sslTime) {
		this.sslTime = sslTime;
	}

	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}

	/**
	 * Both constants equal 1000. The reflective request path treats an API code of 1000 or 0 as
	 * success.
	 */
	public static final int API_SUCCESS = 1000;	
    public static final int CODE_SUCCESS = 1000;
}
