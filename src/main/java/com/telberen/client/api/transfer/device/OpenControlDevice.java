/*
 * Uploads data to a device channel through the open control path. The caller sets deviceId and
 * channelId at the top level and a typed payload with device name and password inside content.
 * build serializes it with Gson for buildSaasApi, and parseData reads back a content string.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

//开放控制设备上传
public class OpenControlDevice extends SaasApiRequest {
    public RequestData data;

    public OpenControlDevice() {
        data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String dataJson = gson.toJson(data);
        return buildSaasApi("transfer.device.OpenControlDevice", dataJson, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public final String url = "/device/transfer/channel";

        public String deviceId;
        /**
         * channelId sits beside deviceId here, not inside content as in the light strip requests.
         */
        public String channelId;

        public Content content;

        public RequestData() {
            content = new Content();
        }

        public static class Content {
            public String type;
            /**
             * This string becomes a key named content inside the content object, so the JSON nests
             * content twice.
             */
            public String content;
            public String devName;
            public String devPassword;

        }

    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // A reply that cannot be parsed prints a trace and leaves data null.
                this.data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {
        public String content;
    }

}
