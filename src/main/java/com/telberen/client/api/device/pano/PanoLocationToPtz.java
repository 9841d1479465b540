/*
 * Sends device.pano.PanoLocationToPtz with a deviceId and a pair of integer coordinates. build()
 * serializes them with Gson and returns buildSaasApi's result. The Response maps the reply onto a
 * ResponseData holding only _nouse.
 */
package com.telberen.client.api.device.pano;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class PanoLocationToPtz extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return this.buildSaasApi("device.pano.PanoLocationToPtz", new Gson().toJson(this.data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class RequestData {
        public String deviceId;

        /**
         * Primitive ints are always serialized, so unset coordinates still go out as 0. For
         * example, a null deviceId with no coordinates set yields {"panoX":0,"panoY":0}, because
         * only the null String is dropped.
         */
        public int panoX;
        public int panoY;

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
                data = gson.fromJson(rsp.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }


}
