/*
 * Queries the V1 week-based time-zone settings of one device by deviceId and maps the reply onto
 * ResponseData. Fields set on data are serialized when build() runs, with "220944" passed
 * alongside the method name.
 */
package com.telberen.client.api.device.time;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/** 查询按星期分时参数 220944 */
public class TimeZoneV1QueryByWeek extends SaasApiRequest {

    public RequestData data = new RequestData();
    public static class RequestData {
        public String deviceId;
    }


    @Override
    public boolean build() {
        return buildSaasApi("device.time.TimeZoneV1QueryByWeek", new Gson().toJson(data), "220944");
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
                // Parse errors are only printed, and data is left null.
                data = gson.fromJson(apiData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the week reply plus enable and areaID; when a key is missing, primitives default to 0
     * and false and strings to null.
     */
    public static class ResponseData {
        public String areaDesc;
        public String areaIndex;
        public String beginSunTime;
        public int timeZone;
        public boolean enable;
        public String areaID;
        public String endSunTime;
        public String offset;
    }
}
