/*
 * Sends a recordId and type to the API method cloud.record.GetRecordByRecordIdForCivil. It differs
 * from the device-scoped lookups in that the request names no device, while the reply also carries
 * userId, channelId and deviceId. build() serializes data with Gson for buildSaasApi.
 * createResponse() gives the Response whose parseData fills ResponseData.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetRecordByRecordIdForCivil extends SaasApiRequest {
    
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
                // A reply that does not match these field types is printed and leaves data null.
                this.data = gson.fromJson(resdata.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static class ResponseData {
        
        public long recordId;
        
        /**
         * A long. If the reply has no userId, this stays 0.
         */
        public long userId;
        
        public String channelId;
        
        public String deviceId;
        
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
         * Always serialized, so an unset recordId goes out as 0. Only type can be omitted, and
         * only by leaving it null.
         */
        public long recordId;
        
        public String type;
    }
    
    public GetRecordByRecordIdForCivil.RequestData data;
    
    public GetRecordByRecordIdForCivil() {
        super();
        this.data = new GetRecordByRecordIdForCivil.RequestData();
    }
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        
        // With only two request fields, an unset type yields a body of just {"recordId":...}.
        String jsondata = gson.toJson(this.data);
        return buildSaasApi("cloud.record.GetRecordByRecordIdForCivil", jsondata, "221918");
    }
}
