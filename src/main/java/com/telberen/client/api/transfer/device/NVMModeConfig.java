/*
 * Sets how the infrared light of a device channel is switched, sending sn, chan and the chosen
 * mode. build serializes data with Gson for buildSaasApi, and the Response from createResponse
 * parses the reply.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

//红外灯开关方式配置
public class NVMModeConfig extends SaasApiRequest {
    public RequestData data;

    public NVMModeConfig() {
        data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String dataJson = gson.toJson(data);
        return buildSaasApi("transfer.device.NVMModeConfig", dataJson, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public final String url = "/device/NVM/mode/config";

        public String deviceId;

        public Content content;

        public RequestData() {
            content = new Content();
        }

        public static class Content {

            public String sn;
            public String chan;
            /**
             * Has the same name as the mode returned by NVMModeQuery, so a value read there can be
             * sent back as it is.
             */
            public String mode;

        }

    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // Reply parse errors print a trace and leave data null.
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
