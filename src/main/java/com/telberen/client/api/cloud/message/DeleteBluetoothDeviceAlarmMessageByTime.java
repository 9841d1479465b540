/*
 * Builds the cloud.message.DeleteBluetoothDeviceAlarmMessageByTime call for one device and a time
 * window given as begin and end strings. It parses a reply that holds only _nouse.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeleteBluetoothDeviceAlarmMessageByTime extends SaasApiRequest {

    public static class ResponseData {
        public int _nouse;
    }

    public static class RequestData {
        public String deviceId;
        /**
         * Both bounds go out exactly as set. For example, with beginTime set and endTime left
         * null, the body has no endTime key.
         */
        public String beginTime;
        public String endTime;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        /**
         * Creates a new Gson on each call and re-parses the JSONObject's text into ResponseData.
         */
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
        return buildSaasApi("cloud.message.DeleteBluetoothDeviceAlarmMessageByTime", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
