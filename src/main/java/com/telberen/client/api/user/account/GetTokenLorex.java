/*
 * Sends a password and GPS coordinates to user.account.GetTokenLorex and reads back failNum,
 * sessionId, token and username as plain strings. The caller fills data before build(), and
 * Response turns the reply JSON into ResponseData.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetTokenLorex extends SaasApiRequest {

    public static class RequestData {

        /**
         * Null unless set, in which case Gson omits it and the body holds only gpsInfo.
         */
        public String password;
        /**
         * Always present in the JSON, so unset coordinates are sent as 0.0 rather than left out.
         */
        public GpsInfo gpsInfo = new GpsInfo();

        public static class GpsInfo {

            public double latitude;
            public double longitude;
        }
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.account.GetTokenLorex", new Gson().toJson(data), "217731");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        public String failNum;
        public String sessionId;
        public String token;
        public String username;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // The failure is only printed, so callers have to treat a null data as a reply
                // that did not match ResponseData.
                e.printStackTrace();
            }
        }
    }
}
