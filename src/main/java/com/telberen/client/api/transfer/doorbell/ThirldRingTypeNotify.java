/*
 * Forwards a third-party ring type to one device: the caller fills sn, chan, ringtime and type in
 * data.content, build() serialises data with Gson for buildSaasApi, and Response.parseData maps
 * the reply onto ResponseData.
 */
package com.telberen.client.api.transfer.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * API: 第三方响铃类型转发
 */
public class ThirldRingTypeNotify extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public static class Content {
            public String sn;
            public String chan;
            /**
             * 响铃时长
             */
            public String ringtime;
            /**
             * 1表示门铃SDK
             * 2表示抓拍通知
             * 3表示对讲SDK
             */
            public int type;
        }

        public final String url = "/device/third-ring/type/nty";
        /**
         * type is an int and always sent, as 0 when unset, which lies outside the documented 1-3;
         * null Strings such as ringtime are omitted.
         */
        public Content content = new Content();
        public String deviceId;
    }

    @Override
    public boolean build() {
        // Returns what buildSaasApi reports for the JSON built from data at this call.
        return buildSaasApi("transfer.doorbell.ThirldRingTypeNotify", new Gson().toJson(data), "221918");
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
                // A parse error is printed and data stays null.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException jsonParseException) {
                jsonParseException.printStackTrace();
            }
        }
    }
}
