/*
 * Holds one cloud video record as a serializable value object. The ten-argument constructor fills
 * the m-prefixed text fields together. The image URL, the two flags, and the device serial, record
 * path, record id and region are filled only through their setters. getUrl builds an address from
 * host, bucket and path, and toString dumps the m-prefixed fields as one string.
 */
package com.mm.android.logic.utility;

import java.io.Serializable;

public class CloudVideo implements Serializable
{
  /**
   * The ten fields from here through mVerifier are exactly the ones the ten-argument constructor
   * assigns, in the same order as its parameters.
   */
  private String mBeginTime;
  private String mBucket;
  private String mCrypt;
  private String mEndTime;
  private String mHost;
  private String mID;
  private String mPath;
  private String mThumbPath;
  private String mType;
  private String mVerifier;
  /**
   * No constructor sets this, so it stays null until setmImgURL runs; the two flags below likewise
   * stay false until their setters are called.
   */
  private String mImgURL;
  private boolean mIsQueryURL;
  private boolean mIsPlaying;
  
  /**
   * This group is independent of the m-prefixed fields: no constructor sets it and toString leaves
   * it out, so it keeps null or 0 unless its setters are called.
   */
  private String deviceSn;
  private String recordPath;
  private long recordId;
  private String region;
  

  
  public String getDeviceSn()
  {
    return deviceSn;
  }
  
  public String getRecordPath()
  {
    return recordPath;
  }
  
  public long getRecordId()
  {
    return recordId;
  }
  
  public String getRegion()
  {
    return region;
  }
  
  /**
   * Leaves every field at its default, for callers that fill the object through setters.
   */
  public CloudVideo(){}
  
  /**
   * Joins host, a slash, bucket and path, with nothing inserted before the path, so the path has
   * to carry its own leading slash: host "h", bucket "b" and path "/v/1.mp4" give "h/b/v/1.mp4". A
   * null field shows up as the text "null" rather than failing.
   */
  public String getUrl() {
    return mHost + "/" + mBucket + mPath;
  }
  
  public CloudVideo(String beginTime, String bucket, String crypt, String endTime, String host, String id, String path, String thumbPath, String type, String verifier)
  {
    mBeginTime = beginTime;
    mBucket = bucket;
    mCrypt = crypt;
    mEndTime = endTime;
    mHost = host;
    mID = id;
    mPath = path;
    mThumbPath = thumbPath;
    mType = type;
    mVerifier = verifier;
  }
  
  public String getmBeginTime()
  {
    return mBeginTime;
  }
  
  public String getmBucket()
  {
    return mBucket;
  }
  
  public String getmCrypt()
  {
    return mCrypt;
  }
  
  public String getmEndTime()
  {
    return mEndTime;
  }
  
  public String getmHost()
  {
    return mHost;
  }
  
  public String getmID()
  {
    return mID;
  }
  
  public String getmPath()
  {
    return mPath;
  }
  
  public String getmThumbPath()
  {
    return mThumbPath;
  }
  
  public String getmType()
  {
    return mType;
  }
  
  public String getmVerifier()
  {
    return mVerifier;
  }
  
  public void setmBeginTime(String mBeginTime)
  {
    this.mBeginTime = mBeginTime;
  }
  
  public void setmBucket(String mBucket)
  {
    this.mBucket = mBucket;
  }
  
  public void setmCrypt(String mCrypt)
  {
    this.mCrypt = mCrypt;
  }
  
  public void setmEndTime(String mEndTime)
  {
    this.mEndTime = mEndTime;
  }
  
  public void setmHost(String mHost)
  {
    this.mHost = mHost;
  }
  
  public void setmID(String mID)
  {
    this.mID = mID;
  }
  
  public void setmPath(String mPath)
  {
    this.mPath = mPath;
  }
  
  public void setmThumbPath(String mThumbPath)
  {
    this.mThumbPath = mThumbPath;
  }
  
  public void setmType(String mType)
  {
    this.mType = mType;
  }
  
  public void setmVerifier(String mVerifier)
  {
    this.mVerifier = mVerifier;
  }
  
  public String getmImgURL()
  {
    return mImgURL;
  }
  
  public void setmImgURL(String imgURL)
  {
    mImgURL = imgURL;
  }
  
  public boolean ismIsQueryURL()
  {
    return mIsQueryURL;
  }
  
  public void setmIsQueryURL(boolean isQueryURL)
  {
    mIsQueryURL = isQueryURL;
  }
  
  public boolean ismIsPlaying()
  {
    return mIsPlaying;
  }
  
  public void setmIsPlaying(boolean isPlaying)
  {
    mIsPlaying = isPlaying;
  }
  
  public void setDeviceSn(String deviceSn) {
    this.deviceSn = deviceSn;
  }
  
  public void setRecordPath(String recordPath) {
    this.recordPath = recordPath;
  }
  
  public void setRecordId(long recordId) {
    this.recordId = recordId;
  }
  
  public void setRegion(String region) {
    this.region = region;
  }
  
  @Override
  public String toString()
  {
    // Labels and values run together with no separator between entries, and the device serial,
    // record and region fields are not part of the output.
    String result = 
      "mBeginTime:" + mBeginTime + 
      "mEndTime:" + mEndTime + 
      "mBucket:" + mBucket + 
      "mCrypt:" + mCrypt + 
      "mHost:" + mHost + 
      "mID:" + mID + 
      "mPath:" + mPath + 
      "mThumbPath:" + mThumbPath + 
      "mType:" + mType + 
      "mVerifier:" + mVerifier + 
      "mImgURL:" + mImgURL + 
      "mIsQueryURL" + mIsQueryURL + 
      "mIsPlaying" + mIsPlaying;
    
    
    return result;
  }
}
