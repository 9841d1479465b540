/*
 * Builds the cloud.message.DeleteDeviceAlarmMessageByTime call for one device and channel plus a
 * begin and end time. It parses a reply that holds only _nouse.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeleteDeviceAlarmMessageByTime extends SaasApiRequest {

    public static class ResponseData {
        public int _nouse;
    }

    public static class RequestData {
        public String deviceId;
        /**
         * All four fields are Strings, so the body holds only those that were set. A request with
         * none set serializes to {}.
         */
        public String channelId;
        public String beginTime;
        public String endTime;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        // Serialization happens here, so fields set after build() do not reach the request.
        return buildSaasApi("cloud.message.DeleteDeviceAlarmMessageByTime", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
