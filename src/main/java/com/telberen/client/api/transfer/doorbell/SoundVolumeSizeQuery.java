/*
 * Reads one sound volume of a device: content gives sn, chan and the type to read, build()
 * serialises data with Gson for buildSaasApi, and Response.parseData puts the reply's value into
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
 * API: 查询声音音量
 */
public class SoundVolumeSizeQuery extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public static class Content {
            public String chan;
            public String sn;
            /**
             * 01表示setMsgVolume
             * 02表示setBellVolume
             */
            public String type;
        }

        public final String url = "/device/sound/volume/query";
        /**
         * Gson drops null fields of content, so an unset type is not sent at all.
         */
        public Content content = new Content();
        public String deviceId;
    }

    @Override
    public boolean build() {
        return buildSaasApi("transfer.doorbell.SoundVolumeSizeQuery", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * Kept as a String, matching the value sent by SoundVolumeSizeConfig; it is null when the
         * reply has no value key.
         */
        public String value;
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // On a parse error the trace is printed and data stays null.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException jsonParseException) {
                jsonParseException.printStackTrace();
            }
        }
    }
}
