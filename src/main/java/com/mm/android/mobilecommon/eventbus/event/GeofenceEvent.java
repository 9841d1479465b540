package com.mm.android.mobilecommon.eventbus.event;

/**
 * Posted on EventBus when the phone's network connection changes: the network's type ("WIFI",
 * ...), its name and whether it is connected. The static flags remember, across screens, which
 * one-time prompts and refreshes are still due.
 */
public class GeofenceEvent {

    /** The mobile-network tip of the download list is still to be shown. */
    public static boolean needMobileNetworkTip = true;
    /** The mobile-data tip of the record list is still to be shown. */
    public static boolean needMobileDataTip = true;
    /** Playback on mobile data still asks the user first. */
    public static boolean promptRequired = true;
    public static boolean needRefreshDevice;
    public static boolean needRefreshMessage;
    public static boolean needRefreshPlay;
    public static boolean needCheck;
    public static boolean pending;
    public static boolean pendingAction;
    public static boolean waitingPlay;
    public static boolean suppressed;
    public static boolean active;

    public final String networkType;
    public final String networkName;
    public final boolean isConnected;

    public GeofenceEvent(String networkType, String networkName, boolean isConnected) {
        this.networkType = networkType;
        this.networkName = networkName;
        this.isConnected = isConnected;
    }
}
