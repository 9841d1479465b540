/*
 * Sends a day-based time-zone configuration for one device, with every value carried as a string
 * in RequestData. Fields are set on data first, then build() turns them into JSON. The reply maps
 * only to the int _nouse in ResponseData.
 */
package com.telberen.client.api.device.time;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/** 配置按天分时参数 221918 */
public class TimeZoneConfigByDay extends SaasApiRequest {

    public RequestData data = new RequestData();
    /**
     * Gson leaves out any field that is null, so a request with only deviceId and timeZone set
     * sends just those two keys.
     */
    public static class RequestData {
        public String areaIndex;
        public String deviceId;
        public String beginSunTime;
        public String timeZone;
        public String endSunTime;
        public String offset;
        public String hourFormat;
        public String areaDesc;
    }


    @Override
    public boolean build() {
        return buildSaasApi("device.time.TimeZoneConfigByDay", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject apiData) {
            Gson gson = new Gson();
            try {
                // If the JSON cannot be parsed, the trace is printed and data stays null for a new
                // Response.
                data = gson.fromJson(apiData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }
}
