/*
 * Sends the strategy.cloud.CreateStorageForMixCloud call with the Gson JSON of data as its body,
 * and reads an operation id from the reply. Callers fill data before build(), because build()
 * turns data into a string at that moment. createResponse() hands back the Response that parses
 * the reply.
 */
package com.telberen.client.api.strategy.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CreateStorageForMixCloud extends SaasApiRequest

{
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.cloud.CreateStorageForMixCloud", new Gson().toJson(data),"221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData{
        public String deviceId;
        public String channelId;
        public String orderNo;
        /**
         * Starts empty, so Gson writes [] for it; null String fields, by contrast, are left out of
         * the JSON entirely under Gson defaults.
         */
        public List<StrategyListElement> strategyList=new ArrayList<>();
        public static class StrategyListElement{
            public String strategyId;
            public String num;
            public String streamType;
            public String serviceTime;
            public String recordSaveDays;
        }
    }

    public static class ResponseData{

        public String operationId;
    }

    public static class Response extends SaasApiResponse
    {
        public ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                // this. is needed because the parameter shadows the field. On JsonParseException
                // the trace is printed and data keeps its prior value, which is null for a new
                // Response.
                this.data = gson.fromJson(data.toString(), ResponseData.class);
            } catch(JsonParseException e)
            {
                e.printStackTrace();
            }
        }
    }

}
