/*
 * Sends strategy.cloud.SetDevCloudStrategyEnable with deviceId, channelId, an operation code and a
 * type list, and parses a reply holding only _nouse. build() turns data into JSON when called, so
 * set data first.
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

/**
 * 设置device-cloud-strategy启用状态
 */
public class SetDevCloudStrategyEnable extends SaasApiRequest
{
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.cloud.SetDevCloudStrategyEnable", new Gson().toJson(data),"221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }



    public static class ResponseData{

        public int _nouse;

    }

    public static class Response extends SaasApiResponse
    {
        public ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                // this. picks the field over the parameter of the same name. On JsonParseException
                // the trace is printed and data is left unset.
                this.data = gson.fromJson(data.toString(), ResponseData.class);
            } catch(JsonParseException e)
            {
                e.printStackTrace();
            }
        }
    }

    public static class RequestData
    {
        public String deviceId;
        public String channelId;
        /**
         * An int with no initializer, so 0 is sent when the caller leaves it unassigned.
         */
        public int operation;
        public List<String> type=new ArrayList<>();
    }
}
