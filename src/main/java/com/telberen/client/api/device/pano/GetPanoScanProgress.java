/*
 * Queries device.pano.GetPanoScanProgress for one device and reads back a single integer percent.
 * build() serializes data with Gson and returns buildSaasApi's result, and createResponse()
 * supplies the Response that parses the reply.
 */
package com.telberen.client.api.device.pano;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetPanoScanProgress extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return this.buildSaasApi("device.pano.GetPanoScanProgress", new Gson().toJson(this.data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class RequestData {
        public String deviceId;


    }

    public static class ResponseData {
        /**
         * Read from a top-level percent key of the reply JSON. When that key is absent Gson leaves
         * the field at 0, so a missing key reads the same as a reported 0.
         */
        public int percent;


    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject rsp) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(rsp.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }


}
