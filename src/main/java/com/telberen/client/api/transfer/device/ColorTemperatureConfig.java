/*
 * Sets a colour temperature, given as a string, on one channel of a device. The caller fills
 * content.chan, content.colorTemperature and content.sn, then calls build(). build() serializes
 * data with Gson and passes it to buildSaasApi with the code "220358". The reply is parsed into
 * ResponseData, which holds only _nouse.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ColorTemperatureConfig extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("transfer.device.ColorTemperatureConfig", new Gson().toJson(data), "220358");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class RequestData
    {
        public final String url = "/device/colorTemperature/config";
        public String deviceId;
        public Content content = new Content();
        public static class Content
        {
            public String chan;
            /**
             * Gson leaves out fields that are null by default, so an unset value is absent from
             * the JSON rather than sent as null.
             */
            public String colorTemperature;
            public String sn;
        }
    }

    public static class ResponseData
    {
        public int _nouse;

    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
