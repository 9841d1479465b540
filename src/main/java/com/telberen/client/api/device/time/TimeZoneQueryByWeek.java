/*
 * Queries the week-based time-zone settings of one device by deviceId. build() serializes data,
 * and parseData maps the reply onto ResponseData, which holds the area, the begin and end times,
 * the offset and timeZone.
 */
package com.telberen.client.api.device.time;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/** 查询按星期分时参数 221918 */
public class TimeZoneQueryByWeek extends SaasApiRequest {

    public RequestData data = new RequestData();
    public static class RequestData {
        /**
         * Sent as {"deviceId":"..."}; if it is left null, Gson omits it and the body is {}.
         */
        public String deviceId;
    }


    @Override
    public boolean build() {
        return buildSaasApi("device.time.TimeZoneQueryByWeek", new Gson().toJson(data), "221918");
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
        public String areaDesc;
        public String areaIndex;
        public String beginSunTime;
        /**
         * Read as an int, so an absent key yields 0, which cannot be told apart from a real value
         * of 0.
         */
        public int timeZone;
        public String endSunTime;
        public String offset;
    }
}
