/*
 * Reads whether a door sensor accessory reports open or closed. The request carries deviceId and
 * accessoryId, plus the constant url, as Gson JSON into buildSaasApi. Response.parseData fills the
 * single type string of ResponseData.
 */
package com.telberen.client.api.transfer.alarmdevice;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 此方法用于指定请求报警码，获取门磁开关状态。
 * 
 * @ClassName: DoorsensorStateGet
 */
public class DoorsensorStateGet extends SaasApiRequest {

    public RequestData data = new RequestData();
    public DoorsensorStateGet() {
    }

    /**
     * type stays null when the reply lacks it or parsing fails, so check for null before comparing
     * with "0" or "1".
     */
    public static class ResponseData {
        /**
         * 0:开门状态，1：关门状态
         */
        public String type;
    }

    public static class RequestData {
        public String deviceId;
        public String accessoryId;

        public final String url = "/device/alarmdevice/open-close-state/";
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String strData = gson.toJson(data);
        return buildSaasApi("transfer.alarmdevice.DoorsensorStateGet", strData,
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse{
        public ResponseData data;
        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // JsonParseException is printed and swallowed, leaving data unchanged.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}
