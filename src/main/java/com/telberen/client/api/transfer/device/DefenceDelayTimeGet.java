/*
 * Queries the delay time of one device and returns it as a string. The request carries only
 * deviceId and url, which Gson serializes in build() and which go to buildSaasApi with the code
 * "221918". Response.parseData maps the reply onto ResponseData.time.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DefenceDelayTimeGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("transfer.device.DefenceDelayTimeGet", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData
    {
        public final String url = "/device/defence/delay/time/query";
        public String deviceId;
    }

    public static class ResponseData
    {
        /**
         * Read as a string; Gson also accepts a JSON number here and stores its text form.
         */
        public String time;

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
