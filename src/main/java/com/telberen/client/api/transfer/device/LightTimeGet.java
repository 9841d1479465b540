/*
 * Reads a device's searchlight time settings. The request carries only deviceId and the path. The
 * `Response` from `createResponse()` maps the reply into a current index and a list of indexed
 * time entries.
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

public class LightTimeGet extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public final String url = "/device/searchlight/time/query";
    }

    public static class ResponseData {
        /**
         * An index appears both at the top level and in each entry. This code does not relate the
         * two.
         */
        public String index;
        public List<ValuesElement> values = new ArrayList<>();

        public static class ValuesElement {
            public String index;
            /**
             * Kept as one raw string. Splitting it into the ranges shown above is left to the
             * caller.
             */
            public String time;//[HHMMSS-HHMMSS]-[HHMMSS-HHMMSS]-[HHMMSS-HHMMSS]-[HHMMSS-HHMMSS]
        }
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Serializes `data` with Gson and the fixed "221918".
        return buildSaasApi("transfer.device.LightTimeGet", new Gson().toJson(data), "221918");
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
                // A reply without "values" leaves the list empty. A malformed one is printed, and
                // `data` stays null.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }
}
