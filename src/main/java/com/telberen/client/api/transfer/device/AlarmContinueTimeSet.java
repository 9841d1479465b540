/*
 * Writes a device's alarm continue time with transfer.device.AlarmContinueTimeSet. The caller sets
 * deviceId and content.time, build serializes them with Gson for buildSaasApi, and the Response
 * parses the reply into a ResponseData holding only _nouse.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AlarmContinueTimeSet extends SaasApiRequest {

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        // Call after setting time; if time is still null, Gson omits it and content goes out as
        // {}.
        return buildSaasApi("transfer.device.AlarmContinueTimeSet", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public final String url = "/device/alarm/continu/time/config";
        public Content content = new Content();

        public static class Content {
            /**
             * Sent exactly as the caller gives it; no range or format is checked here.
             */
            public String time;
        }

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
        public int _nouse;
    }

}
