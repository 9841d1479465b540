/*
 * Sends strategy.cloud.ObtainDevFreeCloudStrategy with a device, channel, type list and
 * strategyId, and parses the reply into a ResponseData that holds only _nouse. Fill data before
 * build(), which serializes it at that call.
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
 * 指定设备获取云服务试用
 */
public class ObtainDevFreeCloudStrategy extends SaasApiRequest
{
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.cloud.ObtainDevFreeCloudStrategy", new Gson().toJson(data),"221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }



    public static class ResponseData{

        /**
         * Gson ignores reply keys that have no matching field, so every other key is dropped, and
         * _nouse is 0 unless the reply carries it.
         */
        public int _nouse;

    }

    public static class Response extends SaasApiResponse
    {
        public ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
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
        public List<String> type=new ArrayList<>();
        /**
         * A primitive long, so it is always written, as 0 if never set, unlike the String fields,
         * which are omitted when null.
         */
        public long strategyId;
    }
}
