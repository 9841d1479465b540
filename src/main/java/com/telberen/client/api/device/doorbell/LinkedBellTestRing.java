/*
 * Sends the device.doorbell.LinkedBellTestRing call with an index string and a list of bell ids.
 * build() serializes data with Gson and returns buildSaasApi's result. The reply's data object is
 * read by Response.parseData into a one-int ResponseData.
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
 * Test ring
 */
public class LinkedBellTestRing extends SaasApiRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        /**
         * Sent as a JSON string, so a value of "1" keeps its quotes in the body.
         */
        public String index;
        // Linkage camera
        public List<String> bellIds = new ArrayList<>();
    }

    @Override
    public boolean build() {
        String reqString = new Gson().toJson(data);
        // index "1" with bellIds ["b1"] gives {"index":"1","bellIds":["b1"]}. A null index is
        // omitted and only "bellIds" is sent.
        return buildSaasApi("device.doorbell.LinkedBellTestRing", reqString, "221918");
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
                // A JsonParseException is printed and data remains null.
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
