/*
 * Sets one of the sound volumes of a device: content names the device by sn and chan, picks the
 * volume with type and carries the new value, build() serialises data with Gson for buildSaasApi,
 * and Response.parseData maps the reply.
 */
package com.telberen.client.api.transfer.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * API: 声音音量设置
 */
public class SoundVolumeSizeConfig extends SaasApiRequest {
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
            /**
             * 范围0-100
             */
            public String value;
        }

        public final String url = "/device/sound/volume/config";
        /**
         * value is a String, so the level is sent as text such as "50"; any field left null is
         * left out of the JSON.
         */
        public Content content = new Content();
        public String deviceId;
    }

    @Override
    public boolean build() {
        return buildSaasApi("transfer.doorbell.SoundVolumeSizeConfig", new Gson().toJson(data), "221918");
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
                // A JsonParseException is printed and swallowed, so data stays null after a bad
                // reply.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException jsonParseException) {
                jsonParseException.printStackTrace();
            }
        }
    }
}
