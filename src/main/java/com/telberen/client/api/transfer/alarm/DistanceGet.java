/*
 * Reads a device's distance setting. data.deviceId is serialized into JSON for buildSaasApi under
 * transfer.alarm.DistanceGet, and Response.parseData maps the reply onto ResponseData, which holds
 * the current distance string and a list of distance strings.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DistanceGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String content = new Gson().toJson(data);
        return buildSaasApi("transfer.alarm.DistanceGet", content, "221918");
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
                // The reply is re-serialized to text before Gson reads it, because Gson does not
                // accept org.json objects directly.
                this.data = gson.fromJson(data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String distance;
        /**
         * Initialized empty, so a reply without distanceList gives an empty list; distance itself
         * stays null when absent.
         */
        public List<String> distanceList = new ArrayList<>();
    }

    public static class RequestData {
        public final String url = "/device/distance/query";
         public String deviceId;
    }
}
