/*
 * Carries the details of one recorded clip for list playback: device serial, record id, begin and
 * end times, and the storage location given by host, bucket, region and path. It also carries
 * verifier and crypt values, a local record path, and alarm id and type. Every accessor only reads
 * or writes its field, with no parsing or validation. The class is Serializable, so it can be
 * passed whole between components, but it is not mapped to a database table.
 */
package com.mm.android.logic.db;

import java.io.Serializable;

/**
 * 列表回放，文件结构
 * 
 */
public class CloudResourceInfo implements Serializable
{
    // deviceSn
    private String deviceSn;
    // 录像ID
    private long recordId;
    // 开始时间
    private String beginTime;
    // 结束时间
    private String endTime;
    // 主机
    private String host;
    // 云存储桶
    private String bucket;
    // 区域
    private String region;
    // 路径
    private String path;
    // 权限认证
    private String verifier;
    // 加解密钥
    private String crypt;
    // 本地录像路径
    private String recordPath;
    //报警ID
    private String alarmID;
    //报警类型
    private String alarmType;
    public String getAlarmID()
    {
        return alarmID;
    }
    public String getAlarmType()
    {
        return alarmType;
    }
    /**
     * Times are kept as plain strings; nothing here parses them or checks that begin comes before
     * end.
     */
    public String getBeginTime()
    {
        return beginTime;
    }
    public String getBucket()
    {
        return bucket;
    }
    public String getCrypt()
    {
        return crypt;
    }
    public String getDeviceSn()
    {
        return deviceSn;
    }
    public String getEndTime()
    {
        return endTime;
    }
    public String getHost()
    {
        return host;
    }
    public String getPath()
    {
        return path;
    }
    /**
     * The record id is a long, unlike the string ids used for alarms.
     */
    public long getRecordId()
    {
        return recordId;
    }
    public String getRecordPath()
    {
        return recordPath;
    }
    public String getRegion()
    {
        return region;
    }
    public String getVerifier()
    {
        return verifier;
    }
    /**
     * Setters store the given value unchanged; null is accepted and later returned as is by the
     * getters.
     */
    public void setAlarmID(String alarmID)
    {
        this.alarmID = alarmID;
    }
    public void setAlarmType(String alarmType)
    {
        this.alarmType = alarmType;
    }
    public void setBeginTime(String beginTime)
    {
        this.beginTime = beginTime;
    }
    public void setBucket(String bucket)
    {
        this.bucket = bucket;
    }
    public void setCrypt(String crypt)
    {
        this.crypt = crypt;
    }
    public void setDeviceSn(String deviceSn)
    {
        this.deviceSn = deviceSn;
    }
    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }
    public void setHost(String host)
    {
        this.host = host;
    }
    public void setPath(String path)
    {
        this.path = path;
    }
    public void setRecordId(long recordId)
    {
        this.recordId = recordId;
    }
    public void setRecordPath(String recordPath)
    {
        this.recordPath = recordPath;
    }
    public void setRegion(String region)
    {
        this.region = region;
    }
    public void setVerifier(String verifier)
    {
        this.verifier = verifier;
    }
    
}
