/*
 * Reads the user's score through cloud.message.GetUserScore. build serializes a RequestData that
 * carries no real input and passes it to buildSaasApi. Response.parseData fills ResponseData,
 * where the score is kept as a String.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetUserScore extends SaasApiRequest {
    public RequestData data = new RequestData();
    public GetUserScore() {
    }

    @Override
    public boolean build() {
        String requestJson = new Gson().toJson(data);
        return buildSaasApi("cloud.message.GetUserScore", requestJson, "217731");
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
                // On a JsonParseException the stack trace is printed and data stays null.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String score;
    }

    public static class RequestData {
        /**
         * This field serializes as {"_nouse":0}, so the request body is a one-key object rather
         * than an empty one.
         */
        public int _nouse;
    }
}
