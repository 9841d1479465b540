/*
 * Lists video messages for one device channel through cloud.message.GetVideoMessageList. The
 * caller fills deviceId, channelId, msgId and count, and build turns them into JSON with Gson for
 * buildSaasApi. Response.parseData maps the reply onto a list of message entries with picture,
 * record, region and name details.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetVideoMessageList extends SaasApiRequest {
    public RequestData data = new RequestData();
    public GetVideoMessageList() {
    }

    @Override
    public boolean build() {
        String requestJson = new Gson().toJson(data);
        // Gson leaves out String fields that are null, so an unset deviceId or channelId is
        // missing from the JSON rather than sent as null. msgId and count are sent even when they
        // are 0.
        return buildSaasApi("cloud.message.GetVideoMessageList",requestJson,"221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static  class ResponseData {
        public List<MessagesElement> messages = new ArrayList<MessagesElement>();
        public static  class MessagesElement {
            public long msgId;
            public String title;
            public String time;
            public String picUrl;
            public String deviceId;
            public String channelId;
            public String region;
            public long recordId;
            public String name;

			public String recordToken;
        }
    }

    public static class RequestData {
    	public String deviceId;
    	public String channelId;
        public long msgId;
        public int count;
    }
}
