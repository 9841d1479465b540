/*
 * Sends a week-based time-zone configuration through the V1 call, with areaID and enable added to
 * the week request fields and no hourFormat. Fields go into data before build(), which serializes
 * them together with the V1 method name.
 */
package com.telberen.client.api.device.time;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/** 配置按星期分时参数 220944 */
public class TimeZoneV1ConfigByWeek extends SaasApiRequest {

    public RequestData data = new RequestData();
    public static class RequestData {
        public String areaIndex;
        public String deviceId;
        public String areaID;
        public String beginSunTime;
        /**
         * It is always serialized, even when untouched, so a request built with only deviceId set
         * still carries "enable":false alongside it.
         */
        public boolean enable;
        public String timeZone;
        public String endSunTime;
        public String offset;
        public String areaDesc;
    }


    @Override
    public boolean build() {
        return buildSaasApi("device.time.TimeZoneV1ConfigByWeek", new Gson().toJson(data), "220944");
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
                // On a JsonParseException data stays null, because nothing else assigns it.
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
