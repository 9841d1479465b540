package com.mm.android.mobilecommon.takephoto.model;

/** A picture request that could not be carried out; detailMessage says why. */
public class TException extends Exception {
    private final String detailMessage;

    public TException(String detailMessage) {
        super(detailMessage);
        this.detailMessage = detailMessage;
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}
