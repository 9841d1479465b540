/*
 * Carries the fields of a ring upload: an audio format, a url, a name and a relate type from
 * DHDevice. getRingType turns the format into text.
 */
package com.mm.android.mobilecommon.entity.ring;

import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class UploadRingRequest extends DataInfo {

    private RingType type;
    private String url;
    private String name;
    private DHDevice.RelateType relateType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DHDevice.RelateType getRelateType() {
        return relateType;
    }

    public void setRelateType(DHDevice.RelateType relateType) {
        this.relateType = relateType;
    }


    /**
     * Returns the enum constant's name, such as "wav" for RingType.wav, or an empty string when no
     * type has been set.
     */
    public String getRingType() {
        return type == null ? "" : type.name();
    }

    public RingType getType() {
        return type;
    }

    public void setType(RingType type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public enum RingType {
        wav, pcm, aac, g711a
    }
}
