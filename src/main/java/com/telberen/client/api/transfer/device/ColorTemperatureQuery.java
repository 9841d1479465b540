/*
 * Queries the current colour temperature of one channel and the values the device lists as
 * supported. build() uses Gson at call time to serialize chan and sn inside content, together with
 * deviceId and url. It passes the JSON to buildSaasApi with the code "220358". Response.parseData
 * maps the given JSONObject onto ResponseData.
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

public class ColorTemperatureQuery extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("transfer.device.ColorTemperatureQuery", new Gson().toJson(data), "220358");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class RequestData
    {
        public final String url = "/device/colorTemperature/query";
        public String deviceId;
        public Content content = new Content();
        public static class Content
        {
            public String chan;
            public String sn;
        }
    }

    public static class ResponseData
    {
        public String colorTemperature;

        /**
         * Keeps the order of the reply's array; a missing key leaves it empty, not null, once
         * parsing succeeds.
         */
        public List<String> supports = new ArrayList<String>() ;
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
