/*
 * Sends transfer.device.CallReplyRefuse: deviceId plus content.index under the fixed url. build
 * serializes data with Gson for buildSaasApi, and the Response parses the reply into a
 * ResponseData holding only _nouse.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CallReplyRefuse extends SaasApiRequest {

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        // Set index before calling; the JSON is produced here and not refreshed later.
        return buildSaasApi("transfer.device.CallReplyRefuse", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        /**
         * Same url string as CallRefuse; what sets them apart is the API name and the index field.
         */
        public final String url = "/device/call/refuse";
        public Content content = new Content();

        public static class Content {
            /**
             * A primitive int, so it is always sent; left unset it goes out as "index":0.
             */
            public int index;
        }

    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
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
