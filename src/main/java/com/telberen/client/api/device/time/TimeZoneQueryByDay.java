/*
 * Queries the day-based time-zone settings of one device by deviceId and returns them in
 * ResponseData. build() serializes the deviceId into the request, and parseData fills ResponseData
 * from the reply JSON.
 */
package com.telberen.client.api.device.time;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/** 查询按天分时参数 221918 */
public class TimeZoneQueryByDay extends SaasApiRequest {

    public RequestData data = new RequestData();
    public static class RequestData {
        public String deviceId;
    }


    @Override
    public boolean build() {
        return buildSaasApi("device.time.TimeZoneQueryByDay", new Gson().toJson(data), "221918");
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
                data = gson.fromJson(apiData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Besides the day fields, the reply can hold mode and the week begin and end times; any key
     * absent from the JSON leaves its string null.
     */
    public static class ResponseData {
        public String mode;
        public String areaDesc;
        public String areaIndex;
        public String beginSunTime;
        /**
         * timeZone is an int here, unlike the request side, so a missing key reads as 0. A value
         * Gson cannot read as a number throws, parseData catches it, and data stays null.
         */
        public int timeZone;
        public String endSunTime;
        public String beginWeekSunTime;
        public String endWeekSunTime;
        public String offset;
        public String hourFormat;
    }
}
