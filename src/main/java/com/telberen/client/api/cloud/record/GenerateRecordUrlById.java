/*
 * Sends a device, channel, record id, region, type and record path to the API method
 * cloud.record.GenerateRecordUrlById. The reply, read by parseData, is mapped onto ResponseData
 * with a url and a token. Callers fill data, call build() to serialize it with Gson for
 * buildSaasApi, and read the result from the Response made by createResponse().
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GenerateRecordUrlById extends SaasApiRequest {
    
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
                // A reply lacking url or token leaves that field null. A malformed reply is
                // printed and leaves data null.
                this.data = gson.fromJson(resdata.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static class ResponseData {
        
        public String url;
        
        public String token;
    }
    
    public static class RequestData {
        
        public String deviceId;
        
        public String channelId;
        
        /**
         * A long primitive, so an unset recordId is sent as 0 rather than omitted.
         */
        public long recordId;
        
        public String region;
        
        public String type;
        
        public String recordPath;
    }
    
    public GenerateRecordUrlById.RequestData data;
    
    public GenerateRecordUrlById() {
        super();
        this.data = new GenerateRecordUrlById.RequestData();
    }
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        
        // Null Strings such as an unset recordPath are left out of the JSON by Gson's defaults.
        String jsondata = gson.toJson(this.data);
        return buildSaasApi("cloud.record.GenerateRecordUrlById", jsondata, "221918");
    }
}
