/*
 * Writes a local recording schedule to a device. Callers add one ChannelsElement per channel to
 * data.content.channels and RulesElement entries to its rules. build() then serializes data with
 * Gson and passes it to buildSaasApi with the operation name and a fixed parent device id.
 * createResponse() provides the Response that parses the reply.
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
 * 设置本地录像计划
 */
public class LocalRecordPlanSet extends SaasApiRequest {
    public RequestData data;
    {
        data = new RequestData();
    }

    @Override
    public boolean build(){
        Gson gson = new Gson();
        // For example, one channel with id 2 and one rule gives content a channels array holding
        // one object. That object has channelId 2 and a rules array with one object, and any rule
        // field left null is omitted.
        String dataStr = gson.toJson(data);
        String parentDeviceId = "221918";
        return buildSaasApi("transfer.record.LocalRecordPlanSet", dataStr, parentDeviceId);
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
                data = gson.fromJson(json.toString(), ResponseData.class);
            }
            catch (JsonParseException e)
            {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class RequestData {
        public String deviceId;
        /** 固定为此值 */
        public final String url = "/device/local/record/plan/config";

        public Content content;
        {
            content = new Content();
        }

        public static class Content {
            public List<ChannelsElement> channels = new ArrayList<>();
            public static class ChannelsElement {
                public int channelId;
                /**
                 * Starts empty, so a channel added without rules is sent with an empty rules
                 * array.
                 */
                public List<RulesElement> rules = new ArrayList<>();
                public static class RulesElement {
                    public String beginTime;
                    public String endTime;
                    public String period;
                }
            }
        }
    }

}
