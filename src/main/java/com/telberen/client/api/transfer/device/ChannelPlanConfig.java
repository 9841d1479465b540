/*
 * Builds a request that sends per-channel time rules (beginTime, endTime, period strings) for one
 * device, and decodes the reply. Callers fill the public data tree, then call build(), which turns
 * the whole tree into JSON with Gson at that moment and passes it to buildSaasApi with a fixed API
 * name and the code "221147". Edits made after build() are not in that JSON. createResponse()
 * gives a fresh Response whose parseData maps the reply onto ResponseData.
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

public class ChannelPlanConfig extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("transfer.device.ChannelPlanConfig", new Gson().toJson(data), "221147");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData
    {
        /**
         * Gson writes final instance fields too, so this path is sent inside the JSON body along
         * with deviceId and content.
         */
        public final String url = "/device/channel/plan/config";
        public String deviceId;
        public Content content = new Content();
        public static class Content
        {
            public String type;
            public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();
            public static class ChannelsElement
            {
                public int channelId;
                public List<RulesElement> rules = new ArrayList<RulesElement>();
                public static class RulesElement
                {
                    public String beginTime;

                    public String endTime;

                    public String period;

                }

            }

        }

    }

    public static class ResponseData
    {
        public int _nouse;

    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        /**
         * If Gson throws a JsonParseException, the stack trace is printed and data keeps its old
         * value, which is null on a fresh Response.
         */
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
