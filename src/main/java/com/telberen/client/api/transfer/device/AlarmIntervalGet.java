/*
 * Reads alarm interval settings for one alarmType with transfer.device.AlarmIntervalGet. The
 * request holds deviceId and content.alarmType. The reply is mapped onto ResponseData's single
 * intervalTime and its intervalTimeArray list.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AlarmIntervalGet extends SaasApiRequest {

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        // A null alarmType is dropped by Gson, leaving content as {}.
        return buildSaasApi("transfer.device.AlarmIntervalGet", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public final String url = "/device/alarm/interval/query";
        public Content content = new Content();

        public static class Content {
            public String alarmType;
        }

    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // Missing keys keep their defaults: intervalTime is 0 and intervalTimeArray is an
                // empty list, never null. A value of 0 therefore cannot be told apart from an
                // absent key.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {
        public int intervalTime;
        /**
         * Holds boxed Integers; a JSON array such as [1,5,10] becomes a list of three values.
         */
        public List<Integer> intervalTimeArray = new ArrayList<>();
    }

}
