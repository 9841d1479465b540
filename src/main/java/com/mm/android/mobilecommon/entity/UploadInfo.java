package com.mm.android.mobilecommon.entity;

/**
 * Where and with which token a file of one business type is uploaded (from cloud.file.GetFileToken).
 */
public class UploadInfo extends DataInfo {

    /** The constant's name is the business type sent to the cloud. */
    public enum UploadType {
        customRingtone
    }

    private String addr;
    private String tlsPort;
    private String token;

    public String getAddr() {
        return addr;
    }

    public String getTlsPort() {
        return tlsPort;
    }

    public String getToken() {
        return token;
    }
}
