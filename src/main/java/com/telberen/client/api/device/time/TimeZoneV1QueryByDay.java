/*
 * Queries the V1 day-based time-zone settings of one device by deviceId. build() serializes data,
 * and createResponse() supplies the Response, whose parseData maps the reply onto ResponseData.
 * ResponseData adds enable and areaID to the fields of the non-V1 day reply.
 */
package com.telberen.client.api.device.time;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/** 查询按天分时参数 220944 */
public class TimeZoneV1QueryByDay extends SaasApiRequest {

    public RequestData data = new RequestData();
    public static class RequestData {
        public String deviceId;
    }


    @Override
    public boolean build() {
        return buildSaasApi("device.time.TimeZoneV1QueryByDay", new Gson().toJson(data), "220944");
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

    public static class ResponseData {
        public String mode;
        public String areaDesc;
        public String areaIndex;
        public String beginSunTime;
        /**
         * The V1 config calls send timeZone as a string, but the reply holds it as an int; Gson
         * leaves it 0 when the key is absent.
         */
        public int timeZone;
        /**
         * An absent key reads as false, the same as an explicit false.
         */
        public boolean enable;
        public String areaID;
        public String endSunTime;
        public String beginWeekSunTime;
        public String endWeekSunTime;
        public String offset;
        public String hourFormat;
    }
}
