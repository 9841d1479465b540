/*
 * Carries a code id, an image string and an expiry number; the setters store values unchecked, and
 * toString prints all three.
 */
package com.mm.android.mobilecommon.entity.user;

import com.mm.android.mobilecommon.entity.DataInfo;

public class UniImageValidCodeInfo extends DataInfo {

    private String codeId;
    private int expiredTime;
    private String image;

    public String getCodeId() {
        return codeId;
    }

    public int getExpiredTime() {
        return expiredTime;
    }

    public String getImage() {
        return image;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Prints three lines joined by "\n" in the order codeId, image, expiredTime, for example
     * "codeId == a1", then the image line, then "expiredTime == 60"; a null field prints as the
     * word null.
     */
    @Override
    public String toString() {
        return new StringBuffer().append("codeId == ")
                .append(codeId)
                .append("\n")
                .append("image == ")
                .append(image)
                .append("\n")
                .append("expiredTime == ")
                .append(expiredTime)
                .toString();
    }
}
