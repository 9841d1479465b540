/*
 * Writes a device's PIR detection radius and its indexed enable flags, using the same field shapes
 * as the radius query nested under content. build() serializes data with Gson and passes it to
 * buildSaasApi. Response parses the reply into a ResponseData holding only a placeholder int.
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

public class PirRadiusSet extends SaasApiRequest {

    public RequestData data = new RequestData();
    public PirRadiusSet() {
    }

    public static class RequestData {
        public static class Content {

            public static class ShapedEnableElement {
                public String enable;
                public int index;
            }

            public int radius;
            /**
             * Sent as a JSON array even when empty, since it starts as an empty list. Setting it
             * to null makes Gson drop the key entirely.
             */
            public List<ShapedEnableElement> shapedEnable = new ArrayList<>();
        }

        public String deviceId;

        public final String url = "/device/pir/config";
        public Content content = new Content();
    }

    public static class ResponseData {
        public int _nouse;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String strData = gson.toJson(data);
        return buildSaasApi("transfer.alarm.PirRadiusSet", strData,
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse{
        public ResponseData data;
        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // On JsonParseException the trace is printed and data stays null on a fresh
                // Response.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}
