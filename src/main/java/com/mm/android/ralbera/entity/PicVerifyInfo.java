/*
 * Serializable bean carrying a picture-verification image as a Base64 string, its code id and an
 * expiry time. It is filled through setters after the no-argument constructor.
 */
package com.mm.android.ralbera.entity;

import java.io.Serializable;

public class PicVerifyInfo implements Serializable {
    private String imgBase64Info;
    private String codeId;
    /**
     * Stays 0 until set; no unit is defined here.
     */
    private int expiredTime;

    public PicVerifyInfo() {
    }

    public String getImgBase64Info() {
        return imgBase64Info;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getExpiredTime() {
        return expiredTime;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setImgBase64Info(String imgBase64Info) {
        this.imgBase64Info = imgBase64Info;
    }

    /**
     * Includes the whole Base64 image string, so the text grows with the image size.
     */
    public String toString() {
        return "PicVerifyInfo{imgBase64Info='" + this.imgBase64Info + '\'' + ", codeId='" + this.codeId + '\'' + ", expiredTime=" + this.expiredTime + '}';
    }
}
