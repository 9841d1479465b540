/*
 * Adds a face name and token to the alarm message; equality still compares only the id inherited
 * through UniAlarmMessageInfo.
 */
package com.mm.android.mobilecommon.entity.message;

public class UniAiFaceDetectMessageInfo extends UniAlarmMessageInfo {
    private String faceName;
    private String faceToken;

    public String getFaceName() {
        return faceName;
    }

    public String getFaceToken() {
        return faceToken;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }

    public void setFaceToken(String faceToken) {
        this.faceToken = faceToken;
    }
}
