/*
 * Sends alarm plan rules as transfer.device.AlarmPlanConfig. The caller builds a tree under
 * content: a type, a list of channels, and for each channel a list of rules with begin time, end
 * time and period strings. build serializes the whole tree with Gson, and the reply is parsed into
 * a ResponseData holding only _nouse.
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

public class AlarmPlanConfig extends SaasApiRequest {

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        // Nested lists are written in insertion order, so channels and rules appear in the JSON in
        // the order they were added.
        return buildSaasApi("transfer.device.AlarmPlanConfig", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public final String url = "/device/common/alarm/plan/config";
        public Content content = new Content();

        public static class Content {
            public String type;
            /**
             * Starts empty and is sent as [] if nothing is added. One channel with one rule
             * serializes as
             * "channels":[{"channelId":...,"rules":[{"beginTime":...,"endTime":...,"period":...}]}].
             */
            public List<ChannelsElement> channels = new ArrayList<>();

            public static class ChannelsElement {
                /**
                 * Defaults to 0 and is always written, because int fields are never null.
                 */
                public int channelId;
                public List<RulesElement> rules = new ArrayList<>();

                public static class RulesElement {
                    public String beginTime;
                    public String endTime;
                    public String period;
                }
            }
        }

    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {
        public int _nouse;
    }

}
