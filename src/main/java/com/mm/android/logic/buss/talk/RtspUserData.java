/*
 * Holds the parameters of an RTSP request as plain mutable fields with getters and setters:
 * encoding, device, type, channel, subtype and an encrypt value, plus a record identifier and a
 * start and end time for the second constructor. Nothing is validated or derived.
 */
package com.mm.android.logic.buss.talk;

/**
 * Rtsp请求数据
 */
public class RtspUserData {
    /**
     * Builds a request without record fields, so record stays null and starttime and endtime stay
     * 0 unless set later.
     */
    public RtspUserData(String encode, String device, String type, int channel, int subtype, int encrypt) {
        this.encode = encode;
        this.device = device;
        this.type = type;
        this.channel = channel;
        this.subtype = subtype;
        this.encrypt = encrypt;
    }

    /**
     * Adds a record and a time range on top of the base fields; nothing checks that starttime is
     * before endtime.
     */
    public RtspUserData(String encode, String device, String type, int channel, int subtype, int encrypt,
                        String record, long starttime, long endtime) {
        this.encode = encode;
        this.device = device;
        this.type = type;
        this.channel = channel;
        this.subtype = subtype;
        this.encrypt = encrypt;

        this.record = record;
        this.starttime = starttime;
        this.endtime = endtime;
    }

    private String encode;
    private String device;
    private String type;
    private int channel;
    private int subtype;
    private int encrypt;

    /**
     * These three are filled only by the second constructor or by their setters.
     */
    private String record;
    private long starttime;
    private long endtime;

    public int getChannel() {
        return channel;
    }

    public String getDevice() {
        return device;
    }

    public String getEncode() {
        return encode;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public long getEndtime() {
        return endtime;
    }

    public String getRecord() {
        return record;
    }

    public long getStarttime() {
        return starttime;
    }

    public int getSubtype() {
        return subtype;
    }

    public String getType() {
        return type;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setType(String type) {
        this.type = type;
    }
}
