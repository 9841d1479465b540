/*
 * Sends a day-based time-zone configuration through the V1 call, passing "220944" rather than
 * "221918" to buildSaasApi. RequestData adds areaID and an enable flag to the fields of
 * TimeZoneConfigByDay. The reply maps only to the int _nouse.
 */
package com.telberen.client.api.device.time;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/** 配置按天分时参数 220944 */
public class TimeZoneV1ConfigByDay extends SaasApiRequest {

    public RequestData data = new RequestData();
    public static class RequestData {
        public String areaIndex;
        public String deviceId;
        public String areaID;
        public String beginSunTime;
        /**
         * It is a primitive, so Gson always sends it; if it is left unset, the request carries
         * "enable":false.
         */
        public boolean enable;
        public String timeZone;
        public String endSunTime;
        public String offset;
        public String hourFormat;
        public String areaDesc;
    }


    @Override
    public boolean build() {
        return buildSaasApi("device.time.TimeZoneV1ConfigByDay", new Gson().toJson(data), "220944");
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
                // If Gson cannot parse the reply, the trace is printed and data stays null.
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
