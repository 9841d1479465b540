/*
 * Queries PIR sensitivity settings for chosen channels. The caller sets data.deviceId and lists
 * channel numbers in data.content.channels, and build serializes them into JSON for buildSaasApi
 * under transfer.alarm.ChannelPirRadiusGet. Response.parseData maps the reply onto ResponseData,
 * where each channel carries its radius and a list of indexed areas, each with an enable string.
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

public class ChannelPirRadiusGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String content = new Gson().toJson(data);
        return buildSaasApi("transfer.alarm.ChannelPirRadiusGet", content, "221918");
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
                // Gson fills the nested channel lists and ShapedEnableElement objects in one pass.
                // An unreadable reply is printed and leaves this.data unset.
                this.data = gson.fromJson(data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public List<ChannelsElement> channels = new ArrayList<>();

        public static class ChannelsElement {
            public int channelId;    /* PIR通道号 */
            public int radius;    /* 灵敏度半径 */
            /**
             * Each entry pairs an area index with its enable value, kept as a string exactly as
             * the reply gives it.
             */
            public List<ShapedEnableElement> shapedEnable = new ArrayList<>();    /* 是否已启用的相应区域 */

            public static class ShapedEnableElement {
                public int index;    /* 区域的索引 */
                public String enable;    /* 是否启用 */
            }
        }
    }

    public static class RequestData {
        public final String url = "/device/channels/pir/query";
         public String deviceId;
         public Content content = new Content();

        public static class Content {
            public List<Integer> channels = new ArrayList<>();    /* PIR通道号 */
        }
    }
}
