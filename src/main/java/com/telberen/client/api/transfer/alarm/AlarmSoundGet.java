/*
 * Reads a device's alarm sound setting. data.deviceId is serialized with Gson into the content
 * given to buildSaasApi as transfer.alarm.AlarmSoundGet, and Response.parseData maps the returned
 * object onto ResponseData, whose sound string is the result.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AlarmSoundGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String content = new Gson().toJson(data);
        return buildSaasApi("transfer.alarm.AlarmSoundGet", content, "221918");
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
                // The reply object is turned back into text and reparsed by Gson. A missing sound
                // key leaves sound null.
                this.data = gson.fromJson(data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String sound;    /* 报警铃声状态 */
    }

    public static class RequestData {
        public final String url = "/device/alarm/sound/query";
         public String deviceId;
    }
}
