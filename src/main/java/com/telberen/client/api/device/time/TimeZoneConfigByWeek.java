/*
 * Sends a week-based time-zone configuration for one device; RequestData has the fields of the day
 * variant except hourFormat. Call build() only after data is filled, because it serializes data at
 * that moment. The reply maps only to the int _nouse.
 */
package com.telberen.client.api.device.time;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/** 配置按星期分时参数 221918 */
public class TimeZoneConfigByWeek extends SaasApiRequest {

    public RequestData data = new RequestData();
    /**
     * Gson drops any string left null, so a key is sent only when its field is non-null.
     */
    public static class RequestData {
        public String areaIndex;
        public String deviceId;
        public String beginSunTime;
        public String timeZone;
        public String endSunTime;
        public String offset;
        public String areaDesc;
    }


    @Override
    public boolean build() {
        return buildSaasApi("device.time.TimeZoneConfigByWeek", new Gson().toJson(data), "221918");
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
                // A parse failure only prints the trace and leaves data null, so check data before
                // reading _nouse.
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
