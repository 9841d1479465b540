/*
 * Sends the device.doorbell.LinkageByDoorIdGet call with one door id and reads back the bells tied
 * to it as id and name pairs. build() converts data to JSON with Gson and returns buildSaasApi's
 * result. parseData on the Response from createResponse() maps the reply's data object onto
 * ResponseData.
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
public class LinkageByDoorIdGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        // 精灵视频门口机
        public String doorId;
    }

    @Override
    public boolean build() {
        // With doorId "d1" the body is {"doorId":"d1"}. Left null, the key is dropped and the body
        // is {}.
        String reqString = new Gson().toJson(data);
        return buildSaasApi("device.doorbell.LinkageByDoorIdGet", reqString, "221918");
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
                data = gson.fromJson(dataJObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }


    public static class ResponseData {
        public List<InfosElement> infos = new ArrayList<>();

        public static class InfosElement {
            /**
             * Gson matches JSON keys to field names exactly, so renaming bellId or bellName stops
             * those values from being filled.
             */
            public String bellId;
            // My Video Doorbell
            public String bellName;
        }
    }
}
