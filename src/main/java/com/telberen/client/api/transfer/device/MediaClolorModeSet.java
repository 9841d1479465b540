/*
 * Sets the night vision mode of a device channel. It follows the same build and parse flow as
 * MediaClolorModeGet but posts to the config url with a status value to apply.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

//设置夜视方式
public class MediaClolorModeSet extends SaasApiRequest {
    public RequestData data;

    public MediaClolorModeSet() {
        data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String dataJson = gson.toJson(data);
        return buildSaasApi("transfer.device.MediaClolorModeSet", dataJson, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {

        public final String url = "/device/night/vision/config";

        public String deviceId;

        public Content content;

        public RequestData() {
            content = new Content();
        }

        public static class Content {

            public String channelId;
            /**
             * status has the same name and type as the status returned by MediaClolorModeGet, so a
             * value read there can be passed back unchanged.
             */
            public String status;

        }

    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // A reply Gson rejects prints a trace and leaves data null.
                this.data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {
        /**
         * Only a key named _nouse would be read, and Gson ignores all other reply keys.
         */
        public int _nouse;
    }

}
