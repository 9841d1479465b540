/*
 * Sends the device.doorbell.LinkageDelete call with a door id and the bell ids to unlink from it.
 * build() serializes data through Gson and hands the string to buildSaasApi, returning its result.
 * The reply's data object is parsed by Response.parseData into a ResponseData that holds one int.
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
 * Doorbell delete related linkage
 */
public class LinkageDelete extends SaasApiRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        // Linkage camera
        public List<String> bellIds = new ArrayList<>();
        // 精灵视频门口机
        public String doorId;
    }

    @Override
    public boolean build() {
        // An empty bellIds list is still sent, as "bellIds":[]. A null doorId is left out of the
        // JSON entirely.
        String reqString = new Gson().toJson(data);
        return buildSaasApi("device.doorbell.LinkageDelete", reqString, "221918");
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
                // A JsonParseException is only printed here; data then stays null for the caller.
                data = gson.fromJson(dataJObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }


    public static class ResponseData {
        public int _nouse;
    }
}
