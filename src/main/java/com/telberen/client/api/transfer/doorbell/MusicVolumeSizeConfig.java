/*
 * Sets the ring music volume of one device: the caller puts percent into data.content, build()
 * serialises data with Gson and passes it to buildSaasApi, and Response.parseData maps the reply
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
 * API: 门铃对讲音量设置
 */
public class MusicVolumeSizeConfig extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public static class Content {
            /**
             * 范围0-100
             */
            public int percent;
        }

        public final String url = "/device/ring/music/size/config";
        /**
         * percent is a primitive int, so it is always in the JSON; leaving it unset sends 0, and
         * values outside 0-100 are passed through untouched.
         */
        public Content content = new Content();
        public String deviceId;
    }

    @Override
    public boolean build() {
        return buildSaasApi("transfer.doorbell.MusicVolumeSizeConfig", new Gson().toJson(data), "221918");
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
                // On a parse error the trace is printed and data remains null.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException jsonParseException) {
                jsonParseException.printStackTrace();
            }
        }
    }
}
