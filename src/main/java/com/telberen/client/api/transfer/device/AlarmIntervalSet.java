/*
 * Writes an alarm interval for one alarmType with transfer.device.AlarmIntervalSet. The caller
 * fills content, then build serializes it with Gson for buildSaasApi. The reply is parsed into a
 * ResponseData holding only _nouse.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AlarmIntervalSet extends SaasApiRequest {

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        // Serialization reads the fields now, so alarmType and intervalTime must be set before
        // this call.
        return buildSaasApi("transfer.device.AlarmIntervalSet", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public final String url = "/device/alarm/interval/config";
        public Content content = new Content();

        public static class Content {
            public String alarmType;
            /**
             * A primitive, so Gson always writes it; leaving it unset sends "intervalTime":0
             * rather than omitting the key.
             */
            public int intervalTime;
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
