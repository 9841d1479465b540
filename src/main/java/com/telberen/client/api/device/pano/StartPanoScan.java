/*
 * Starts a scan through device.pano.StartPanoScan. build() serializes deviceId and secretKey with
 * Gson and returns buildSaasApi's result for that call name and the fixed "221918" argument. The
 * Response reads back one integer, isTCM.
 */
package com.telberen.client.api.device.pano;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class StartPanoScan extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return this.buildSaasApi("device.pano.StartPanoScan", new Gson().toJson(this.data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class RequestData {
        public String deviceId;
        /**
         * Left null, this key is omitted from the request JSON because Gson skips null fields by
         * default.
         */
        public String secretKey;


    }

    public static class ResponseData {
        /**
         * Mapped from a top-level isTCM key of the reply; an absent key leaves it at 0.
         */
        public int isTCM;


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
