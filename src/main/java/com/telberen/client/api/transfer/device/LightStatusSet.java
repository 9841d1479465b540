/*
 * Calls the light status config path for a device. The request has no content, and the `Response`
 * from `createResponse()` maps a status string from the reply.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class LightStatusSet extends SaasApiRequest {
    /**
     * Holds no status or content field, so the JSON sent is only "deviceId" (when set) and "url".
     */
    public static class RequestData {
        public String deviceId;
        public final String url = "/device/light/status/config";
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Passes the method name, JSON of `data` and the fixed "221918` to `buildSaasApi`.
        return buildSaasApi("transfer.device.LightStatusSet", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * The status is read back from the reply as an unchecked string.
         */
        public String status;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // If the reply doesn't match, the trace is printed and `data` remains null.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }
}
