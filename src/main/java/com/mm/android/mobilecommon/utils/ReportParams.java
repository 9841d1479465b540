package com.mm.android.mobilecommon.utils;

/**
 * Builds the content of usage reports in the "key=value&key=value" form of the event reporter.
 */
public final class ReportParams {

    private ReportParams() {
    }

    /**
     * The content of one stream operation: which device and channel, what was done, how long it
     * lasted (ms), how much data it moved (MB) and over which protocol.
     */
    public static String buildOperationQuery(String deviceId, String channelId, String operation,
                                             String duration, String flowMb, String protocol) {
        return "deviceId=" + deviceId
                + "&channelId=" + channelId
                + "&operation=" + operation
                + "&duration=" + duration
                + "&flow=" + flowMb
                + "&protocol=" + protocol;
    }
}
