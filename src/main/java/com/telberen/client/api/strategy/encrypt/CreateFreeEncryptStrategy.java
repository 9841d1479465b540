/*
 * Sends strategy.encrypt.CreateFreeEncryptStrategy for a device and a list of channel ids, and
 * reads a single result string from the reply. build() serializes data at call time, so fill
 * deviceId and channelIdList first. The Response from createResponse() parses the reply.
 */
package com.telberen.client.api.strategy.encrypt;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CreateFreeEncryptStrategy extends SaasApiRequest
{
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.encrypt.CreateFreeEncryptStrategy", new Gson().toJson(data),"221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }



    public static class ResponseData{

        /**
         * Stays null when the reply has no result key.
         */
        public String result;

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
        /**
         * Sent as [] if no channel ids are added.
         */
        public List<String> channelIdList=new ArrayList<>();
    }
}
