/*
 * Sends user feedback with contact details and a list of devices through
 * cloud.message.SetUserFeedback. The caller fills name, phone, place, carrier, email and content
 * and adds DevicesElement entries. build serializes everything with Gson and passes it to
 * buildSaasApi. Response.parseData reads the reply into a ResponseData that holds only _nouse.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SetUserFeedback extends SaasApiRequest {
    public RequestData data = new RequestData();
    public SetUserFeedback() {
    }

    @Override
    public boolean build() {
        String requestJson = new Gson().toJson(data);
        return buildSaasApi("cloud.message.SetUserFeedback",requestJson,"217731");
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
        public String name;
        public String phone;
        public String place;
        public String carrier;
        public String email;
        public String content;
        /**
         * The list is created empty, so add works without a null check. With no devices added,
         * Gson still writes "devices":[], while any null String fields above are left out.
         */
        public List<DevicesElement> devices = new ArrayList<DevicesElement>();
        public RequestData() {
        }

        public static class DevicesElement {
            public String deviceId;
            public String deviceModel;
            public String deviceVersion;
        }
    }
}
