/*
 * Carries the result of an app version check: latest and base version strings, a force-upgrade
 * flag, update notes, a package download address and a publish time. All of these are filled and
 * read through setters and getters with no validation.
 */
package com.mm.android.mobilecommon.entity.user;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.DataInfo;

public class AppVersionInfo extends DataInfo {

	private String baseOSVersion; 
	private String lastVersion; 
	private String baseVersion; 
	/**
	 * Stays false until setForceUpgrade is called.
	 */
	private boolean forceUpgrade; 
	private String updateInfo; 
	private String apkUrl; 
	private String publishTime;
	
	/**
	 * The getters for apkUrl, baseVersion, lastVersion and updateInfo turn null or empty into "",
	 * so callers can compare or display them without null checks. baseOSVersion and publishTime
	 * are returned as stored and may be null.
	 */
	public String getApkUrl() {
		return TextUtils.isEmpty(apkUrl)?"":apkUrl;
	}
	public String getBaseOSVersion() {
		return baseOSVersion;
	}
	public String getBaseVersion() {
		return TextUtils.isEmpty(baseVersion)?"":baseVersion;
	}
	public String getLastVersion() {
		return TextUtils.isEmpty(lastVersion)?"":lastVersion;
	}
	public String getPublishTime() {
		return publishTime;
	}
	public String getUpdateInfo() {
		return TextUtils.isEmpty(updateInfo)?"":updateInfo;
	}
	public boolean isForceUpgrade() {
		return forceUpgrade;
	}
	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
	public void setBaseOSVersion(String baseOSVersion) {
		this.baseOSVersion = baseOSVersion;
	}
	public void setBaseVersion(String baseVersion) {
		this.baseVersion = baseVersion;
	}
	public void setForceUpgrade(boolean forceUpgrade) {
		this.forceUpgrade = forceUpgrade;
	}
	public void setLastVersion(String lastVersion) {
		this.lastVersion = lastVersion;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}
	

}
