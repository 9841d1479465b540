/*
 * Serializes the caller-filled data with Gson and passes that JSON, the API name
 * "transfer.device.Active" and a fixed code string to buildSaasApi. Response.parseData maps a
 * returned JSONObject onto ResponseData, whose only field is _nouse.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class Active extends SaasApiRequest {

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        // The JSON is fixed when build runs, so set deviceId and content.chan first. Gson drops
        // null fields, so an unset chan sends content as {} while url is still written.
        return buildSaasApi("transfer.device.Active", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public final String url = "/device/active";
        public String deviceId;
        public Content content = new Content();

        public static class Content {
            public String chan;

        }

    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // A reply that Gson cannot map raises JsonParseException, which is printed; data
                // then stays null.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {
        public int _nouse;
    }

}
