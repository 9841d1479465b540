/*
 * Builds the request that sets a device's time display format and reads its reply. Callers fill
 * data.deviceId and data.content.format, then call build, which turns the whole data object into
 * JSON with Gson and hands it to buildSaasApi together with the API name and a fixed code.
 * createResponse gives the Response whose parseData maps the reply JSON back onto ResponseData.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * Sets the time display format of a device.
 */
public class TimeFormatSet extends SaasApiRequest {

    /**
     * Gson writes every instance field of this object, the final url included, so url travels
     * inside the JSON body next to deviceId and content.
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // The JSON is built from data at this call, so changes made to data after build are not
        // sent; the result is whatever buildSaasApi reports.
        return buildSaasApi("transfer.device.TimeFormatSet", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public final String url = "/device/time/format/config";
        public String deviceId;
        public static class Content {
            public String format;
        }
        public Content content = new Content();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            try {
                // data stays null when the payload does not match ResponseData.
                data = new Gson().fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // The exception is only printed, so no parse error reaches the caller; callers
                // must check data for null.
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * The reply maps onto this class, but nothing here reads the field.
         */
        public int _nouse;
    }
}
