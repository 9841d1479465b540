/*
 * Asks for a stream address for one device channel over a begin and end time, on behalf of a user
 * and an owner. Build serializes data with Gson for buildSaasApi under
 * api.projectionScreen.LocalScreenAddress, and the Response it creates keeps the returned
 * streamAddress.
 */
package com.telberen.client.api.api.projectionScreen;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class LocalScreenAddress extends SaasApiRequest {
    public RequestData data=new RequestData();
    public static class RequestData {
        public String deviceId;
        public String channelId;
        /**
         * A primitive long, so an unset userId is still sent, as 0, unlike the String fields,
         * which Gson omits while null.
         */
        public long userId;
        public String ownerId;
        public String beginTime;
        public String endTime;
    }
    public static class Response extends SaasApiResponse{
        public ResponseData data;
        public void parseData(JSONObject dataObject){
            Gson gson=new Gson();
            try{
                // On a JsonParseException the trace is printed and data stays null.
                data=gson.fromJson(dataObject.toString(),ResponseData.class);
            } catch(JsonParseException e){
                e.printStackTrace();
            }
        }
    }
    public static class ResponseData {
        public String streamAddress;
    }
    public TelberenResponse createResponse(){
        return new Response();
    }

    @Override
    public boolean build() {
        Gson gson=new Gson();
        return buildSaasApi("api.projectionScreen.LocalScreenAddress",gson.toJson(data),"222983");
    }
}
