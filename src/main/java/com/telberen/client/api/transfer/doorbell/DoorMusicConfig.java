/*
 * Saves a doorbell music choice for one device: the caller sets relateType and index in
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
 * API: 保存门铃音乐
 */
public class DoorMusicConfig extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public static class Content {
            /**
             * 01表示platform;
             * 02表示doorCall
             */
            public String relateType;
            /**
             * 表示卡片index
             */
            public int index;
        }

        public final String url = "/device/doorbell/music/config";
        /**
         * relateType is omitted from the JSON when null, while index is always written and
         * defaults to 0.
         */
        public Content content = new Content();
        public String deviceId;
    }

    @Override
    public boolean build() {
        // content here carries no sn or chan; the request name and the fixed code go to
        // buildSaasApi unchanged.
        return buildSaasApi("transfer.doorbell.DoorMusicConfig", new Gson().toJson(data), "221918");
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
                // Errors are printed and swallowed, leaving data null.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException jsonParseException) {
                jsonParseException.printStackTrace();
            }
        }
    }
}
