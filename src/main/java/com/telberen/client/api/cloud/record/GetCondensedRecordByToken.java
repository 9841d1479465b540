/*
 * Sends an alarmId, deviceId and channelId to the API method
 * cloud.record.GetCondensedRecordByToken. It reads back a single record with ids, channel name,
 * region, start time, type, size, time length, thumbnail and path. Callers fill data and call
 * build(), which serializes it with Gson and hands the JSON to buildSaasApi. createResponse()
 * gives the Response whose parseData fills ResponseData.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetCondensedRecordByToken extends SaasApiRequest {
    
    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    public static class Response extends SaasApiResponse {
        public ResponseData data;
        
        @Override
        public void parseData(JSONObject resdata) {
            Gson gson = new Gson();
            try {
                // Any JsonParseException, including a numeric overflow in an int field, is printed
                // and leaves data null.
                this.data = gson.fromJson(resdata.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static class ResponseData {
        
        public long recordId;
        
        public String deviceId;
        
        public String channelId;
        
        public String channelName;
        
        public String region;
        
        public String startTime;
        
        public String type;
        
        /**
         * An int, so a reply size of 3000000000, which exceeds 2147483647, makes Gson throw. The
         * whole parse then fails rather than just this field.
         */
        public int size;
        
        /**
         * Also an int, so the same overflow rule applies. A missing timeLength stays 0.
         */
        public int timeLength;
        
        public String thumbUrl;
        
        public String recordPath;
    }
    
    public static class RequestData {
        
        /**
         * All request fields are Strings, so any left null is dropped from the JSON.
         */
        public String alarmId;
        
        public String deviceId;
        
        public String channelId;
    }
    
    public GetCondensedRecordByToken.RequestData data;
    
    public GetCondensedRecordByToken() {
        super();
        this.data = new GetCondensedRecordByToken.RequestData();
    }
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        
        // Serialized at call time. Later changes to data are not sent.
        String jsondata = gson.toJson(this.data);
        return buildSaasApi("cloud.record.GetCondensedRecordByToken", jsondata, "221918");
    }
}
