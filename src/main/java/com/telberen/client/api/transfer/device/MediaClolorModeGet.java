/*
 * Reads the night vision setting of a device channel. build serializes deviceId and channelId with
 * Gson for buildSaasApi, and parseData turns the reply into a ResponseData holding a status
 * string.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

//读取夜视方式
public class MediaClolorModeGet extends SaasApiRequest {
    public RequestData data;

    public MediaClolorModeGet() {
        data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String dataJson = gson.toJson(data);
        return buildSaasApi("transfer.device.MediaClolorModeGet", dataJson, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public final String url = "/device/night/vision/query";

        public String deviceId;

        public Content content;

        public RequestData() {
            content = new Content();
        }

        public static class Content {

            /**
             * channelId is a String here, so it goes out as a JSON string, and a null value is
             * left out of the body instead of being sent as 0.
             */
            public String channelId;

        }

    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // If the reply cannot be parsed, the trace is printed and data remains null.
                this.data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {

        public String status;

    }
}
