/*
 * Sends the user.info.GetFcmInfo call with no real parameters and reads back topic, apikey and
 * senderId. build serializes the data field to JSON with Gson and returns buildSaasApi's result.
 * createResponse gives a new Response, and its parseData binds the reply into data.
 */
package com.telberen.client.api.user.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetFcmInfo extends SaasApiRequest {
    public static class ResponseData {
        public String topic;
        public String apikey;
        public String senderId;
    }

    public static class Response extends SaasApiResponse {
        @Override
        public void parseData(JSONObject dataObj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // On malformed JSON only a stack trace is printed, and data keeps its prior value,
                // which is null for a fresh Response.
                e.printStackTrace();
            }
        }

        public ResponseData data;
    }

    public static class RequestData {
        public int _nouse;
    }

    @Override
    public boolean build() {
        return buildSaasApi("user.info.GetFcmInfo", new Gson().toJson(data), "222843");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public RequestData data = new RequestData();
}
