/*
 * Saves a client's push settings through the user.push.SetClientPushConfig call, sending appKey,
 * clientPushId, timezoneOffset, language, sound, timeFormat and systemPushType. build serializes
 * data with Gson for buildSaasApi, so fill data first. The reply binds into a ResponseData whose
 * only field is _nouse.
 */
package com.telberen.client.api.user.push;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetClientPushConfig extends SaasApiRequest {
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
        public String appKey;
        public String clientPushId;
        /**
         * Always sent because it is a primitive, so an unset value goes out as 0. The String
         * fields around it are left out of the JSON while null, so the server sees them as absent
         * rather than empty.
         */
        public int timezoneOffset;
        public String language;
        public String sound;
        public String timeFormat;
        public String systemPushType;
    }

    @Override
    public boolean build() {
        return buildSaasApi("user.push.SetClientPushConfig", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public RequestData data = new RequestData();
}
