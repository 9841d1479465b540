/*
 * Sends a searchlight time index to a device. `build()` serializes `data`, whose content holds
 * only that index, and the `Response` from `createResponse()` reads just "_nouse" from the reply.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class LightTimeSet extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public final String url = "/device/searchlight/time/config";
        public Content content = new Content();
        public static class Content {
            /**
             * A string, so the index goes out quoted. If null it is omitted, leaving an empty
             * content object.
             */
            public String index;
        }
    }

    public static class ResponseData {
        /**
         * Other reply keys are discarded by Gson.
         */
        public int _nouse;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Same call shape as the query: method name, JSON of `data`, fixed "221918".
        return buildSaasApi("transfer.device.LightTimeSet", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // A parse failure is printed, and `data` remains null.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }
}
