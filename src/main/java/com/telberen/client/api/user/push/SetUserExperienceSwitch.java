/*
 * Sets the user's experience switch through the user.push.SetUserExperienceSwitch call, sending
 * enable as a String. build serializes data with Gson for buildSaasApi. createResponse returns a
 * new Response that binds the reply into a ResponseData holding only _nouse.
 */
package com.telberen.client.api.user.push;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetUserExperienceSwitch extends SaasApiRequest {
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
                // A malformed reply is only printed, so data may stay null after parseData and
                // callers should check it.
                e.printStackTrace();
            }
        }

        public ResponseData data;
    }

    public static class RequestData {
        public String enable;
    }

    @Override
    public boolean build() {
        return buildSaasApi("user.push.SetUserExperienceSwitch", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public RequestData data = new RequestData();
}
