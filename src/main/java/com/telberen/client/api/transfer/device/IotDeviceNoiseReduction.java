/*
 * Sends a noise reduction request for a device, addressed by model and IMEI code instead of sn.
 * The request path sits under /iot, unlike the /device paths of the other requests here. `build()`
 * serializes `data` with Gson, and the `Response` from `createResponse()` reads only "_nouse" from
 * the reply.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class IotDeviceNoiseReduction extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public final String url = "/iot/device/noise/reduction";
        public Content content = new Content();
        public static class Content {
            public String deviceModel;
            /**
             * If either field is null, it is left out of the content object.
             */
            public String imeiCode;
        }
    }

    public static class ResponseData {
        /**
         * Any other reply key is ignored by Gson.
         */
        public int _nouse;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Uses the same fixed "221918" as the other requests in this package.
        return buildSaasApi("transfer.device.IotDeviceNoiseReduction", new Gson().toJson(data), "221918");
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
                // A malformed reply is printed, and `data` stays null.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }
}
