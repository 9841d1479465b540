/*
 * Queries the PIR interval of chosen channels. The caller sets data.deviceId and adds channel
 * numbers to data.content.channels, and build serializes this into JSON for buildSaasApi under
 * transfer.alarm.ChannelPirIntervalGet. Response.parseData maps the reply onto ResponseData, a
 * list pairing each channelId with its interval.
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

public class ChannelPirIntervalGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String content = new Gson().toJson(data);
        return buildSaasApi("transfer.alarm.ChannelPirIntervalGet", content, "221918");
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
                this.data = gson.fromJson(data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * Starts empty, so a reply lacking a channels key yields an empty list rather than null;
         * Gson keeps initializer values for absent keys.
         */
        public List<ChannelsElement> channels = new ArrayList<>();

        public static class ChannelsElement {
            public int channelId;    /* PIR通道号 */
            public int interval;    /* PIR间隔时间 */
        }
    }

    public static class RequestData {
        public final String url = "/device/channels/pir/interval/query";
         public String deviceId;
         public Content content = new Content();

        public static class Content {
            /**
             * Sent as a plain JSON array of integers, for example [1, 2].
             */
            public List<Integer> channels = new ArrayList<>();    /* PIR通道号 */
        }
    }
}
