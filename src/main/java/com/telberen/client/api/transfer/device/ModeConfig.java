/*
 * Sets how an independent light on a device is switched, naming the light by sn, chan and type and
 * giving the new mode string. build serializes data with Gson and passes it to buildSaasApi, and
 * the Response from createResponse parses the reply.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

//独立灯开关方式配置
public class ModeConfig extends SaasApiRequest {
    public RequestData data;


    public ModeConfig() {
        data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String dataJson = gson.toJson(data);

        return buildSaasApi("transfer.device.ModeConfig", dataJson, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public final String url = "/device/mode/config";

        public String deviceId;

        public Content content;

        public RequestData() {
            content = new Content();
        }

        public static class Content {

            /**
             * Every Content field is a String, so any left null is omitted from the JSON rather
             * than sent empty.
             */
            public String sn;
            public String chan;
            public String type;
            public String mode;

        }

    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // On a JsonParseException the trace is printed and data is left null.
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
