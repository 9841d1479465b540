/*
 * Updates a client's push settings through the user.push.UpdateClientPushConfig call. It sends
 * status, snooze, language, sound, clientPushId, receiveTime, timeFormat, timezoneOffset and
 * appKey. Fill data before build, which serializes it with Gson for buildSaasApi. The reply binds
 * into a ResponseData holding only _nouse.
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

public class UpdateClientPushConfig extends SaasApiRequest {
    public static class ResponseData {
        public int _nouse;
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
        /**
         * status and timezoneOffset are primitives, so they are always sent and default to 0.
         */
        public int status;
        public String snooze;
        public String language;
        public String sound;
        public String clientPushId;
        /**
         * Starts as an empty list, so an untouched receiveTime is sent as [] rather than omitted.
         */
        public List<String> receiveTime = new ArrayList<String>();
        public String timeFormat;
        public int timezoneOffset;
        public String appKey;
    }

    @Override
    public boolean build() {
        return buildSaasApi("user.push.UpdateClientPushConfig", new Gson().toJson(data), "218330");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public RequestData data = new RequestData();
}
