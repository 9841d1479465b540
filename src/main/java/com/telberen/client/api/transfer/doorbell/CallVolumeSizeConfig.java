/*
 * Sets the call volume of one device: the caller puts a percent into data.content, build()
 * serialises data with Gson for buildSaasApi, and Response.parseData maps the reply onto
 * ResponseData.
 */
package com.telberen.client.api.transfer.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 通话音量设置
 */
public class CallVolumeSizeConfig extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public static class Content {
            /**
             * 范围0-100
             */
            public int percent;
        }

        public final String url = "/device/call/size/config";
        /**
         * Nothing here checks percent; the int is always written, so an unset value goes out as 0,
         * and any other number is sent as given.
         */
        public Content content = new Content();
        public String deviceId;
    }

    @Override
    public boolean build() {
        return buildSaasApi("transfer.doorbell.CallVolumeSizeConfig", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // On a JsonParseException the trace is printed and data stays null.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException jsonParseException) {
                jsonParseException.printStackTrace();
            }
        }
    }
}
