/*
 * Calls strategy.cloud.GetFreeCloudStrategy for a device channel and reads back free strategy
 * entries, each carrying a strategyId. build() serializes data at call time, so fields must be set
 * first. The Response from createResponse() parses the reply into data.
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

public class GetFreeCloudStrategy extends SaasApiRequest
{
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.cloud.GetFreeCloudStrategy", new Gson().toJson(data),"221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }



    public static class ResponseData{

        public List<StrategiesElement> strategies=new ArrayList<>();
        public static class StrategiesElement{
            /**
             * Held as a long, the same type as the strategyId that
             * ObtainDevFreeCloudStrategy.RequestData sends, so a value read here can be assigned
             * there without conversion.
             */
            public long strategyId;
            public int status;
            public String type;
            public String name;
            public String beginTime;
            public String endTime;
            /**
             * Defaults to false when the reply leaves the key out.
             */
            public boolean hasTimeLimit;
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
         * Sent as [] when nothing is added.
         */
        public List<String> type=new ArrayList<>();
    }
}
