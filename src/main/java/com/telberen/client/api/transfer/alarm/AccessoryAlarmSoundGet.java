/*
 * Asks the service for an accessory's alarm sound setting. Callers set data.deviceId and call
 * build, which turns RequestData into a JSON string and hands it to buildSaasApi under the method
 * name transfer.alarm.AccessoryAlarmSoundGet. createResponse then supplies a Response whose
 * parseData maps the reply object onto ResponseData.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AccessoryAlarmSoundGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Gson also writes the final url field. With deviceId "d1" the content holds url
        // "/device/accessory/sound/query" and deviceId "d1". A null deviceId is left out of the
        // JSON.
        String content = new Gson().toJson(data);
        return buildSaasApi("transfer.alarm.AccessoryAlarmSoundGet", content, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
         public String sound;   /* 报警铃声状态 */
    }

    public static class RequestData {
        public final String url = "/device/accessory/sound/query";
         public String deviceId;
    }
}
