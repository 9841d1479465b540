/*
 * Starts the siren on a set of channels of one device and reads back per-channel timing. build()
 * turns data into JSON with Gson at call time, so deviceId, clientLocalTime and channels must be
 * set before it. The JSON goes to buildSaasApi with the code "221918". Response.parseData maps the
 * reply onto ResponseData.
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

public class ChannelsSirenStart extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("transfer.device.ChannelsSirenStart", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData
    {
        /**
         * Gson serializes final instance fields, so this path string is sent exactly as written
         * inside the JSON body.
         */
        public final String url = "/device/channles/siren/start";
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
             * A string id, while the request lists channels as integers.
             */
            public String channelId;

            public int time;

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
