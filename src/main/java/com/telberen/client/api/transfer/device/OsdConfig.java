/*
 * Sets the on-screen display state of a device channel. build serializes deviceId, channelId and
 * the enable and osd strings with Gson for buildSaasApi, and createResponse provides the Response
 * for the reply.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

//设备OSD状态配置
public class OsdConfig extends SaasApiRequest {
    public RequestData data;

    public OsdConfig() {
        data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String dataJson = gson.toJson(data);
        return buildSaasApi("transfer.device.OsdConfig", dataJson, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * The path ends in a slash, which is sent exactly as written.
         */
        public final String url = "/device/osd/config/";

        public String deviceId;
        /**
         * channelId is top-level and an int, so it goes out as 0 if unset.
         */
        public int channelId;

        public Content content;

        public RequestData() {
            content = new Content();
        }

        public static class Content {

            /**
             * enable is a String, not a boolean, so it is sent as whatever text the caller sets
             * and omitted if null.
             */
            public String enable;
            public String osd;

        }

    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {
        public int _nouse;
    }
}
