/*
 * Writes PIR sensitivity settings per channel. The caller sets data.deviceId and adds
 * ChannelsElement entries, each with channelId, radius and a shapedEnable list of index and enable
 * pairs. build serializes the tree into JSON for buildSaasApi under
 * transfer.alarm.ChannelPirRadiusSet, and Response.parseData maps the reply onto a ResponseData
 * with only a placeholder int.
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

public class ChannelPirRadiusSet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String content = new Gson().toJson(data);
        // For channel 1 with radius 3 and no areas added, content becomes
        // {"channels":[{"channelId":1,"radius":3,"shapedEnable":[]}]}.
        return buildSaasApi("transfer.alarm.ChannelPirRadiusSet", content, "221918");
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
        public int _nouse;
    }

    public static class RequestData {
        public final String url = "/device/channels/pir/config";
         public String deviceId;
         public Content content = new Content();

        public static class Content {
            public List<ChannelsElement> channels = new ArrayList<>();    /* PIR通道列表 */

            public static class ChannelsElement {
                public int channelId;    /* PIR通道号 */
                public int radius;    /* 灵敏度半径 */
                /**
                 * An element with no areas added still sends shapedEnable as an empty array, and a
                 * null enable string is omitted from its area object.
                 */
                public List<ShapedEnableElement> shapedEnable = new ArrayList<>();    /* 是否已启用的相应区域 */

                public static class ShapedEnableElement {
                    public int index;    /* 区域的索引 */
                    public String enable;    /* 是否启用 */
                }
            }
        }
    }
}
