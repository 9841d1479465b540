package com.lorreno.common.play;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the play parameter of the native player library (not rebuilt): a play URL given
 * to the player as JSON.
 */
public class PlayerParam {
    private final String url;

    public PlayerParam(String url) {
        this.url = url;
    }

    public String toJsonString() {
        try {
            return new JSONObject().put("url", url == null ? "" : url).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
