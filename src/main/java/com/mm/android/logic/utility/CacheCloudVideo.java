/*
 * Holds one cached result of a cloud video query: the list of videos plus an error code and a
 * result code. These are set through the three-argument constructor or the setters. It is
 * Serializable, so Java serialization writes the whole object, list included, which also requires
 * each CloudVideo in the list to be serializable.
 */
package com.mm.android.logic.utility;

import java.io.Serializable;
import java.util.ArrayList;

public class CacheCloudVideo implements Serializable {
    private ArrayList<CloudVideo> mCloudVideoList;
    private int mErrorCode;
    private int mResultCode;

    public CacheCloudVideo() {
    }

    /**
     * The list is stored as passed, not copied, so later changes the caller makes to it show
     * through getCloudVideoList.
     */
    public CacheCloudVideo(ArrayList<CloudVideo> mCloudVideoList, int mErrorCode, int mResultCode) {
        this.mCloudVideoList = mCloudVideoList;
        this.mErrorCode = mErrorCode;
        this.mResultCode = mResultCode;
    }

    public ArrayList<CloudVideo> getCloudVideoList() {
        return this.mCloudVideoList;
    }

    public int getErrorCode() {
        return this.mErrorCode;
    }

    public int getResultCode() {
        return this.mResultCode;
    }

    public void setCloudVideoList(ArrayList<CloudVideo> cloudVideoList) {
        this.mCloudVideoList = cloudVideoList;
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    public void setResultCode(int resultCode) {
        this.mResultCode = resultCode;
    }

    public String toString() {
        return "CacheCloudVideo{mCloudVideoList=" + this.mCloudVideoList + ", mErrorCode=" + this.mErrorCode + ", mResultCode=" + this.mResultCode + '}';
    }
}
