/*
 * Submits a score for the user through cloud.message.SetUserScore, sending it as a String, the
 * same type GetUserScore reads back. build serializes RequestData with Gson and passes it to
 * buildSaasApi. Response.parseData fills a ResponseData that holds only an integer _nouse.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetUserScore extends SaasApiRequest {
    public RequestData data = new RequestData();
    public SetUserScore() {
    }

    @Override
    public boolean build() {
        String requestJson = new Gson().toJson(data);
        return buildSaasApi("cloud.message.SetUserScore",requestJson,"217731");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class RequestData {
        /**
         * If score is left null, Gson drops it from the JSON and the request body becomes {}.
         */
        public String score;
    }
}
