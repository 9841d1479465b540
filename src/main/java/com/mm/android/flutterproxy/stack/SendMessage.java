package com.mm.android.flutterproxy.stack;

import java.util.HashMap;

/**
 * A route the native side asks Flutter to open, with its arguments (null for none).
 */
public class SendMessage {
    private final String route;
    private final HashMap<String, Object> args;

    public SendMessage(String route, HashMap<String, Object> args) {
        this.route = route;
        this.args = args;
    }

    public String getRoute() {
        return route;
    }

    public HashMap<String, Object> getArgs() {
        return args;
    }
}
