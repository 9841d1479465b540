/*
 * Reads a device's alarm continue time with transfer.device.AlarmContinueTimeGet. The request
 * carries only deviceId and the fixed url, and parseData fills ResponseData.time from the reply.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AlarmContinueTimeGet extends SaasApiRequest {

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        return buildSaasApi("transfer.device.AlarmContinueTimeGet", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        /**
         * Without a content field, the JSON is just the url and, when set, deviceId.
         */
        public final String url = "/device/alarm/continu/time/query";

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

    public static class ResponseData {
        /**
         * Declared as a String, so Gson also accepts a numeric reply: {"time":30} yields "30". A
         * missing key leaves it null.
         */
        public String time;
    }

}
