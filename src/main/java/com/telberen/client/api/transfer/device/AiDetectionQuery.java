/*
 * Queries AI detection settings for one channel as transfer.device.AiDetectionQuery. The request's
 * content holds three string lists naming what to ask for. The reply is parsed into mode,
 * dejitter, and Sensitivity and Region objects. Fill data, call build, then pass the returned JSON
 * to the Response from createResponse.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AiDetectionQuery extends SaasApiRequest {

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        return buildSaasApi("transfer.device.AiDetectionQuery", new Gson().toJson(data), "222152");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String channelId;
        public final String url = "/device/ai/detection/query";
        public Content content = new Content();

        public static class Content {
            /**
             * All three lists start empty, and Gson writes empty lists as [] rather than dropping
             * them. A bare request therefore sends content as
             * {"sensitivity":[],"region":[],"args":[]}.
             */
            public List<String> sensitivity = new ArrayList<>();
            public List<String> region = new ArrayList<>();
            public List<String> args = new ArrayList<>();
        }

    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // Gson builds ResponseData through its no-arg constructor, so keys missing from
                // the reply keep the initializers. sensitivity and region stay as empty objects
                // with null strings, not null.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {
        public String mode;
        public Sensitivity sensitivity = new Sensitivity();
        public String dejitter;
        public Region region = new Region();

        public static class Sensitivity {
            public String human;
            public String car;
            public String animal;
            public String leave;
            public String lose;
        }

        /**
         * Adds a Count string next to each category and has no general key, unlike the Region in
         * AiDetectionConfig.
         */
        public static class Region {
            public String human;
            public String car;
            public String animal;
            public String leave;
            public String lose;
            public String objectPlacement;
            public String objectRemoval;
            public String humanCount;
            public String carCount;
            public String animalCount;
            public String leaveCount;
            public String loseCount;
            public String objectPlacementCount;
            public String objectRemovalCount;
        }
    }

}
