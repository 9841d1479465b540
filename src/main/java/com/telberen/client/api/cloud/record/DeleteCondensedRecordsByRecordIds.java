/*
 * Sends only a list of record ids to the API method
 * cloud.record.DeleteCondensedRecordsByRecordIds. Callers add ids to data.recordIds and call
 * build(), which serializes data with Gson and passes it on to buildSaasApi. createResponse()
 * returns a Response whose parseData reads the reply into a ResponseData with one int field.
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

public class DeleteCondensedRecordsByRecordIds extends SaasApiRequest {
    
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
                // A JsonParseException is printed and not rethrown, so a failed parse leaves data
                // null.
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
         * This list is the whole body: ids 5 and 7 give {"recordIds":[5,7]}, and no ids give
         * {"recordIds":[]}.
         */
        public List<Long> recordIds = new ArrayList<Long>();
        
    }
    
    public DeleteCondensedRecordsByRecordIds.RequestData data;
    
    public DeleteCondensedRecordsByRecordIds() {
        super();
        this.data = new DeleteCondensedRecordsByRecordIds.RequestData();
    }
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        
        // Serializes whatever data holds now, so ids added after build() are not sent.
        String jsondata = gson.toJson(this.data);
        return buildSaasApi("cloud.record.DeleteCondensedRecordsByRecordIds", jsondata, "221918");
    }
}
