/*
 * Creates a free strategy for one product, device and channel of a given service type under
 * charge.info.CreateFreeStrategy. Build serializes the four string fields for buildSaasApi, and
 * the reply parses into a ResponseData that holds only a placeholder.
 */
package com.telberen.client.api.charge.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CreateFreeStrategy extends SaasApiRequest {
    public RequestData data=new RequestData();
    public static class RequestData {
        /**
         * Each of these is a String that Gson leaves out when null, so any unset field is missing
         * from the payload rather than sent empty.
         */
        public String productId;
        public String deviceId;
        public String channelId;
        public String serviceType;
    }
    public static class Response extends SaasApiResponse{
        public ResponseData data;
        public void parseData(JSONObject dataObject){
            Gson gson=new Gson();
            try{
                data=gson.fromJson(dataObject.toString(),ResponseData.class);
            } catch(JsonParseException e){
                e.printStackTrace();
            }
        }
    }
    public static class ResponseData {
        public int _nouse;
    }
    public TelberenResponse createResponse(){
        return new Response();
    }

    @Override
    public boolean build() {
        Gson gson=new Gson();
        return buildSaasApi("charge.info.CreateFreeStrategy",gson.toJson(data),"221918");
    }
}
