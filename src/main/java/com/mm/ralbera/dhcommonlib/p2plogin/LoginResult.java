package com.mm.ralbera.dhcommonlib.p2plogin;

/**
 * Outcome of a device login: the SDK login handle (0 when the login failed), the SDK error code
 * of a failed login, the device's serial number, and the reserved value the login reports (the
 * channel count or protocol login type, as the caller reads it).
 */
public class LoginResult {
    public long handle;
    public int errorCode;
    public int reserved;
    public String serialNumber;
}
