/*
 * Fetches a client's push settings through the user.push.GetClientPushConfig call, keyed by appKey
 * and clientPushId. build serializes data with Gson for buildSaasApi. parseData binds the reply's
 * receive times, timezone offset, snooze values, status, sound, time format and language into
 * data.
 */
package com.telberen.client.api.user.push;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetClientPushConfig extends SaasApiRequest {
    public static class ResponseData {
        /**
         * Starts empty, so a reply without receiveTime gives an empty list instead of null.
         */
        public List<String> receiveTime = new ArrayList<String>();
        /**
         * Each int field falls back to 0 when its key is missing from the reply, because Gson
         * keeps primitive defaults.
         */
        public int timezoneOffset;
        public int snoozeStatus;
        public int status;
        public int snoozeDuration;
        public String sound;
        public String timeFormat;
        public String language;
    }

    public static class Response extends SaasApiResponse {
        @Override
        public void parseData(JSONObject dataObj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

        public ResponseData data;
    }

    public static class RequestData {
        public String appKey;
        public String clientPushId;
    }

    @Override
    public boolean build() {
        return buildSaasApi("user.push.GetClientPushConfig", new Gson().toJson(data), "219517");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public RequestData data = new RequestData();
}
