/*
 * Writes PIR interval values per channel. The caller sets data.deviceId and adds ChannelsElement
 * entries, each a channelId with its interval. build serializes the tree into JSON for
 * buildSaasApi under transfer.alarm.ChannelPirIntervalSet, and Response.parseData maps the reply
 * onto a ResponseData holding only a placeholder int.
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

public class ChannelPirIntervalSet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String content = new Gson().toJson(data);
        return buildSaasApi("transfer.alarm.ChannelPirIntervalSet", content, "221918");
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
                // A parse failure is only printed; callers see it as a null data field on a fresh
                // Response.
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class RequestData {
        public final String url = "/device/channels/pir/interval/config";
         public String deviceId;
         public Content content = new Content();

        public static class Content {
            public List<ChannelsElement> channels = new ArrayList<>();    /* PIR通道列表 */

            public static class ChannelsElement {
                /**
                 * Both values are primitive ints, so an element whose values are never set still
                 * sends 0 for each.
                 */
                public int channelId;    /* PIR通道号 */
                public int interval;    /* PIR间隔时间 */
            }
        }
    }
}
