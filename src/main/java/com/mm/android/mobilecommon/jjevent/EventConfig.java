/*
 * Holds process-wide upload settings and flags as static fields; the flags that threads share are
 * volatile, so changes are seen across threads.
 */
package com.mm.android.mobilecommon.jjevent;

public class EventConfig {
    public static final String LOG_TAG = "JJEvent-->";
    public static int pushCutNumber = 30;
    public static volatile boolean debugEnabled;
    static long retryDelayMillis = 1;
    static int retryCount = 1;
    public static volatile long lastUploadTime;
    static int oneDayMillis = 24 * 60 * 60 * 1000;
    public static volatile boolean uploading;
}
