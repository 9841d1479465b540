/*
 * Looks up a user through the user.info.GetUserInfoByAccount call, sending an account and type and
 * reading back userStatus and userId. build serializes data with Gson for buildSaasApi, so both
 * fields must be set first. parseData binds the reply JSON into data.
 */
package com.telberen.client.api.user.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetUserInfoByAccount extends SaasApiRequest {
    public static class ResponseData {
        public String userStatus;
        /**
         * Stays 0 when the reply has no userId key, since Gson keeps the default of a primitive
         * field.
         */
        public long userId;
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
        public String account;
        public String type;
    }

    @Override
    public boolean build() {
        return buildSaasApi("user.info.GetUserInfoByAccount", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public RequestData data = new RequestData();
}
