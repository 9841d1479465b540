/*
 * Reads one channel's encrypt strategy details through strategy.encrypt.StrategyDetailGet: status
 * strings, an end time, and free and limit counts. Set deviceId and channelId before build(),
 * which serializes data at that point. The Response from createResponse() parses the reply.
 */
package com.telberen.client.api.strategy.encrypt;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class StrategyDetailGet extends SaasApiRequest
{
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.encrypt.StrategyDetailGet", new Gson().toJson(data),"221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }



    public static class ResponseData{

        public String currentStrategyStatus;
        public String switchStatus;
        public String endTime;
        /**
         * Counts are ints, so they read 0 when the reply omits them.
         */
        public int freeCount;
        public int limitCount;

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
        /**
         * Null ids are left out of the JSON under Gson defaults.
         */
        public String deviceId;
        public String channelId;

    }
}
