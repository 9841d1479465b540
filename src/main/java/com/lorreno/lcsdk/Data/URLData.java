/*
 * Plain holder for a URL and three long time values (total, SSL and current), each read and
 * written through its own accessor with no checks or derived values.
 */
package com.lorreno.lcsdk.Data;

public class URLData {
	private String url;
	private long totalTime;
	private long sslTime;
	private long currentTime;
	public long getCurrentTime() {
		return currentTime;
	}
	public long getSslTime() {
		return sslTime;
	}
	public long getTotalTime() {
		return totalTime;
	}
	public String getUrl() {
		return url;
	}
	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}
	public void setSslTime(long sslTime) {
		this.sslTime = sslTime;
	}
	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
