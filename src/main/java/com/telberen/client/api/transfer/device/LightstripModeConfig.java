/*
 * Sends a light strip mode setting for one channel of a device. build serializes data with Gson
 * and hands it to buildSaasApi, and createResponse gives the Response that parses the reply.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

//LED灯模式配置
public class LightstripModeConfig extends SaasApiRequest {
    public RequestData data;

    public LightstripModeConfig() {
        data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String dataJson = gson.toJson(data);
        return buildSaasApi("transfer.device.LightstripModeConfig", dataJson, "221936");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public final String url = "/device/lightstrip/mode/config";

        /**
         * Left null, deviceId is dropped from the JSON entirely, while channelId is sent as 0 when
         * unset.
         */
        public String deviceId;


        public Content content;

        public RequestData() {
            content = new Content();
        }

        public static class Content {

            public int channelId;
            public String name;
            public String mode;

        }

    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // If the reply cannot be parsed, only a trace is printed and data is left null.
                this.data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {
        /**
         * Gson fills only a key named _nouse, and every other key in the reply is ignored, so the
         * parsed object carries nothing else from the body.
         */
        public int _nouse;
    }
}
