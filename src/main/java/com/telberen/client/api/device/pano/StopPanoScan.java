/*
 * Sends device.pano.StopPanoScan for one device. build() serializes data with Gson when called and
 * returns buildSaasApi's result. The Response parses a reply whose only mapped field is _nouse, so
 * parsed data carries nothing else.
 */
package com.telberen.client.api.device.pano;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class StopPanoScan extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return this.buildSaasApi("device.pano.StopPanoScan", new Gson().toJson(this.data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class RequestData {
        public String deviceId;


    }

    public static class ResponseData {

        public int _nouse;

    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject rsp) {
            Gson gson = new Gson();
            try {
                // The whole reply object, not a nested member, is handed to Gson, and unknown keys
                // are ignored. A JsonParseException is printed and swallowed, leaving data as it
                // was.
                data = gson.fromJson(rsp.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }


}
