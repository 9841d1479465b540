/*
 * Sets a channel's encrypt strategy switch through strategy.encrypt.StrategySwitchSet and reads a
 * result string back. build() serializes data when called, so fill deviceId, channelId and
 * switchStatus first. createResponse() gives the Response that parses the reply.
 */
package com.telberen.client.api.strategy.encrypt;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class StrategySwitchSet extends SaasApiRequest
{
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.encrypt.StrategySwitchSet", new Gson().toJson(data),"221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }



    public static class ResponseData{

        public String result;

    }

    public static class Response extends SaasApiResponse
    {
        public ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                // On JsonParseException the trace is printed and data stays null for a new
                // Response.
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
         * A string, so the switch value is sent quoted exactly as the caller sets it; null leaves
         * the key out.
         */
        public String switchStatus;
    }
}
