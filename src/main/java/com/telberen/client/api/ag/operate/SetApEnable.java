/*
 * Sends a request named ag.operate.SetApEnable whose body is the Gson JSON of the data fields, and
 * reads the reply into a ResponseData that carries only an int named _nouse.
 */
package com.telberen.client.api.ag.operate;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetApEnable extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Gson leaves out null fields, so any of deviceId, apId, enable or type left unset is
        // missing from the body rather than sent as null; the boolean from buildSaasApi is
        // returned unchanged.
        return buildSaasApi("ag.operate.SetApEnable", new Gson().toJson(data), "221918");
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

    public static class RequestData {

        /**
         * 设备ID
         */
        public String deviceId;

        /**
         * 报警联动/红外灯联动ID
         */
        public String apId;

        /**
         * 是否开启联动
         */
        public String enable;

        /**
         * 区分是报警联动还是红外灯联动
         */
        public String type;

    }

    public static class ResponseData {

        public int _nouse;

    }

}
