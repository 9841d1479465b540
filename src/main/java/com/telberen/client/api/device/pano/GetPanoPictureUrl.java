/*
 * Requests device.pano.GetPanoPictureUrl for a single deviceId and reads back a url plus a nested
 * contentEncrypt block. build() serializes data with Gson and returns buildSaasApi's result.
 * Response.parseData maps the whole reply object onto ResponseData.
 */
package com.telberen.client.api.device.pano;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetPanoPictureUrl extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return this.buildSaasApi("device.pano.GetPanoPictureUrl", new Gson().toJson(this.data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class RequestData {
        public String deviceId;


    }

    public static class ResponseData {
        public String url;

        /**
         * Gson builds ResponseData through its no-argument constructor. If the reply has no
         * contentEncrypt key, this stays an empty ContentEncrypt whose three fields are null, not
         * a null reference.
         */
        public ContentEncrypt contentEncrypt = new ContentEncrypt();

        public static class ContentEncrypt {
            public String encryptMode;

            public String keyMode;

            public String ruleVersion;
        }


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
