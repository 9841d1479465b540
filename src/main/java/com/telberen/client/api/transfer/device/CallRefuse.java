/*
 * Sends transfer.device.CallRefuse with only deviceId and a fixed url, and parses the reply into a
 * ResponseData holding only _nouse.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CallRefuse extends SaasApiRequest {

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        // No content object exists, so the JSON holds just url and, if set, deviceId.
        return buildSaasApi("transfer.device.CallRefuse", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        /**
         * Same url as CallReplyRefuse. The two requests differ only in API name and in that one's
         * content.index.
         */
        public final String url = "/device/call/refuse";

    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // A mapping failure is printed and leaves data null.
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
