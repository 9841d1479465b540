/*
 * Sets the infrared light mode of one device channel. The caller fills chan, mode and sn,
 * `build()` serializes `data` with Gson, and the `Response` from `createResponse()` maps the
 * reply, reading only "_nouse".
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class InfraredLightModeSet extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public final String url = "/device/InfraredLight/mode/config";
        public Content content = new Content();
        public static class Content {
            public String chan;
            /**
             * Passed through as given. The code does not check that it is one of the listed modes
             * or that the device supports it.
             */
            public String mode;//NORMAL\FORCE_ON\AUTO\FORCE_OFF\          //AUTO 和 FORCE_OFF仅AI支持
            /**
             * A null sn is left out of the JSON by Gson's default null handling.
             */
            public String sn;
        }
    }

    public static class ResponseData {
        public int _nouse;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Serializes `data` at call time with the fixed "221918".
        return buildSaasApi("transfer.device.InfraredLightModeSet", new Gson().toJson(data), "221918");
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
                // Reply keys other than "_nouse" are dropped. A malformed reply is printed, and
                // `data` stays null.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }
}
