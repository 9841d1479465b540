/*
 * Sends the device.doorbell.LinkageByBellIdGet call with a single bell id and reads back a list of
 * door id and name pairs. build() serializes data with Gson and returns whatever buildSaasApi
 * reports. The Response made by createResponse() fills ResponseData from the reply's data object
 * through parseData.
 */
package com.telberen.client.api.device.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Doorbell related DOOR
 */
public class LinkageByBellIdGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        // Linkage camera
        public String bellId;
    }

    @Override
    public boolean build() {
        String reqString = new Gson().toJson(data);
        // Gson leaves null fields out by default, so with bellId unset the body sent is just {}.
        return buildSaasApi("device.doorbell.LinkageByBellIdGet", reqString, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJObj) {
            Gson gson = new Gson();
            try {
                // If the reply cannot be parsed, the trace is printed and data remains null rather
                // than an empty ResponseData.
                data = gson.fromJson(dataJObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }


    public static class ResponseData {
        /**
         * Starts as an empty list, and Gson keeps that default when the reply has no infos key.
         */
        public List<InfosElement> infos = new ArrayList<>();

        public static class InfosElement {
            // 精灵视频门口机
            public String doorId;
            // My Video Doorbell
            public String doorName;
        }
    }
}
