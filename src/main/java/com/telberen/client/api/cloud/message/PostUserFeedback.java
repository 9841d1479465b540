/*
 * Sends a feedback text through cloud.message.PostUserFeedback, with a contact email and one
 * device's id, model and version. build serializes RequestData with Gson for buildSaasApi. The
 * reply is parsed into a ResponseData that reads only an integer _nouse key.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class PostUserFeedback extends SaasApiRequest {
    public RequestData data = new RequestData();
    public PostUserFeedback() {
    }

    @Override
    public boolean build() {
        // All five request fields are Strings, so with Gson's default settings any field left null
        // is dropped from the JSON.
        String requestJson = new Gson().toJson(data);
        return buildSaasApi("cloud.message.PostUserFeedback",requestJson,"221918");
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
        public String email;
        public String content;
        public String deviceId;
        public String deviceModel;
        public String deviceVersion;
    }
}
