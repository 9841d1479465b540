/*
 * Queries a device for the siren and light state of the listed channels and maps the reply into
 * per-channel entries. The request carries a client local time string and integer channel numbers.
 * Gson serializes them when build() runs, and the JSON goes to buildSaasApi with the code
 * "221981". Response.parseData maps the whole JSONObject it receives onto ResponseData. That
 * object echoes clientLocalTime and lists channels, each with a numeric time and three light
 * fields held as strings.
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

public class ChannelsSirenLightsStatusQuery extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("transfer.device.ChannelsSirenLightsStatusQuery", new Gson().toJson(data), "221981");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData
    {
        public final String url = "/device/channels/siren/query";
        public String deviceId;
        public Content content = new Content();
        public static class Content
        {
            public String clientLocalTime;
            public List<Integer> channels = new ArrayList<Integer>();
        }
    }

    public static class ResponseData
    {
        public String clientLocalTime;
        public List<ChannelsElement> channels = new ArrayList<ChannelsElement>() ;
        public static class ChannelsElement
        {
            /**
             * Channel ids come back as strings, while the request sends them as integers, so
             * matching replies to requested channels needs a conversion.
             */
            public String channelId;

            public int time;

            public String searchLight;

            public String superWhiteLight;

            public String whiteLight;

        }

    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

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
