package com.mm.android.mobilecommon.entity;

/**
 * Result of checking a device's secret key: whether it is valid, and then the access token.
 */
public class VerifyEncryptInfo extends DataInfo {
    private boolean valid;
    private String accessToken;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
