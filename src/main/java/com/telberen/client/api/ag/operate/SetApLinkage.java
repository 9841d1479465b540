/*
 * Sends ag.operate.SetApLinkage with the Gson JSON of its data, which is read only when build
 * runs, so fields must be set before that call; the reply is mapped onto a ResponseData holding
 * only _nouse.
 */
package com.telberen.client.api.ag.operate;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetApLinkage extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // hasPreset is a primitive int, so Gson always writes it, as 0 when not set, while unset
        // String fields are dropped from the JSON.
        return buildSaasApi("ag.operate.SetApLinkage", new Gson().toJson(data), "221918");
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
                // Reply fields other than _nouse are ignored by Gson.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {

        /**
         * 是否有预置点，0无预置点，1有预置点
         */
        public int hasPreset;

        /**
         * 联动通道ID
         */
        public String linkChannelId;

        /**
         * 联动设备ID
         */
        public String linkDeviceId;

        /**
         * 设备ID
         */
        public String deviceId;

        /**
         * 对应的APID
         */
        public String apId;

    }

    public static class ResponseData {

        public int _nouse;

    }

}
