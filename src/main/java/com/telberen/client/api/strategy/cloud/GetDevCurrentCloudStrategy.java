/*
 * Calls strategy.cloud.GetDevCurrentCloudStrategy with deviceId, channelId and a type list, and
 * parses the reply into strategy entries with status, type, name and begin and end times. Set data
 * before build(), which turns it into JSON at call time. createResponse() gives the Response whose
 * parseData fills data.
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
 * 获取设备已购套餐信息列表
 */
public class GetDevCurrentCloudStrategy extends SaasApiRequest
{
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.cloud.GetDevCurrentCloudStrategy", new Gson().toJson(data),"221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }



    public static class ResponseData{

        public List<StrategiesElement> strategies=new ArrayList<>();
        public static class StrategiesElement{
            /**
             * status is an int, so it reads 0 when the reply omits it; the time fields stay
             * strings exactly as received.
             */
            public int status;
            public String type;
            public String name;
            public String beginTime;
            public String endTime;
        }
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

    public static class RequestData{
        public String deviceId;
        public String channelId;
        /**
         * An empty type list is sent as [] rather than dropped.
         */
        public List<String> type=new ArrayList<>();
    }
}
