/*
 * Reads the mac and ipaddr strings of one device's current network. build() serializes data with
 * Gson when called and passes it to buildSaasApi with the code "221098".
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CurrentNetQuery extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("transfer.device.CurrentNetQuery", new Gson().toJson(data), "221098");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData
    {
        public final String url = "/device/current/net/query";
        public String deviceId;
        /**
         * Unlike the other requests here, sn and chan sit directly in RequestData with no content
         * object. They therefore appear at the top level of the JSON next to deviceId and url.
         */
        public String sn;
        public String chan;
    }

    public static class ResponseData
    {
        public String mac;

        public String ipaddr;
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
