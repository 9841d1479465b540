/*
 * Carries one picture verification code as plain fields with getters and setters: the image as a
 * Base64 string, an id for the code, and an expiry value.
 */
package com.mm.android.logic.db;

import java.io.Serializable;

/**
 * 图形验证码信息
 */
public class PicVerifyInfo implements Serializable {
    private String imgBase64Info;
    private String codeId;
    private int expiredTime;

    public String getCodeId() {
        return this.codeId;
    }

    public int getExpiredTime() {
        return this.expiredTime;
    }

    public String getImgBase64Info() {
        return this.imgBase64Info;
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
     * Writes every field, including the whole Base64 image text, so the result can be very long.
     */
    @Override
    public String toString() {
        return "PicVerifyInfo{imgBase64Info='" + this.imgBase64Info + '\'' + ", codeId='" + this.codeId + '\'' + ", expiredTime=" + this.expiredTime + '}';
    }
}
