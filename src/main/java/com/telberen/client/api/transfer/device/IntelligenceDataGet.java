/*
 * Requests intelligence data for one channel over a time window, with a MAX or MIN type. The
 * caller fills `data`, and `build()` serializes it with Gson. The `Response` from
 * `createResponse()` maps the reply into a single details object of statistics, size and heat
 * data.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class IntelligenceDataGet extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public final String url = "/device/intelligence/data";
        public Content content = new Content();
        public static class Content {
            /**
             * The channel is a string, so "0" is sent quoted, not as a number.
             */
            public String channelId; //"0" 通道号
            public String localBeginTime;     //开始时间
            public String localEndTime;       //结束时间
            public String type;       //"MAX",MIN

            /**
             * Both local and UTC bounds exist side by side. Any left null are omitted from the
             * JSON, so only the ones the caller sets are sent.
             */
            public String utcBeginTime;
            public String utcEndTime;
        }
    }

    public static class ResponseData {
        /**
         * Starts as an empty `Details`, so a reply without "details" still gives a non-null object
         * with null fields.
         */
        public Details details = new Details();

        public static class Details {
            /**
             * Every value, including the dimensions and heat data, is kept as a string. Converting
             * it to numbers is left to the caller.
             */
            public String average;
            public String height;
            public String min;
            public String max;
            public String width;
            public String heatData;
        }
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Hands the method name, JSON of `data` and the fixed "221918" to `buildSaasApi`.
        return buildSaasApi("transfer.device.IntelligenceDataGet", new Gson().toJson(data), "221918");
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
                // A type mismatch or bad JSON is caught and printed, leaving `data` null.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }
}
