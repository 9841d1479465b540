/*
 * Sends a list of record ids together with a device and channel to the API method
 * cloud.record.DeleteCondensedRecords. Callers add ids to data.recordIds, set the other fields,
 * then call build(), which serializes data with Gson for buildSaasApi. createResponse() yields a
 * Response whose parseData maps the reply onto ResponseData.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeleteCondensedRecords extends SaasApiRequest {
    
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
                // If the reply does not fit ResponseData, the exception is only printed and data
                // stays null.
                this.data = gson.fromJson(resdata.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static class ResponseData {
        
        public int _nouse;
    }
    
    public static class RequestData {
        
        /**
         * Starts empty, so building without adding ids sends "recordIds":[]. An id of 42 added
         * here is written as 42 in the array.
         */
        public List<Long> recordIds = new ArrayList<Long>();
        
        public String deviceId;
        
        public String channelId;
        
    }
    
    public DeleteCondensedRecords.RequestData data;
    
    public DeleteCondensedRecords() {
        super();
        this.data = new DeleteCondensedRecords.RequestData();
    }
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        
        // The JSON is built from data at call time, so fields set later are not included.
        String jsondata = gson.toJson(this.data);
        return buildSaasApi("cloud.record.DeleteCondensedRecords", jsondata, "221918");
    }
}
