/*
 * An event with a text key and an optional Bundle, shaped like ActionEvent but without a payload.
 * The three static strings are candidate text values.
 */
package com.mm.android.mobilecommon.eventbus.event;

import android.os.Bundle;

public class WifiConfigEvent extends BaseEvent {

    public static String CHECK_NEW_WIFI_INFO = "check_new_wifi_info";
    public static String CLOSE_WIFI_CONFIG = "close_wifi_config";
    public static String WIFI_CHANGE_NAME = "wifi_change_name";

    String action;
    /**
     * Null when built with the single-argument constructor.
     */
    Bundle bundle;

    public WifiConfigEvent(String text) {
        super(text);
    }

    public WifiConfigEvent(String text, Bundle bundle) {
        super(text);
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
