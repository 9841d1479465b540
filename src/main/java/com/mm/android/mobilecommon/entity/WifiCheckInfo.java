/*
 * Carries three network speed figures as plain properties: connSpeed is an int, while the download
 * and upload speeds are doubles that keep fractions; all start at zero.
 */
package com.mm.android.mobilecommon.entity;

public class WifiCheckInfo extends DataInfo {
	
	/**连接速度*/
	private int connSpeed;
	
	/**下载速度*/
	private double downLoadSpeed;
	
	/**上传速度*/
	private double upLoadSpeed;

	public int getConnSpeed() {
		return connSpeed;
	}

	public void setConnSpeed(int connSpeed) {
		this.connSpeed = connSpeed;
	}

	public double getDownLoadSpeed() {
		return downLoadSpeed;
	}

	public void setDownLoadSpeed(double downLoadSpeed) {
		this.downLoadSpeed = downLoadSpeed;
	}

	public double getUpLoadSpeed() {
		return upLoadSpeed;
	}

	public void setUpLoadSpeed(double upLoadSpeed) {
		this.upLoadSpeed = upLoadSpeed;
	}
	
	
	
}
