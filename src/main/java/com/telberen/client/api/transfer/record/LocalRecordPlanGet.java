/*
 * Reads a device's local recording schedule for chosen channels. The caller lists channel numbers
 * in data.content.channels. build() serializes data with Gson and hands it to buildSaasApi with
 * the operation name and a fixed parent device id. The Response from createResponse() maps the
 * reply into per-channel lists of rules, each kept as begin, end and period strings.
 */
package com.telberen.client.api.transfer.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询本地录像计划
 */
public class LocalRecordPlanGet extends SaasApiRequest {
    public RequestData data;
    {
        data = new RequestData();
    }

    @Override
    public boolean build(){
        Gson gson = new Gson();
        String dataStr = gson.toJson(data);
        String parentDeviceId = "221918";
        return buildSaasApi("transfer.record.LocalRecordPlanGet", dataStr, parentDeviceId);
    }
    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json){
            Gson gson = new Gson();
            try {
                // Gson fills the nested lists from the JSON arrays. For example,
                // {"channels":[{"channelId":1,"rules":[]}]} yields one channel with id 1 and no
                // rules.
                data = gson.fromJson(json.toString(), ResponseData.class);
            }
            catch (JsonParseException e)
            {
                // On a parse error only the stack trace is printed, which leaves data null on a
                // fresh Response.
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public List<ChannelsElement> channels = new ArrayList<>();
        public static class ChannelsElement {
            public int channelId;
            public List<RulesElement> rules = new ArrayList<>();
            public static class RulesElement {
                public String beginTime;
                public String endTime;
                public String period;
            }
        }
    }

    public static class RequestData {
        public String deviceId;
        /** 固定为此值 */
        public final String url = "/device/local/record/plan/query";

        public Content content;
        {
            content = new Content();
        }

        public static class Content {
            public List<Integer> channels = new ArrayList<>();
        }
    }

}
