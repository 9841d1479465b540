/*
 * Sets a device's distance value. The caller fills data.deviceId and data.content.distance, and
 * build serializes RequestData into JSON for buildSaasApi under transfer.alarm.DistanceSet.
 * Response.parseData maps the reply onto a ResponseData holding only a placeholder int.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DistanceSet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String content = new Gson().toJson(data);
        return buildSaasApi("transfer.alarm.DistanceSet", content, "221918");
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
                // A failed parse is printed and leaves data unset.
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
        public final String url = "/device/distance/config";
         public String deviceId;
         public Content content = new Content();

        public static class Content {
            /**
             * Sent as a JSON string: with distance "5" the content object is {"distance":"5"}, and
             * a null distance leaves it empty.
             */
            public String distance;
        }
    }
}
