/*
 * Cancels auto renewal of the storage strategy on one device channel under
 * charge.info.CancelStorageStrategyAutoRenewal. Build sends channelId and deviceId as JSON through
 * buildSaasApi, and the Response maps the reply into ResponseData.result.
 */
package com.telberen.client.api.charge.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CancelStorageStrategyAutoRenewal extends SaasApiRequest {
    public RequestData data=new RequestData();
    public static class RequestData {
        public String channelId;
        public String deviceId;
    }
    public static class Response extends SaasApiResponse{
        public ResponseData data;
        public void parseData(JSONObject dataObject){
            Gson gson=new Gson();
            try{
                // Swallows a JsonParseException after printing it, so data may stay null.
                data=gson.fromJson(dataObject.toString(),ResponseData.class);
            } catch(JsonParseException e){
                e.printStackTrace();
            }
        }
    }
    public static class ResponseData {
        /**
         * Kept as the returned text; it is null if the reply lacks the key.
         */
        public String result;
    }
    public TelberenResponse createResponse(){
        return new Response();
    }

    @Override
    public boolean build() {
        Gson gson=new Gson();
        return buildSaasApi("charge.info.CancelStorageStrategyAutoRenewal",gson.toJson(data),"221918");
    }
}
