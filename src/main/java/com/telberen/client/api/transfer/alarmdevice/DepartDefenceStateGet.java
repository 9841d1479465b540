/*
 * Reads an accessory's arming state. deviceId and accessoryId go into data, build() serializes
 * them with Gson for buildSaasApi, and Response.parseData binds the reply's single type string,
 * whose three values the field comment lists.
 */
package com.telberen.client.api.transfer.alarmdevice;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 此方法用于指定请求报警码，获取出门布防状态。
 * 
 * @ClassName: DepartDefenceStateGet
 */
public class DepartDefenceStateGet extends SaasApiRequest {

    public RequestData data = new RequestData();
    public DepartDefenceStateGet() {
    }

    /**
     * type is a String, so a reply of 2 or "2" both bind as "2". Compare it with "2", not with an
     * int.
     */
    public static class ResponseData {
        /**
         * 出门布防的状态 0:撤防 1:在家布防 2:出门布防
         */
        public String type;
    }

    public static class RequestData {
        public String deviceId;
        public String accessoryId;

        public final String url = "/device/alarmdevice/sensor-state/";
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String strData = gson.toJson(data);
        return buildSaasApi("transfer.alarmdevice.DepartDefenceStateGet", strData,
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
                // A parse failure is printed, and data stays null on a fresh Response.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}
