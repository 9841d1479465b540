/*
 * Asks the strategy.cloud.GetDevCloudStrategyList call for a device's cloud strategies, sending
 * deviceId, channelId and the type list as JSON and reading back a list of strategy entries.
 * build() serializes data when called, so data must be set first. The Response from
 * createResponse() fills its data field from the reply.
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

public class GetDevCloudStrategyList extends SaasApiRequest
{
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.cloud.GetDevCloudStrategyList", new Gson().toJson(data),"221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }



    public static class ResponseData{

        /**
         * Stays an empty list if the reply has no strategies key, since Gson leaves fields the
         * JSON does not mention at their initial values.
         */
        public List<StrategiesElement> strategies=new ArrayList<>();
        public static class StrategiesElement{
            public int status;
            public String type;
            public String name;
            public String beginTime;
            public String endTime;
            /**
             * Read as ints, so timeLimit and timeLeft become 0 when absent from the reply.
             */
            public int timeLimit;
            public int timeLeft;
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
        public List<String> type=new ArrayList<>();
    }
}
