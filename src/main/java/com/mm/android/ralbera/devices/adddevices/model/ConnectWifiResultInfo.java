/*
 * Holds the outcome of a Wi-Fi connection attempt as a serializable value with an integer error
 * code and a skip-timeout flag. The two fields default to 0 and false until their setters are
 * called.
 */
package com.mm.android.ralbera.devices.adddevices.model;

import java.io.Serializable;

public class ConnectWifiResultInfo implements Serializable {
    private static final long serialVersionUID = 1;
    private int errorCode;
    private boolean isSkipTimeout;

    public int getErrorCode() {
        return this.errorCode;
    }

    public boolean isSkipTimeout() {
        return this.isSkipTimeout;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setSkipTimeout(boolean isSkipTimeout) {
        this.isSkipTimeout = isSkipTimeout;
    }

    @Override
    public String toString() {
        return "ConnectWifiResultInfo{isSkipTimeout=" + this.isSkipTimeout + ", errorCode=" + this.errorCode + '}';
    }
}
