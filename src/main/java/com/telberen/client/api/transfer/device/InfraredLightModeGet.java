/*
 * Reads the infrared light mode of one device channel. The caller fills chan and sn, `build()`
 * serializes `data` with Gson, and the `Response` from `createResponse()` maps the reply into the
 * current mode and a list of values.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InfraredLightModeGet extends SaasApiRequest {


    public static class RequestData {
        public String deviceId;
        public final String url = "/device/InfraredLight/mode/query";
        public Content content = new Content();
        public static class Content {
            /**
             * Both chan and sn are strings, so a channel number goes out quoted. Null ones are
             * omitted.
             */
            public String chan;
            public String sn;
        }
    }

    public static class ResponseData {
        /**
         * Stored as received. The code does not check it against the listed modes.
         */
        public String mode;//NORMAL\FORCE_ON\AUTO\FORCE_OFF\          //AUTO 和 FORCE_OFF仅AI支持
        /**
         * Stays empty if the reply lacks "values".
         */
        public List<String> values = new ArrayList<>();
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Sends the method name, JSON of `data` and the fixed "221918" through `buildSaasApi`.
        return buildSaasApi("transfer.device.InfraredLightModeGet", new Gson().toJson(data), "221918");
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
                // On a parse failure the trace is printed and `data` remains null.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }
}
