/*
 * Sends a new alarm sound for an accessory. The caller fills data.deviceId and data.content.sound,
 * and build serializes RequestData with Gson and passes it to buildSaasApi as
 * transfer.alarm.AccessoryAlarmSoundSet. Response.parseData maps the reply onto ResponseData,
 * which carries only a placeholder int.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AccessoryAlarmSoundSet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String content = new Gson().toJson(data);
        return buildSaasApi("transfer.alarm.AccessoryAlarmSoundSet", content, "221918");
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
                // If the reply cannot be mapped, the exception is printed and this.data keeps its
                // prior value, which is null on a fresh Response.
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
        public final String url = "/device/accessory/sound/config";
         public String deviceId;
         /**
          * Starts as an empty Content, so unless it is replaced with null it is serialized as an
          * object, empty when sound is null.
          */
         public Content content = new Content();

        public static class Content {
            public String sound;   /* 报警铃声 */
        }
    }
}
