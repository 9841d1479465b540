/*
 * Asks which light strip mode a device channel is in and which modes it supports. The request body
 * is just deviceId and channelId plus the url field. build serializes it with Gson for
 * buildSaasApi, and parseData fills ResponseData from the reply.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//LED灯模式查询
public class LightstripModeQuery extends SaasApiRequest {
    public RequestData data;

    public LightstripModeQuery() {
        data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String dataJson = gson.toJson(data);
        return buildSaasApi("transfer.device.LightstripModeQuery", dataJson, "221936");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public final String url = "/device/lightstrip/mode/query";

        public String deviceId;

        public Content content;

        public RequestData() {
            content = new Content();
        }

        public static class Content {
            /**
             * Sent as 0 if never set.
             */
            public int channelId;
        }

    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // A parse failure is reported only by a printed trace and a null data field.
                this.data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
    }

    public static class ResponseData {

        public int channelId;
        public String name;
        public String mode;
        /**
         * Stays an empty list when the reply has no supportModes key.
         */
        public List<String> supportModes;

        public ResponseData() {
            this.supportModes = new ArrayList();
        }

    }
}
