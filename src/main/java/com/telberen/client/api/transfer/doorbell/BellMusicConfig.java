/*
 * Saves a bell music setting for one device: the caller fills data, build() serialises it with
 * Gson and passes the JSON to buildSaasApi, and the Response from createResponse() maps the reply
 * onto ResponseData.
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
public class BellMusicConfig extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public static class Content {
            public String sn;
            public String chan;
            /**
             * 01表示platform
             * 02表示doorCall
             */
            public String relateType;
            /**
             * 范围[0-19]
             * 0-9表示音乐
             * 11-19表示卡片codes[2-10]
             */
            public int index;
            public String play;  // 正在播放

        }

        /**
         * Though final, url is an instance field, so Gson writes it into the JSON body next to
         * content and deviceId.
         */
        public final String url = "/device/bell/music/config";
        /**
         * Null String fields are left out of the JSON, but the int index is always written, so an
         * unset index is sent as 0.
         */
        public Content content = new Content();
        public String deviceId;
    }

    @Override
    public boolean build() {
        return buildSaasApi("transfer.doorbell.BellMusicConfig", new Gson().toJson(data), "223008");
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
                // If parsing fails, the stack trace is printed and data stays null, so callers
                // must check it before use.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException jsonParseException) {
                jsonParseException.printStackTrace();
            }
        }
    }
}
