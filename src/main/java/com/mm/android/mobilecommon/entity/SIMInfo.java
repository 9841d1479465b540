/*
 * Carries SIM settings as plain strings: APN, auth mode, number, user name and password. Every
 * accessor just reads or writes its field, with no check or conversion, so a null passes through
 * unchanged.
 */
package com.mm.android.mobilecommon.entity;

public class SIMInfo extends DataInfo {
    private String apn;
    private String authMode;
    private String number;
    private String userName;
    private String userPW;

    public String getApn() {
        return apn;
    }

    public String getAuthMode() {
        return authMode;
    }

    public String getNumber() {
        return number;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns the password exactly as stored; unlike ServerInfo's secret key, nothing here
     * decrypts it.
     */
    public String getUserPW(){
        return userPW;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public void setAuthMode(String authMode) {
        this.authMode = authMode;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPW(String userPW) {
        this.userPW = userPW;
    }
}
