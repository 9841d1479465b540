/*
 * Sets a device's alarm sound. The caller fills data.deviceId and data.content.sound, and build
 * serializes RequestData, fixed url included, into JSON for buildSaasApi under
 * transfer.alarm.AlarmSoundSet. Response.parseData maps the reply onto a ResponseData that holds
 * only a placeholder int.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AlarmSoundSet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // With deviceId "d1" and sound unset, the JSON holds url, deviceId "d1" and an empty
        // content object, since Gson skips the null sound.
        String content = new Gson().toJson(data);
        return buildSaasApi("transfer.alarm.AlarmSoundSet", content, "221918");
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
        public int _nouse;
    }

    public static class RequestData {
        public final String url = "/device/alarm/sound/config";
         public String deviceId;
         public Content content = new Content();

        public static class Content {
            public String sound;    /* 报警铃声 */
        }
    }
}
