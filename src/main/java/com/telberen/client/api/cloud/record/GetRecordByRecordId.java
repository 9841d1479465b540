/*
 * Sends a recordId, deviceId, region and type to the API method cloud.record.GetRecordByRecordId.
 * It reads back one record with region, local times, size, encryption mode, thumbnail and path.
 * Callers set data, call build() to serialize it with Gson and pass it to buildSaasApi.
 * createResponse() provides the Response that parses the reply.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetRecordByRecordId extends SaasApiRequest {
    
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
                // Parse failures are printed and swallowed, leaving data null on a new Response.
                this.data = gson.fromJson(resdata.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static class ResponseData {
        
        /**
         * A missing recordId in the reply leaves 0 here, so 0 cannot be told apart from an absent
         * value.
         */
        public long recordId;
        
        public String region;
        
        public String localBeginTime;
        
        public String localEndTime;
        
        public long size;
        
        public int encryptMode;
        
        public String thumbUrl;
        
        public String recordPath;
    }
    
    public static class RequestData {
        
        /**
         * A primitive long is always written, so forgetting to set it sends "recordId":0.
         */
        public long recordId;
        
        public String deviceId;
        
        public String region;
        
        public String type;
    }
    
    public GetRecordByRecordId.RequestData data;
    
    public GetRecordByRecordId() {
        super();
        this.data = new GetRecordByRecordId.RequestData();
    }
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        
        // String fields left null are omitted, while recordId is always present.
        String jsondata = gson.toJson(this.data);
        return buildSaasApi("cloud.record.GetRecordByRecordId", jsondata, "221918");
    }
}
